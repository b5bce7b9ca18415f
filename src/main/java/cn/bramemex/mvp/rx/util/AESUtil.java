/*
 * Encrypts a parameter map into one URL-safe string. Gson turns the map into JSON, AES-CBC
 * encrypts that JSON under a fresh random IV, and the IV is put in front of the cipher text. The
 * receiver splits off the first 16 bytes as the IV and decrypts the rest.
 */
package cn.bramemex.mvp.rx.util;

import android.util.Base64;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the "param" value of the backend's web pages (…aspx?param=…): the parameters as JSON,
 * AES/CBC/PKCS5Padding under KEY with a random IV in front of the cipher text, in URL-safe Base64
 * without padding.
 */
public class AESUtil {

    /** 16 bytes: AES-128. */
    public static final String KEY = "mvp-rx-param-key";

    private static final AESUtil INSTANCE = new AESUtil();

    private AESUtil() {
    }

    public static AESUtil getInstance() {
        return INSTANCE;
    }

    public String produceParams(Map<String, Object> params) {
        try {
            byte[] iv = new byte[16];
            // A new IV on every call means the same parameters give a different string each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(new Gson().toJson(params).getBytes("UTF-8"));
            // Worked sizes: 20 bytes of JSON pad to 32 cipher bytes, which gives 48 bytes and 64
            // Base64 characters. 10 bytes of JSON pad to 16, which gives 32 bytes and 43
            // characters once the padding is dropped.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            // Every failure, including a missing cipher or charset, reaches the caller as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
