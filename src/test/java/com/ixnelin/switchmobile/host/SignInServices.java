package com.ixnelin.switchmobile.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * Stand-ins for the Google and Facebook sign-in services, test side: the app's own sign-in code and
 * the real SDKs run; what a phone would get from the account chooser or the Facebook login screen
 * is handed back as that screen's activity result.
 *
 * <ul>
 *   <li>Google: the app starts the SDK's sign-in screen for a result; {@link #googleSignInResult}
 *   is the result that screen returns for an account.</li>
 *   <li>Facebook: {@link #startFacebookSdk} starts the SDK as its init provider does on a phone;
 *   the app's LoginManager opens FacebookActivity for a result; {@link #facebookLoginResult} is the
 *   result that screen returns; the Graph profile comes from {@link FacebookGraphStandIn}.</li>
 * </ul>
 */
public final class SignInServices {

    private SignInServices() {
    }

    /** A Google account as the sign-in screen returns it (id token, e-mail, display name). */
    public static GoogleSignInAccount googleAccount(String id, String email, String displayName, String idToken) {
        try {
            JSONObject json = new JSONObject()
                    .put("id", id)
                    .put("tokenId", idToken)
                    .put("email", email)
                    .put("displayName", displayName)
                    .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("obfuscatedIdentifier", id)
                    .put("grantedScopes", new org.json.JSONArray());
            // The SDK's own way back from its stored JSON form.
            return GoogleSignInAccount.zaa(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data the Google sign-in screen returns for a chosen account. */
    public static Intent googleSignInResult(GoogleSignInAccount account) {
        Intent data = new Intent();
        data.putExtra("googleSignInAccount", account);
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return data;
    }

    /** Starts the Facebook SDK the way its manifest provider does when the app process starts. */
    public static void startFacebookSdk() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.ixnelin.switchmobile.FacebookInitProvider");
    }

    /**
     * The data FacebookActivity returns after the user logs in: the app's login request (taken
     * from the intent that started the screen) with an access token for this Facebook user.
     */
    public static Intent facebookLoginResult(Intent facebookActivityIntent, String facebookUserId) {
        try {
            Bundle extras = facebookActivityIntent.getBundleExtra("com.facebook.LoginFragment:Request");
            Parcelable request = extras.getParcelable("request");
            AccessToken token = new AccessToken("fb-token-" + facebookUserId, com.facebook.FacebookSdk.getApplicationId(),
                    facebookUserId, Arrays.asList("email", "public_profile"), Collections.emptyList(),
                    Collections.emptyList(), AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600_000L),
                    new Date(), new Date(System.currentTimeMillis() + 3600_000L));
            Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
            Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
            Method create = resultClass.getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
            create.setAccessible(true);
            Parcelable result = (Parcelable) create.invoke(null, request, token);
            Intent data = new Intent();
            data.putExtra("com.facebook.LoginFragment:Result", result);
            return data;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final int RESULT_OK = Activity.RESULT_OK;
}
