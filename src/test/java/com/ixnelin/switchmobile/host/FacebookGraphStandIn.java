package com.ixnelin.switchmobile.host;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for Facebook's Graph API (a sign-in service this machine can't reach), as a Robolectric
 * shadow of the real SDK's GraphRequest: executeAsync answers on the main looper instead of going
 * over the network. "me" returns the signed-in profile set with {@link #signIn}; "me/permissions"
 * (DELETE) revokes it. Use with {@code @Config(shadows = FacebookGraphStandIn.class)}.
 */
@Implements(GraphRequest.class)
public class FacebookGraphStandIn {

    private static JSONObject profile;

    @RealObject
    private GraphRequest request;

    /** The Facebook user the Graph API reports for "me" (id, name, email, picture). */
    public static void signIn(String id, String name, String email) {
        try {
            profile = new JSONObject()
                    .put("id", id)
                    .put("name", name)
                    .put("email", email)
                    .put("picture", new JSONObject().put("data",
                            new JSONObject().put("url", "https://graph.example/" + id + "/picture")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void signOut() {
        profile = null;
    }

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        GraphResponse response = answer();
        GraphRequest.Callback callback = request.getCallback();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
        return null;
    }

    private GraphResponse answer() {
        String path = request.getGraphPath() == null ? "" : request.getGraphPath().replaceAll("^/+|/+$", "");
        try {
            if (path.equals("me") && profile != null) {
                return new GraphResponse(request, null, profile.toString(), new JSONObject(profile.toString()));
            }
            if (path.equals("me/permissions") && request.getHttpMethod() == HttpMethod.DELETE) {
                profile = null;
                return new GraphResponse(request, null, "{\"success\":true}", new JSONObject().put("success", true));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new GraphResponse(request, null,
                new FacebookRequestError(401, "OAuthException", "No Facebook session for " + path));
    }
}
