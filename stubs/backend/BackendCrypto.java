/*
 * Backend stand-in for tests (not app code): the wire crypto of the app's utills.CryptoHelper,
 * spoken by the stand-in server in BackendStub. Start command: see BackendStub.
 *
 * Scheme: each install has its own random AES-256-GCM and HMAC-SHA256 keys, sent on every request
 * in KEY_HEADER sealed (RSA-OAEP, SHA-256) with the public key in CryptoHelper.SERVER_PUBLIC_KEY;
 * this stand-in holds its private key (SERVER_PRIVATE_KEY, a key for the stand-in alone).
 * encrypt = Base64(12-byte nonce || ciphertext+tag);
 * encryptAndSign = p + "." + Base64(HMAC(p as UTF-8)). The app may send Base64 with line breaks
 * (Android Base64.DEFAULT), so decoding uses the MIME decoder.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class BackendCrypto {

    /** The request header with the sealed keys (utills.CryptoHelper.KEY_HEADER). */
    public static final String KEY_HEADER = "X-Session-Key";
    /** The stand-in's RSA private key (PKCS#8, Base64), the pair of CryptoHelper.SERVER_PUBLIC_KEY. */
    private static final String SERVER_PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCcT+n3kMm+YnJLxdzrcvdwAsOrldfjYiKFxYXu"
            + "p9JSkPjDMiZiUz5T+NRUjBeNYPiQeG5btDhqYfeQNfTG+Aw3AFoh+R8LG5QEmkOy5tOZMy8CT4CCXJOvaRbXs2KD"
            + "s0jk4beG3MHeukxRarCv+2faCMFlbZa4kEXqSAvJ1xk2YSrTxOjQUjRJwdwDtLRFyRR5iUL9H5RRJ2Sb5fqeXhWc"
            + "RZgT0pW6205efr6xX6UeCeSzQhBQ0GC0nHNPCoMbWyB4D+oDr5eBrVguw2Wd6179qjsYZL0p5gm5q7vrfcQZwRmc"
            + "2vKdhBvKt77N6hRPsgNad9/XwbBDWecKxSr1qmc7AgMBAAECggEAOmAR1XXKEgK8ApZLMdcGl1tA7eSQ8ocks2aX"
            + "5Q/hmRow/NzOvuutnDiSO1zyMsdjLLj9JdxBMWGSzdWIq4HZNfU4s/VQZZqQBcQCwl436b/Wr3s3V/fw45JQiI+i"
            + "m+Kpt2igXIo3ENHsTH+WqrIuD5wzdYiewCCJK7xqQp/E96xuRgWI2Ej1gQkK5vZyGZWzmLLuogp1QNJMNm+kgaGL"
            + "a4096qQ8Fy73LyXETKe3Ts9ZuiMY11XbOHCuGXXJG400kpEMLGkXQtkCdPhv79BTMcWKU0Pl7OjZgke/DGOsfK2j"
            + "xvD/EQTmfezJDgE7MIsDKj9Q86ekT4Yf4LeV9bLl0QKBgQDWgX4vTL+cGiPqlYwA8bH+uTG4KsehoUYovME+V+HH"
            + "nr3kozM/fY0P6QmMIkVcz9I3ZeGewmgRjEOMQfb/XgOoI8fj6Hd8OuBtvITp8Q14NSXl30C+SxW/wrBLPZIRowrX"
            + "rFqL9kq48L0n8ka+F7GIjJoBwmLL5l103YplBklYUwKBgQC6jJ9Jtm303nnI433iHTs7TBvYdsSxpV9gfmH83wyt"
            + "v1nZ9B6c29Iy+RJ20yHQU+vsK41TgEzw4bQtpE2XU7eCX3TLPA9JNJ5mBvs/2pf6h7OD8CPuSzhGQA+lD1WXiXGg"
            + "hSAJP5RunCYiDqWSuEGKszs6cUitFQzvyc5Eo+y4eQKBgCUN33daQas8lMG8LaAoIEBJS35t3WhdTJpS6OrVEYqD"
            + "MHhjfMHV9V0vO1f6v5Klz8GEFvJu0L1fRnffGUTJv8X20FvdV26dWRF7xFYJLvN58t7/rtZwcARdJEkLDMWBLalN"
            + "+6I73HKQG4zf/DpwK1nUN/Jf2uMwGyrJ7lM/P8JDAoGAIrrVWNrOw7y7fYvkvrjkcxirQnRyEASSqhs9UN+Rs7Mh"
            + "HjOVk2xVSMoYBuktrWRCUtiU2gvTxzCt46VoEJk0W+A7lS6cReu25ZW9JtkiXDDxWcnWVqHIW0PH5dnh/HFJJzJB"
            + "kZc1ohYN/18sshD9mr3dc/btKdP2cZnnfd3qzzkCgYEAml8qKa9vdC4EC+4xnoVEpUr+azZgV9cS4hBUFDt8kvR0"
            + "FrNdVccMIoVP3dYJU+6w1Jblnef/ePIthTjicPviNeiwE5NixHzED4DtHrfG747eZU0JvAPrQPizcM4HNsBE9/AL"
            + "MWer27qr19Z7bPZYqablLQi9br+H8qeI2wFTdxU=";

    private static final int NONCE_BYTES = 12;
    private static final int TAG_BITS = 128;
    private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

    private final SecretKeySpec aesKey;
    private final SecretKeySpec hmacKey;
    private final SecureRandom random = new SecureRandom();

    /** Fresh random keys, as a new install has (a client of the stand-in in tests). */
    public BackendCrypto() {
        this(randomKeys());
    }

    private BackendCrypto(byte[] keys) {
        aesKey = new SecretKeySpec(Arrays.copyOfRange(keys, 0, 32), "AES");
        hmacKey = new SecretKeySpec(Arrays.copyOfRange(keys, 32, keys.length), "HmacSHA256");
    }

    /** The keys a request's KEY_HEADER carries, or null when it has none that opens. */
    public static BackendCrypto fromKeyHeader(String header) {
        if (header == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey(), OAEP);
            byte[] keys = cipher.doFinal(Base64.getDecoder().decode(header.trim()));
            return keys.length == 64 ? new BackendCrypto(keys) : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** These keys sealed for KEY_HEADER, as the app sends them. */
    public String keyHeader() throws GeneralSecurityException {
        RSAPrivateCrtKey key = privateKey();
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())), OAEP);
        byte[] keys = new byte[64];
        System.arraycopy(aesKey.getEncoded(), 0, keys, 0, 32);
        System.arraycopy(hmacKey.getEncoded(), 0, keys, 32, 32);
        return Base64.getEncoder().encodeToString(cipher.doFinal(keys));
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

    private static RSAPrivateCrtKey privateKey() throws GeneralSecurityException {
        return (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVER_PRIVATE_KEY)));
    }

    private static byte[] randomKeys() {
        byte[] keys = new byte[64];
        new SecureRandom().nextBytes(keys);
        return keys;
    }
}
