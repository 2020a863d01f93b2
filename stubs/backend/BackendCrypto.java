/*
 * Backend stand-in for tests (not app code): the wire crypto of the app's utills.CryptoHelper,
 * spoken by the stand-in server in BackendStub. Start command: see BackendStub.
 *
 * Scheme (notes/CONVENTIONS.md): AES-256-GCM key = SHA-256("aes|" + APP_SECRET), HMAC-SHA256 key
 * = SHA-256("hmac|" + APP_SECRET). encrypt = Base64(12-byte nonce || ciphertext+tag);
 * encryptAndSign = p + "." + Base64(HMAC(p as UTF-8)). The app may send Base64 with line breaks
 * (Android Base64.DEFAULT), so decoding uses the MIME decoder.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendCrypto {

    /** Must equal utills.CryptoHelper.APP_SECRET in the app. */
    public static final String APP_SECRET = "backend-stand-in-app-secret-v1";

    private static final int NONCE_BYTES = 12;
    private static final int TAG_BITS = 128;

    private final SecretKeySpec aesKey;
    private final SecretKeySpec hmacKey;
    private final SecureRandom random = new SecureRandom();

    public BackendCrypto() {
        this(APP_SECRET);
    }

    public BackendCrypto(String appSecret) {
        aesKey = new SecretKeySpec(sha256("aes|" + appSecret), "AES");
        hmacKey = new SecretKeySpec(sha256("hmac|" + appSecret), "HmacSHA256");
    }

    public String encrypt(String text, boolean noWrap) throws GeneralSecurityException {
        byte[] nonce = new byte[NONCE_BYTES];
        random.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, nonce));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[nonce.length + sealed.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        if (noWrap) {
            return Base64.getEncoder().encodeToString(out);
        }
        // Android's Base64.DEFAULT: 76-character lines, each ended by "\n".
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(out) + "\n";
    }

    public String encryptAndSign(String text, boolean noWrap) throws GeneralSecurityException {
        String p = encrypt(text, noWrap);
        return p + "." + Base64.getEncoder().encodeToString(hmac(p));
    }

    /** Decrypts the part before "." (any signature is ignored). */
    public String decrypt(String s) throws GeneralSecurityException {
        String p = s.trim();
        int dot = p.indexOf('.');
        if (dot >= 0) {
            p = p.substring(0, dot);
        }
        byte[] all;
        try {
            all = Base64.getMimeDecoder().decode(p);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        if (all.length <= NONCE_BYTES) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, all, 0, NONCE_BYTES));
        byte[] plain = cipher.doFinal(all, NONCE_BYTES, all.length - NONCE_BYTES);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Requires "p.signature" with a matching HMAC over p, then decrypts. */
    public String verifyAndDecrypt(String s) throws GeneralSecurityException {
        int dot = s.indexOf('.');
        if (dot < 0) {
            throw new GeneralSecurityException("no signature");
        }
        byte[] expected = hmac(s.substring(0, dot));
        byte[] given;
        try {
            given = Base64.getMimeDecoder().decode(s.substring(dot + 1).trim());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("bad signature", e);
        }
        if (!MessageDigest.isEqual(expected, given)) {
            throw new GeneralSecurityException("signature mismatch");
        }
        return decrypt(s.substring(0, dot));
    }

    /**
     * What the server does with a request body: the app sends both signed (encryptAndSign) and
     * unsigned (encrypt) bodies, so a signature is checked when present.
     */
    public String openRequest(String body) throws GeneralSecurityException {
        return body.indexOf('.') >= 0 ? verifyAndDecrypt(body) : decrypt(body);
    }

    private byte[] hmac(String p) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(hmacKey);
        return mac.doFinal(p.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
