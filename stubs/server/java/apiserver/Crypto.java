// Part of the replacement API server (see ApiServer).
package apiserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the app's "datas" field and signs IM user ids. The RSA key pair was made for this
 * project: the app's util/RSAUtil holds the public half.
 */
final class Crypto {

    /** RSA 1024-bit private key, Base64 of its PKCS#8 encoding. */
    private static final String PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAL4zSR3kdZclOzwwXbExK0MH0Uh3"
            + "uigyCWjmi+JqiZr3KPb3gkBbWuPCZVT7wfyz1T/6ZyOF1gp5ak4szmLFDhsJ4egBCDuhQTtnjbtH"
            + "D8nqjubT3HB+ceLfupuI4jrNbvEdwcRIyjjKUAPz0rq4Ktk7aB9z/ljDGXIpCSSfGO0bAgMBAAEC"
            + "gYEAs072J1Ax64QWC/As49dOyaqdCoyU20AQzuxKA/IcOBO6ctlz2ehGD2I81ZlikDGZYO9YPIz3"
            + "9HfyWDC1gTf0yri1CxPofeeWqurxsi96u++ZV3E6ozWqJvJ8ktKqpSIbxD6Rmy2vWgHO9f59eeKk"
            + "zcflgqG2GEBunSkLazHco4ECQQDf2mi8LVyZloin5GwMOffpvALoFw6SgpFx0EP5ovm9ELa4Rej2"
            + "V7OI1BfxQel324QiO4viLH4d1oKXbsYsmd2jAkEA2YOvoKjPhDeQ1PTMfYITMfXEBa8WvcVd+R8O"
            + "3qV7jM0MPr42FWD0GNdHJMr9eETKKBww5FrHfgTtJoAQsaS6KQJAGf5IjyFNUWBTeftiOIE6sl9s"
            + "jvqubIDQ1sByRDiSe0vHi9pCVOiWJltKdG9M5ugMjdUQRzEXa+uOunrYdDFhtQJAR3yrJQ82HIsy"
            + "k3rdFkbAzkOqp/+SZs5OA0k81tnmUDE33AshtUcHEn72R9ZbFcLt+d7CBtr7A6TU2DlwwyGTeQJB"
            + "AI9bGT+vspJJc4Czgp06LqaC5yI58XyWFkMiGH/zm6jSNQSvlIIUA2RnkoUadke/4eb7KPkgEdNn"
            + "PV4dzgTCfyg=";

    /** Cipher block of a 1024-bit key. */
    private static final int BLOCK = 128;

    /** Key of the IM signatures; known only to this server. */
    private static final byte[] IM_SECRET = "apiserver-im-sign".getBytes(StandardCharsets.UTF_8);

    private static PrivateKey privateKey;

    private Crypto() {
    }

    /**
     * Base64-decodes, then decrypts RSA/ECB/PKCS1Padding block by block (128 bytes each) and joins
     * the plain parts as UTF-8.
     */
    static String decrypt(String base64) {
        try {
            // a form decoder may have turned "+" into " "
            byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(BLOCK, data.length - offset)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Reply.Failure("数据解密失败");
        }
    }

    /** The IM signature of a user id: Base64 of HMAC-SHA256 over the id. */
    static String imSign(String userId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(IM_SECRET, "HmacSHA256"));
            byte[] sign = mac.doFinal(userId.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sign);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            byte[] der = Base64.getDecoder().decode(PRIVATE_KEY);
            privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        return privateKey;
    }
}
