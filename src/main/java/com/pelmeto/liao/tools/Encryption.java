package com.pelmeto.liao.tools;

import android.util.Base64;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request encoding of the older backend: the JSON text of a request goes out as
 * AES/CBC/PKCS5Padding under KEY, with a random IV in front of the cipher text, in URL-safe Base64
 * without padding, so that it can be sent as the form field "params" or appended to a URL as it is.
 */
public class Encryption {

	/** 16 bytes: AES-128. */
	public static final String KEY = "liao-params-key1";

	public static String encrypt(String text) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + body.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The map as JSON, encrypted. */
	public static String encryptMap(Map<String, String> map) {
		return encrypt(new Gson().toJson(map));
	}
}
