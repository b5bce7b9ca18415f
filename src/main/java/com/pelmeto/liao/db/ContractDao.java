/*
 * Stores and reads contact rows in the Contract table of the shared helper's database. user_code
 * is lowercased on every write and lookup, so matching ignores case. Writes arrive as server
 * Contract records, User objects or SimpleUserData. Contract records are turned into Users stamped
 * with the current user's id from App and passed to the User upsert, which checks for the
 * user_code and then inserts or updates. Batch methods wrap their loops in one transaction. Reads
 * turn rows back into Users through initContract.
 */
package com.pelmeto.liao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.db.UserDbOpenHelper;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.Contract;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContractDao {
	private SQLiteDatabase db;

	/**
	 * The writable database is opened once here and held for the life of this object.
	 */
	public ContractDao(Context context) {
		// 只是得到管理者
		UserDbOpenHelper dbHelper = UserDbOpenHelper.getInstance(context);
		// 只有调用了该方法时，才是真正的去打开或者创建db文件
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * If either argument is blank, it returns false without querying. Otherwise it matches only
	 * rows with that code saved under that my_id.
	 */
	public boolean isExists(String userCode, String userId) {
		boolean exists = false;
		if (!StringUtil.isBlank(userCode) && !StringUtil.isBlank(userId)) {
			String sql = "user_code=? and my_id=?";
			Cursor cursor = db.query(ContractTable.CONTRACT_TABLE_NAME, null,
					sql, new String[] { userCode.toLowerCase(), userId }, null,
					null, null);
			if (cursor.getCount() > 0) {
				exists = true;
			}
			cursor.close();
		}
		return exists;
	}
	
	/**
	 * There is no blank check here; a null userCode throws from toLowerCase.
	 */
	public boolean isExists(String userCode) {
		boolean exists = false;
		String sql = "user_code=?";
		Cursor cursor = db.query(ContractTable.CONTRACT_TABLE_NAME, null, sql,
				new String[] { userCode.toLowerCase() }, null, null, null);
		if (cursor.moveToNext()) {
			exists = true;
		}
		cursor.close();
		return exists;
	}

	/**
	 * Matches on user_code alone, ignoring my_id, so a row saved under another my_id still counts
	 * as existing.
	 */
	public boolean isExists(User contract) {
		boolean exists = false;
		if (!StringUtil.isBlank(contract.getUserCode())) {
			String sql = ContractTable.CONTRACT_USERCODE + "=?";
			Cursor cursor = db.query(ContractTable.CONTRACT_TABLE_NAME, null,
					sql, new String[] { contract.getUserCode().toLowerCase() },
					null, null, null);
			if (cursor.getCount() > 0) {
				exists = true;
			}
			cursor.close();
		}
		return exists;
	}

	private ContentValues getContractContentValue(User contract) {
		ContentValues contentValue = new ContentValues();

		contentValue.put(ContractTable.CONTRACT_SERVER_ID, contract.getId());
		// A null user code is stored as SQL NULL rather than lowercased.
		contentValue.put(ContractTable.CONTRACT_USERCODE, contract
				.getUserCode() == null ? null : contract.getUserCode().toLowerCase());
		contentValue
				.put(ContractTable.CONTRACT_HEADIMAGE, contract.getHeadShow());
		contentValue.put(ContractTable.CONTRACT_USERNAME,
				contract.getUser_name());
		contentValue
				.put(ContractTable.CONTRACT_NICKNAME, contract.getNickName());
		contentValue.put(ContractTable.CONTRACT_MY_ID, contract.getMyId());
		return contentValue;
	}

	/**
	 * The nickname fills both the username and nickname columns. my_id is not set, so inserted
	 * rows leave it NULL. A null user code throws here.
	 */
	private ContentValues getContractContentValue(SimpleUserData userData) {
		ContentValues contentValue = new ContentValues();

		contentValue.put(ContractTable.CONTRACT_SERVER_ID, userData.getId());
		contentValue.put(ContractTable.CONTRACT_USERCODE, userData
				.getUser_code().toLowerCase());
		contentValue.put(ContractTable.CONTRACT_HEADIMAGE, userData.getPhoto());
		contentValue.put(ContractTable.CONTRACT_USERNAME,
				userData.getNick_name());
		contentValue.put(ContractTable.CONTRACT_NICKNAME,
				userData.getNick_name());
		return contentValue;
	}

	private long insertContract(User contract) {
		ContentValues contentValue = getContractContentValue(contract);
		// Naming the id column as the null-column hack lets an all-empty value set still insert a
		// row. The return is the new row id, or -1 when the insert fails.
		return db.insert(ContractTable.CONTRACT_TABLE_NAME,
				ContractTable.CONTRACT_SERVER_ID, contentValue);
	}

	private long insertContract(SimpleUserData userData) {
		ContentValues contentValue = getContractContentValue(userData);
		return db.insert(ContractTable.CONTRACT_TABLE_NAME,
				ContractTable.CONTRACT_SERVER_ID, contentValue);
	}

	private int updateContract(User contract) {
		int update = 0;
		// A blank code updates nothing and returns 0. Otherwise every row with that lowercased
		// code is overwritten, whatever its my_id.
		if (!StringUtil.isBlank(contract.getUserCode())) {
			String sql = ContractTable.CONTRACT_USERCODE + "=?";

			ContentValues contentValue = getContractContentValue(contract);
			update = db.update(ContractTable.CONTRACT_TABLE_NAME,
					contentValue, sql, new String[] { contract.getUserCode()
							.toLowerCase() });
		}
		return update;
	}

	public void insertIfNotExistsOrUpdate(
			ArrayList<Contract> contractList) {
		if(null == contractList || contractList.isEmpty()){
			return;
		}
		
		// With no logged-in user or a blank id, rows are stamped with an empty my_id.
		User myUser = App.getInstance().user;
		String myId = "";
		if(null != myUser && !StringUtil.isBlank(myUser.getId())) {
			myId = myUser.getId();
		}
		
		ArrayList<User> contracts = new ArrayList<User>();
		for(Contract con : contractList) {
			User contract = new User();
			contract.setId(con.getUser_id());
			contract.setHeadShow(con.getPhoto());
			contract.setNickName(con.getNick_name());
			// The easemob code becomes the user code, which is the key that every later lookup and
			// update matches on.
			contract.setUserCode(con.getEasemob_code());
			contract.setMyId(myId);
			
			contracts.add(contract);
		}
		
		// The cast makes it explicit that the User list overload handles the batch, not this
		// Contract overload.
		insertIfNotExistsOrUpdate((List<User>) contracts);
		
	}
	
	public void insertIfNotExists(User contract) {
		if (!isExists(contract)) {
			insertContract(contract);
		}
	}

	public void insertIfNotExistsOrUpdate(User contract) {
		if (!isExists(contract)) {
			insertContract(contract);
		} else {
			updateContract(contract);
		}
	}

	public void insertIfNotExistsOrUpdate(List<User> contractList) {
		if (contractList == null || contractList.size() == 0) {
			return;
		}
		// One transaction covers the whole loop, so the batch commits as a unit rather than one
		// write at a time.
		db.beginTransaction(); // 手动设置开始事务
		for (User contract : contractList) {
			insertIfNotExistsOrUpdate(contract);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
	}

	/**
	 * 保存多个联系人对象，已存在的跳过
	 * 
	 * @param contractList
	 */
	public void insertIfNotExists(List<User> contractList) {
		if (contractList == null || contractList.size() == 0) {
			return;
		}
		db.beginTransaction(); // 手动设置开始事务
		for (User contract : contractList) {
			insertIfNotExists(contract);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
	}

	/**
	 * Unlike the User batches, this inserts each entry without an existence check. The schema has
	 * no unique constraint on user_code, so repeating the same data stores each contact again.
	 */
	public void insertSimpleUserData(List<SimpleUserData> userDataList) {
		if (userDataList == null || userDataList.size() == 0) {
			return;
		}
		db.beginTransaction(); // 手动设置开始事务
		for (SimpleUserData contract : userDataList) {
			insertContract(contract);
		}
		db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		db.endTransaction(); // 处理完成
	}

	public User queryContract(String userCode) {
		Cursor cursor = null;
		User contract = null;
		// A blank code returns null without querying. When several rows share the code, only the
		// first row the cursor returns is used.
		if (!StringUtil.isBlank(userCode)) {
			String sql = ContractTable.CONTRACT_USERCODE + "=?";
			cursor = db.query(ContractTable.CONTRACT_TABLE_NAME, null, sql,
					new String[] { userCode.toLowerCase().toLowerCase() }, null,
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				contract = initContract(cursor);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return contract;
	}

	/**
	 * Returns rows for every my_id in the order the query yields them, or an empty list when the
	 * table is empty.
	 */
	public ArrayList<User> queryAllContract() {
		Cursor c = db.query(ContractTable.CONTRACT_TABLE_NAME, null, null,
				null, null, null, null);
		ArrayList<User> contractList = new ArrayList<User>();
		while (c.moveToNext()) {
			User contract = initContract(c);
			contractList.add(contract);
		}
		c.close();
		return contractList;
	}

	// 把数据库数据封装
	private User initContract(Cursor c) {
		// Columns are found by name, so column order does not matter. _id and my_id are not read,
		// so returned Users carry no my id.
		User contract = new User();
		contract.setId(c.getString(c
				.getColumnIndex(ContractTable.CONTRACT_SERVER_ID)));
		contract.setUserCode(c.getString(c
				.getColumnIndex(ContractTable.CONTRACT_USERCODE)));
		contract.setHeadShow(c.getString(c
				.getColumnIndex(ContractTable.CONTRACT_HEADIMAGE)));
		contract.setUser_name(c.getString(c
				.getColumnIndex(ContractTable.CONTRACT_USERNAME)));
		contract.setNickName(c.getString(c
				.getColumnIndex(ContractTable.CONTRACT_NICKNAME)));
		return contract;
	}

}
