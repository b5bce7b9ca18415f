package com.pelmeto.liao.tools;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
	public static boolean isNumeric(String str) {
		// The "*" also lets the empty string count as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public static boolean isPhoneNumber(String phone) {
		// Eleven digits: 1, then 3, 5, 7 or 8.
		String telRegex = "[1][3578]\\d{9}";
		return !TextUtils.isEmpty(phone) && phone.matches(telRegex);
	}

	public static boolean isHKPhone(String phone) {
		String telRegex = "[35689]\\d{7}";
		return !TextUtils.isEmpty(phone) && phone.matches(telRegex);
	}
	
	public static boolean isEmail(String email){
		String emailRegex="^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
		return !TextUtils.isEmpty(email) && email.matches(emailRegex);
	}
	
	public static boolean isPasswordFormat(String password){
		String passwordRegex="[A-Za-z0-9]{6,20}";
		return !TextUtils.isEmpty(password) && password.matches(passwordRegex);
	}
	
	public static float getNumber(String numberStr) {
        // Any character except digits and dots becomes a separator, and the first non-empty piece is parsed,
        // so "12.5kg" gives 12.5. If there is no such piece, or it is not a valid number, 0 is returned.
        String[] numberArray = numberStr.replaceAll("[^0-9.]", ",").split(",");
        for (String piece : numberArray) {
            if (!piece.isEmpty()) {
                try {
                    return Float.valueOf(piece);
                } catch (NumberFormatException e) {
                    return 0f;
                }
            }
        }
        return 0f;
    }
}
