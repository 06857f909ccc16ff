/*
 * Uses a public key to recover text from Base64 RSA blocks that were encrypted with the matching
 * private key. setPublicKey must run first: it decodes a Base64 X.509 key and stores it in
 * publicKey, which decrypt then uses. Both setPublicKey and decrypt catch and print their failures
 * rather than throw them.
 */
package com.qihoo.appstore.common.utils.b;

import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {
	
	public PublicKey publicKey;
	/**
	 * On a bad key string the exception is printed, and publicKey keeps its previous value, which
	 * is null if it was never set.
	 */
	public void setPublicKey(String base64PublicKey){
		try {
			publicKey = parsePublicKey(base64PublicKey);
		} catch (NoSuchAlgorithmException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	/**
	 * Returns null on any failure, including a missing key or bad Base64. The input must be one
	 * RSA block, and the decrypted bytes become a string in the platform default charset.
	 */
	public String decrypt(String data)  {  
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, publicKey);  
			byte[] plainText = cipher.doFinal(decodeBase64(data));
			return new String(plainText);
		} catch (NoSuchAlgorithmException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (NoSuchPaddingException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (InvalidKeyException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (BadPaddingException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IllegalBlockSizeException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Throwable e) {
			// any other failure also yields null
		}
		return null;
	}
	
    public static PublicKey parsePublicKey(String base64PublicKey)
            throws Exception {
        byte[] keyBytes = decodeBase64(base64PublicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
	public static byte[] decodeBase64(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
	
}
