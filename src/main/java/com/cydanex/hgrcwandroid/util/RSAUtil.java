package com.cydanex.hgrcwandroid.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request bodies with the API server's public key (RSA/ECB/PKCS1Padding, 1024
 * bit). The key pair was generated for this project; the matching private key sits with the
 * replacement server.
 */
public class RSAUtil {

    /**
     * Public key, Base64 of its X.509 (SubjectPublicKeyInfo) encoding.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+M0kd5HWXJTs8MF2xMStDB9FId7ooMglo5oviaoma9yj294JAW1rjwmVU+8H8s9U/+mcjhdYKeWpOLM5ixQ4bCeHoAQg7oUE7Z427Rw/J6o7m09xwfnHi37qbiOI6zW7xHcHESMo4ylAD89K6uCrZO2gfc/5YwxlyKQkknxjtGwIDAQAB";

    /**
     * Largest plain block PKCS#1 v1.5 allows for a 1024-bit key: 128 - 11 bytes.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    private RSAUtil() {
    }

    /**
     * Encrypts the UTF-8 bytes of the text in 117-byte segments, joins the cipher blocks and
     * returns them as Base64 without line breaks.
     */
    public static String segEncrypt(String data) throws Exception {
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            int len = Math.min(MAX_ENCRYPT_BLOCK, input.length - offset);
            out.write(cipher.doFinal(input, offset, len));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static PublicKey getPublicKey() throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }
}
