/*
 * Pairs the app's CryptoHelper with a BackendCrypto built from CryptoHelper.currentKeyHeader and
 * sends bodies both ways between them. Each test first calls resetInstance or getInstance, then
 * builds the server side from the static key header. The header therefore describes the keys of
 * the instance just made. Keys persist in UserPreferences across resets until they are
 * overwritten. Signed output is a payload, a dot, then a Base64 signature, and the last test takes
 * it apart to build the inputs that must be refused.
 */
package com.ixnelin.switchmobile.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import backend.BackendCrypto;

/**
 * The wire rules the app shares with the backend stand-in: what one side encrypts and signs, the
 * other verifies and decrypts; a body whose signature does not match is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    private static final String JSON = "{\"userId\":\"budi@example.com\",\"pin\":\"123456\"}";

    @Test
    public void bodiesEncryptedAndSignedOnOneSideDecryptOnTheOther() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CryptoHelper app = CryptoHelper.resetInstance(context);
        // The server side learns the keys only from this header, so it must be built after
        // resetInstance to match that instance.
        BackendCrypto server = BackendCrypto.fromKeyHeader(CryptoHelper.currentKeyHeader());

        String request = app.encryptAndSign(JSON, true);
        // With true, the signed body comes out as a single line, unlike the wrapped bodies made
        // with false below.
        assertFalse(request.contains("\n"));
        assertEquals(JSON, server.verifyAndDecrypt(request));

        String reply = server.encryptAndSign(JSON, true);
        assertEquals(JSON, app.verifyAndDecrypt(reply));
        assertEquals(JSON, app.decrypt(reply));
        // A second reset that finds the same stored keys still reads the reply, so resetInstance
        // reuses the keys saved in preferences.
        assertEquals(JSON, CryptoHelper.resetInstance(context).verifyAndDecrypt(reply));

        // A fresh nonce every time; wrapped (Base64.DEFAULT) bodies decrypt on both sides.
        assertNotEquals(app.encrypt(JSON, true), app.encrypt(JSON, true));
        // 300 characters encrypt to far more than one 76-character Base64 line, so Base64.DEFAULT
        // inserts line breaks, and both decrypt paths must skip them.
        String longText = new String(new char[300]).replace('\0', 'x');
        String wrapped = app.encrypt(longText, false);
        assertTrue(wrapped.contains("\n"));
        assertEquals(longText, server.decrypt(wrapped));
        assertEquals(longText, app.decrypt(server.encrypt(longText, false)));
    }

    @Test
    public void aNewInstallMakesItsOwnKeysThatOnlyTheServerLearnsFromTheKeyHeader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String request = CryptoHelper.resetInstance(context).encryptAndSign(JSON, true);
        BackendCrypto firstOnServer = BackendCrypto.fromKeyHeader(CryptoHelper.currentKeyHeader());

        // After both stored keys are overwritten, the next resetInstance generates keys of its
        // own, and the test relies on this. The request made with the first keys then fails to
        // verify.
        UserPreferences.getInstance(context).setAesKey("NA");
        UserPreferences.getInstance(context).setHmacKey("NA");
        CryptoHelper second = CryptoHelper.resetInstance(context);
        try {
            second.verifyAndDecrypt(request);
            fail("another install read the request");
        } catch (GeneralSecurityException expected) {
            // its own keys
        }
        // The server side built from the first header still reads that request, so the old keys
        // now exist only where that header went.
        assertEquals(JSON, firstOnServer.verifyAndDecrypt(request));
        // currentKeyHeader now describes the second instance's keys, so a server side built from
        // it reads that instance's requests.
        assertEquals(JSON, BackendCrypto.fromKeyHeader(CryptoHelper.currentKeyHeader()).verifyAndDecrypt(second.encryptAndSign(JSON, true)));
    }

    @Test
    public void tamperedOrMissingSignatureIsRefused() throws Exception {
        CryptoHelper app = CryptoHelper.getInstance(RuntimeEnvironment.getApplication());
        String reply = BackendCrypto.fromKeyHeader(CryptoHelper.currentKeyHeader()).encryptAndSign(JSON, true);
        // The payload is everything before the first dot. The rest is a NO_WRAP Base64 signature,
        // decoded so that one byte of it can be changed.
        String payload = reply.substring(0, reply.indexOf('.'));
        byte[] signature = Base64.decode(reply.substring(reply.indexOf('.') + 1), Base64.NO_WRAP);
        // Flipping the lowest bit of the first byte keeps the length and encoding valid, so only
        // the signature check itself can reject the result.
        signature[0] ^= 1;
        String tampered = payload + "." + Base64.encodeToString(signature, Base64.NO_WRAP);
        // A real signature is moved onto a different encrypted body, which fails unless the
        // signature is checked against the payload it sits on.
        String otherBody = app.encrypt("{}", true) + reply.substring(reply.indexOf('.'));

        // The three inputs are a changed signature, the payload with no signature at all, and a
        // real signature on another body. Each must throw GeneralSecurityException rather than
        // return text.
        for (String bad : Arrays.asList(tampered, payload, otherBody)) {
            try {
                app.verifyAndDecrypt(bad);
                fail("accepted " + bad);
            } catch (GeneralSecurityException expected) {
                // refused
            }
        }
    }
}
