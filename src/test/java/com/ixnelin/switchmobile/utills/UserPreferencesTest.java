package com.ixnelin.switchmobile.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The 401 handlers end the session with clearSession and clearUserData: the next start must find
 * no session (access token "NA") but still the device id and the returning user's id. The values
 * are kept in EncryptedSharedPreferences, which runs here on the key store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    private Context context;

    @Before
    public void freshInstance() throws Exception {
        // The singleton outlives a test; drop it so this test's application opens the file.
        Field instance = UserPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signingOutKeepsTheDeviceAndTheReturningUserOnlyAndStoresNothingInPlainText() {
        UserPreferences prefs = UserPreferences.getInstance(context);
        prefs.setAccessToken("access-123");
        prefs.setTempToken("temp-456");
        prefs.setUserId("+628123456789");
        prefs.setUserPin("123456");
        prefs.setFcmCode("device-1");
        prefs.setUserIdPreviousLogin("+628123456789");

        SharedPreferences raw = context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE);
        assertFalse(raw.getAll().containsKey("access_token"));
        assertFalse(raw.getAll().containsValue("access-123"));

        prefs.clearSession();
        prefs.clearUserData();

        assertEquals("NA", prefs.getAccessToken());
        assertEquals("NA", prefs.getTempToken());
        assertEquals("", prefs.getUserPin());
        assertEquals("device-1", prefs.getFcmCode());
        assertEquals("+628123456789", prefs.getPreviousLoginUserId());
    }
}
