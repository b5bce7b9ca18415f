/*
 * Names the Contract table and its columns as constants shared by the helper and the DAO. It also
 * builds the CREATE TABLE statement the helper runs. _id is an autoincrementing integer primary
 * key, and each other column is a plain VARCHAR with no uniqueness constraint.
 */
package com.pelmeto.liao.db;

public class ContractTable {

	public static final String CONTRACT_TABLE_NAME = "Contract";
	
	/**
	 * _id is the local row key, separate from the id column that the DAO fills from each User's
	 * id.
	 */
	public static final String CONTRACT_ID="_id";
	public static final String CONTRACT_SERVER_ID="id";
	public static final String CONTRACT_USERCODE="user_code";
	public static final String CONTRACT_HEADIMAGE="head_image";
	public static final String CONTRACT_USERNAME="username";
	public static final String CONTRACT_NICKNAME="nickname";
	public static final String CONTRACT_MY_ID="my_id";
	
	public static String createContractTable(){
		StringBuilder sb = new StringBuilder();
		// IF NOT EXISTS makes running the statement against an existing table a no-op.
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(CONTRACT_TABLE_NAME);
		sb.append("(");
		sb.append(CONTRACT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,");
		sb.append(CONTRACT_SERVER_ID + " VARCHAR,");
		sb.append(CONTRACT_USERCODE + " VARCHAR,");
		sb.append(CONTRACT_HEADIMAGE+ " VARCHAR,");
		sb.append(CONTRACT_USERNAME+ " VARCHAR,");
		sb.append(CONTRACT_NICKNAME + " VARCHAR,");
		sb.append(CONTRACT_MY_ID + " VARCHAR");
		sb.append(")");
		return sb.toString();
	}
}
