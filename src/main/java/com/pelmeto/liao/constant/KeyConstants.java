/*
 * Shared keys and flags collected in an interface, so every field is implicitly public static
 * final. Classes can implement the interface or refer to its members by name.
 */
package com.pelmeto.liao.constant;

public interface KeyConstants {
	
	/**
	 * A compile-time constant, so javac can drop code guarded by it entirely while it stays false.
	 */
	boolean IS_DEBUG = false;

	String HOME_DATA_FILENAME = 
			"home.data";

	String BOOTH_TYPE = "booth_type";
	
	String TITLE_KEY = "title";
	String HINT_KEY = "hint";
	String HINT2_KEY = "hint2";
	String HINT3_KEY = "hint3";
	String DATA_KEY = "data";
	String DATA2_KEY = "data2";
	String BUTTON_KEY = "button";
	String CATEGORY_KEY = "category";
	String TYPE_KEY = "type";
	String URL_KEY = "url";
	String INFO_KEY = "info";
	String TIPS_KEY = "tips";
	String ID_KEY = "id";

	String SHARE_TYPE_KEY = "share_type";
	String SHARE_URL_KEY = "share_url";

	/**
	 * The constant is spelled EDITE but its value is "edit_mode"; search by the value when tracing
	 * where the key is used.
	 */
	String EDITE_MODE_KEY = "edit_mode";
	String NEWFEATURE_KEY = "new_feature";
	String HAS_ATTACH_FUNCTION = "has_attach";
	String IS_FROM_JPUSH_KEY = "jpush_action";
	String CHANNEL_ID = "channel_id";
	String LOCATION_KEY = "location";
	String SHOW_BACK_KEY = "show_back";
	String SHOW_SCANNING_TIPS = "show_scanning_tips";
	String NO_BOTTOMBAR_KEY = "no_bottombar";
	String SEARCH_FLAG_KEY = "search";
	String SHOW_PRODUCT_KEY = "show_product";
	String HIDE_CATEGORY_KEY = "HideCategoryArea";
	String HIDE_COMPANY_KEY="HideCompanyArea";

	String LOGIN_STATE_KEY = "login_state";
	/**
	 * An int item count, unlike the string keys around it. Changing it changes the size of every
	 * page that reads it.
	 */
	int PAGECOUNT = 12;
	String ACTION_HX_LOGIN = "hx_login";
	
	/**
	 * These are three distinct action strings, one per pay outcome. Senders and receivers must use
	 * exactly these values to match.
	 */
	public static final String ACTION_WXPAY_SUCCESS = "com.pelmeto.liao.wxpay_success";
	public static final String ACTION_WXPAY_CANCEL = "com.pelmeto.liao.wxpay_cancel";
	public static final String ACTION_WXPAY_FAIL = "com.pelmeto.liao.wxpay_fail";
	
	public static final String WXPAY_APPID = "YOUR_WXPAY_APPID";
	
	/**
	 * Capitalised differently from the other keys; refer to it by this exact name.
	 */
	public static final String Image_KEY = "image";

}
