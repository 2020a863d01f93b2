package com.ixnelin.switchmobile.utills;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies and decrypts replies. A message on the wire is
 * Base64(nonce || AES-GCM ciphertext), optionally followed by "." and
 * Base64(HMAC-SHA256 of the part before the dot). The AES-256 and HMAC keys are kept Base64 in
 * UserPreferences (aesKey, hmacKey); a slot still holding "NA" gets 32 fresh random bytes, which
 * are then stored. Every request carries both keys to the server in KEY_HEADER: Base64 of
 * RSA-OAEP (SHA-256) over aes key || hmac key, sealed with the server's public key.
 */
public class CryptoHelper {

    /** The server's RSA public key (X.509, Base64): only the server can open KEY_HEADER. */
    public static final String SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnE/p95DJvmJyS8Xc63L3cALDq5XX42IihcWF7qfSUpD4wzImYlM+U/jUVIwXjWD4kHhuW7Q4amH3kDX0xvgMNwBaIfkfCxuUBJpDsubTmTMvAk+AglyTr2kW17Nig7NI5OG3htzB3rpMUWqwr/tn2gjBZW2WuJBF6kgLydcZNmEq08To0FI0ScHcA7S0RckUeYlC/R+UUSdkm+X6nl4VnEWYE9KVuttOXn6+sV+lHgnks0IQUNBgtJxzTwqDG1sgeA/qA6+Xga1YLsNlnete/ao7GGS9KeYJuau7633EGcEZnNrynYQbyre+zeoUT7IDWnff18GwQ1nnCsUq9apnOwIDAQAB";
    public static final String KEY_HEADER = "X-Session-Key";

    private static final String NOT_SET = "NA";
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static CryptoHelper instance;

    private final SecretKeySpec aesKey;
    private final SecretKeySpec hmacKey;
    private final SecureRandom random = new SecureRandom();
    private final String keyHeader;

    private CryptoHelper(Context context) {
        UserPreferences preferences = UserPreferences.getInstance(context);

        String storedAes = preferences.getAesKey();
        if (storedAes == null || NOT_SET.equals(storedAes)) {
            storedAes = Base64.encodeToString(randomKey(), Base64.NO_WRAP);
            preferences.setAesKey(storedAes);
        }
        String storedHmac = preferences.getHmacKey();
        if (storedHmac == null || NOT_SET.equals(storedHmac)) {
            storedHmac = Base64.encodeToString(randomKey(), Base64.NO_WRAP);
            preferences.setHmacKey(storedHmac);
        }
        aesKey = new SecretKeySpec(Base64.decode(storedAes, Base64.DEFAULT), "AES");
        hmacKey = new SecretKeySpec(Base64.decode(storedHmac, Base64.DEFAULT), "HmacSHA256");
        keyHeader = sealKeys();
    }

    /** The shared helper, made from the stored keys on first use. */
    public static synchronized CryptoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CryptoHelper(context);
        }
        return instance;
    }

    /** The shared helper's KEY_HEADER value, or null before one is made. */
    public static synchronized String currentKeyHeader() {
        return instance == null ? null : instance.keyHeader;
    }

    /** Drops the shared helper and makes a fresh one from the stored keys. */
    public static synchronized CryptoHelper resetInstance(Context context) {
        instance = new CryptoHelper(context);
        return instance;
    }

    /**
     * AES/GCM over the UTF-8 text with 12 fresh random nonce bytes. Returns Base64(nonce ||
     * ciphertext), on one line when noWrap, else with Base64.DEFAULT line breaks.
     */
    public String encrypt(String text, boolean noWrap) {
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            random.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, nonce));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return Base64.encodeToString(out, noWrap ? Base64.NO_WRAP : Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    /** encrypt(text, noWrap) followed by "." and the Base64 HMAC-SHA256 of that string. */
    public String encryptAndSign(String text, boolean noWrap) {
        String payload = encrypt(text, noWrap);
        try {
            return payload + "." + Base64.encodeToString(sign(payload), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("signing failed", e);
        }
    }

    /** Decrypts the part before "." (the whole string when there is none); line breaks ignored. */
    public String decrypt(String s) throws GeneralSecurityException {
        int dot = s.indexOf('.');
        String payload = dot >= 0 ? s.substring(0, dot) : s;

        byte[] in;
        try {
            in = Base64.decode(payload.replaceAll("\\s", ""), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        if (in.length < NONCE_LENGTH + TAG_BITS / 8) {
            throw new GeneralSecurityException("message too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, in, 0, NONCE_LENGTH));
        byte[] plain = cipher.doFinal(in, NONCE_LENGTH, in.length - NONCE_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Like decrypt, but only for a message whose HMAC after the "." matches. */
    public String verifyAndDecrypt(String s) throws GeneralSecurityException {
        int dot = s.indexOf('.');
        if (dot < 0) {
            throw new GeneralSecurityException("unsigned message");
        }
        String payload = s.substring(0, dot);
        byte[] given;
        try {
            given = Base64.decode(s.substring(dot + 1).trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("signature not Base64", e);
        }
        if (!MessageDigest.isEqual(sign(payload), given)) {
            throw new GeneralSecurityException("signature mismatch");
        }
        return decrypt(payload);
    }

    private byte[] sign(String payload) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(hmacKey);
        return mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] randomKey() {
        byte[] key = new byte[32];
        random.nextBytes(key);
        return key;
    }

    private String sealKeys() {
        byte[] aes = aesKey.getEncoded();
        byte[] hmac = hmacKey.getEncoded();
        byte[] keys = new byte[aes.length + hmac.length];
        System.arraycopy(aes, 0, keys, 0, aes.length);
        System.arraycopy(hmac, 0, keys, aes.length, hmac.length);
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(SERVER_PUBLIC_KEY, Base64.DEFAULT))),
                    new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
            return Base64.encodeToString(cipher.doFinal(keys), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("sealing the keys failed", e);
        }
    }
}
