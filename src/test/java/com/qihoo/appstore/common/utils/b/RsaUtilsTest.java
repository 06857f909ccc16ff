/*
 * Checks RsaUtils.decrypt against text encrypted with a fresh RSA private key, with the matching
 * public key given through setPublicKey. It returns the text for the right key and null for no key
 * or a wrong one.
 */
package com.qihoo.appstore.common.utils.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaUtilsTest {

    /**
     * Makes a fresh 1024-bit pair on each call, so two calls give keys that do not match.
     */
    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /**
     * Encrypts with the private key, the direction that decrypt undoes with the public one, and
     * returns the PKCS#1-padded output as Base64 with line breaks.
     */
    private static String encryptWithPrivateKey(KeyPair pair, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /**
     * Gives the public key in its standard X.509 encoding, as Base64 text for setPublicKey.
     */
    private static String publicKeyOf(KeyPair pair) {
        return Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
    }

    @Test
    public void decryptsWhatThePrivateKeyEncrypted() throws Exception {
        KeyPair pair = newKeyPair();
        RsaUtils rsa = new RsaUtils();
        rsa.setPublicKey(publicKeyOf(pair));

        assertEquals("licence-text", rsa.decrypt(encryptWithPrivateKey(pair, "licence-text")));
    }

    @Test
    public void givesNullForTheWrongKeyOrNoKey() throws Exception {
        KeyPair pair = newKeyPair();
        String data = encryptWithPrivateKey(pair, "licence-text");

        RsaUtils noKey = new RsaUtils();
        assertNull(noKey.decrypt(data));

        RsaUtils wrongKey = new RsaUtils();
        wrongKey.setPublicKey(publicKeyOf(newKeyPair()));
        assertNull(wrongKey.decrypt(data));

        // A key that does not parse leaves the one set before in place.
        RsaUtils kept = new RsaUtils();
        kept.setPublicKey(publicKeyOf(pair));
        kept.setPublicKey("not a key");
        assertEquals("licence-text", kept.decrypt(data));
    }
}
