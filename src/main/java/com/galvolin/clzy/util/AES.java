/*
 * Singleton string cipher. Encrypting turns UTF-8 text into AES/ECB/PKCS7 ciphertext,
 * Base64-encodes it and then URL-encodes the result, and decrypting undoes those steps in reverse
 * order. Both directions build the key from the password field through createKey, and both return
 * null when any step throws.
 */
package com.galvolin.clzy.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    private static AES aes = null;
    private String password;
    private final String CipherMode = "AES/ECB/PKCS7Padding";

    private AES() {
        //Aes 密钥
        password = "YOUR_AES_KEY";

    }

    /**
     * Lazily creates the instance on the first call, checking again inside the class lock.
     */
    public static AES getInstance() {
        if (aes == null) {
            synchronized (AES.class) {
                if (aes == null) {
                    aes = new AES();
                }
            }
        }
        return aes;
    }


    // 加密
    public String encryptAESBase64(String content) {
        String result = null;
        try {

            byte[] byteContent = content.getBytes("UTF-8");
            SecretKeySpec key = createKey(password);
            // 创建密码器
            Cipher cipher = Cipher.getInstance(CipherMode);
            // 初始化
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT inserts line breaks. URL encoding then escapes them along with '+',
            // '/' and '=' so the text can travel as a URL parameter.
            byte[] result2 = Base64.encode(cipher.doFinal(byteContent),Base64.DEFAULT);
            result = new String(result2, "UTF-8");
            result = URLEncoder.encode(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //解密
    public String decryptAESBase64(String content) {
        String result = null;
        try {
            // Must mirror encryption in reverse: URL-decode, then Base64-decode, then decrypt.
            String urlDecoded = URLDecoder.decode(content, "UTF-8");
            //base64解码
            byte[] cipherByte = Base64.decode(urlDecoded.getBytes(),Base64.DEFAULT);
            SecretKeySpec key = createKey(password);
            // 创建密码器
            Cipher cipher = Cipher.getInstance(CipherMode);
            // 初始化
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result_byte = cipher.doFinal(cipherByte);
            result = new String(result_byte, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 密钥补 "0" 或截断到 32 字节
    private static SecretKeySpec createKey(String password) {
        byte[] data = null;
        if (password == null) {
            password = "";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append(password);
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(data, "AES");
    }


}
