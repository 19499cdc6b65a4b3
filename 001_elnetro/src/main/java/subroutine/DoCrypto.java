/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, using the key's UTF-8 bytes as the raw
 * AES key, which must be 16, 24 or 32 bytes long; ciphertext travels as Base64, text as UTF-8, and
 * failures are thrown to the caller.
 */
package subroutine;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DoCrypto {

	// 暗号化 (AES、16文字のキー、Base64文字列で返す)
	public static String doEncrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	// 復号化
	public static String doDecrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
	}
}
