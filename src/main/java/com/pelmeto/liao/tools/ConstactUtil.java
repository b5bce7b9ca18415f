/*
 * Reads the device contacts, sorted by display name with localized collation, into pairs of
 * PhoneContract name and number. For each contact flagged as having a phone number, a second query
 * fetches its numbers and keeps only the first. Contacts without a name or a number are skipped.
 */
package com.pelmeto.liao.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.pelmeto.liao.entity.PhoneContract;

import java.util.ArrayList;

public class ConstactUtil {

	public static ArrayList<PhoneContract> getAllCallRecords(Context context) {
		ArrayList<PhoneContract> contracts = new ArrayList<PhoneContract>();
		PhoneContract contract = null;

		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
				null, "display_name COLLATE LOCALIZED ASC");
		if (c.moveToFirst()) {
			do {
				String contactId = c.getString(c
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = c
						.getString(c
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				int hasPhone = Integer
						.valueOf(c.getInt(c
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
				String phoneNumber = null;

				if (hasPhone > 0) {

					Cursor phones = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);

					if (phones.moveToFirst()) {
						phoneNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					// Each per-contact cursor is closed inside the loop, and the outer cursor is
					// closed after the loop ends.
					phones.close();
				}
				if (name != null && phoneNumber != null) {
					contract = new PhoneContract();
					contract.setName(name);
					// Spaces and hyphens are stripped, e.g. "010 1234-5678" becomes "01012345678".
					contract.setPhone(phoneNumber.replace(" ", "")
							.replace("  ", "").replace("-", ""));
					contracts.add(contract);
				}
			} while (c.moveToNext());
		}

		c.close();
		return contracts;
	}
}
