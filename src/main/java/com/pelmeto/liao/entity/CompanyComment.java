/*
 * Holder of one comment record's ten string fields. Each has a getter and setter, and toString
 * prints all ten. Unlike Company and CompanyItem, it is not Serializable.
 */
package com.pelmeto.liao.entity;

public class CompanyComment {
	
	/**
	 * Raw text; no parsing or time-zone handling happens here.
	 */
	private String create_date;
	private String photo;
	private String id;
	private String msg_user_id;
	private String company_id;
	private String user_nick;
	private String easemob_code;
	/**
	 * A String, not a boolean, so code testing it compares text. Note that
	 * Boolean.parseBoolean("1") would give false.
	 */
	private String is_report;
	/**
	 * Text. Convert it before numeric use: Integer.parseInt("4") gives 4, while null or "" throws
	 * NumberFormatException.
	 */
	private String msg_star;
	private String msg_content;
	
	public void setCreate_date(String create_date){
		this.create_date = create_date;
	}
	public String getCreate_date(){
		return create_date;
	}
	public void setPhoto(String photo){
		this.photo = photo;
	}
	public String getPhoto(){
		return photo;
	}
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setMsg_user_id(String msg_user_id){
		this.msg_user_id = msg_user_id;
	}
	public String getMsg_user_id(){
		return msg_user_id;
	}
	public void setCompany_id(String company_id){
		this.company_id = company_id;
	}
	public String getCompany_id(){
		return company_id;
	}
	public void setUser_nick(String user_nick){
		this.user_nick = user_nick;
	}
	public String getUser_nick(){
		return user_nick;
	}
	public void setEasemob_code(String easemob_code){
		this.easemob_code = easemob_code;
	}
	public String getEasemob_code(){
		return easemob_code;
	}
	public void setIs_report(String is_report){
		this.is_report = is_report;
	}
	public String getIs_report(){
		return is_report;
	}
	public void setMsg_star(String msg_star){
		this.msg_star = msg_star;
	}
	public String getMsg_star(){
		return msg_star;
	}
	public void setMsg_content(String msg_content){
		this.msg_content = msg_content;
	}
	public String getMsg_content(){
		return msg_content;
	}


	/**
	 * Includes msg_content in full, so the output grows with the comment text.
	 */
	@Override
	public String toString() {
		return "CompanyComment [create_date=" + create_date + ", photo="
				+ photo + ", id=" + id + ", msg_user_id=" + msg_user_id
				+ ", company_id=" + company_id + ", user_nick=" + user_nick
				+ ", easemob_code=" + easemob_code + ", is_report=" + is_report
				+ ", msg_star=" + msg_star + ", msg_content=" + msg_content
				+ "]";
	}
}
