/*
 * Extends the chat library's helper with an in-memory contact map, the signed-in user's profile
 * and reading of robot menu messages. The contact map is made lazily on the first getContactList.
 * logout drops it, together with the profile, before the library signs out, so the first read
 * after logout starts from an empty map. Robot menus are recognised by a JSON attribute of the
 * message, and their digest falls back to the message text when that attribute is missing or
 * shaped differently.
 */
package com.easemob.chatuidemo;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * The app's chat helper; App makes the one instance at start, which HXSDKHelper.getInstance()
 * then returns. It keeps the chat contacts in memory (keyed by chat user name) and the profile of
 * the signed-in user, and reads robot menu messages.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	/** The profile of the user signed in to the chat. */
	public static class UserProfileManager {
		/**
		 * Null until set, and null again after logout.
		 */
		private com.pelmeto.liao.entity.User currentUser;

		public void setCurrentUserInfo(com.pelmeto.liao.entity.User user) {
			currentUser = user;
		}

		public com.pelmeto.liao.entity.User getCurrentUserInfo() {
			return currentUser;
		}
	}

	/**
	 * Null until first read or set; setContactList installs the caller's own map, which this
	 * helper then shares rather than copies.
	 */
	private Map<String, User> contactList;
	private final UserProfileManager userProfileManager = new UserProfileManager();

	/** The contacts; the map itself, so that callers may add to it. */
	public Map<String, User> getContactList() {
		if (contactList == null) {
			// A Hashtable, so it accepts no null keys or values and each single call on it is
			// synchronized.
			contactList = new Hashtable<String, User>();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	/** Signs out of the chat and forgets the contacts and the profile. */
	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// Cleared first, so a later getContactList makes a new empty map instead of returning the
		// previous user's contacts.
		contactList = null;
		userProfileManager.setCurrentUserInfo(null);
		super.logout(unbindDeviceToken, callback);
	}

	/** Whether the message is a robot's menu: its "msgtype" attribute holds a "choice". */
	public boolean isRobotMenuMessage(EMMessage message) {
		try {
			// When the attribute cannot be read, the library throws EaseMobException, which is
			// taken to mean the message is not a menu.
			return message.getJSONObjectAttribute("msgtype").has("choice");
		} catch (EaseMobException e) {
			return false;
		}
	}

	/** The digest of a robot menu message: the title of its choice. */
	public String getRobotMenuMessageDigest(EMMessage message) {
		try {
			JSONObject choice = message.getJSONObjectAttribute("msgtype").getJSONObject("choice");
			// optString gives an empty string when the choice has no title.
			return choice.optString("title");
		} catch (EaseMobException e) {
			// Without a readable attribute, the text body becomes the digest; this expects a text
			// message body.
			return ((TextMessageBody) message.getBody()).getMessage();
		} catch (JSONException e) {
			// A msgtype that has no choice object gets the same fallback to the text body.
			return ((TextMessageBody) message.getBody()).getMessage();
		}
	}
}
