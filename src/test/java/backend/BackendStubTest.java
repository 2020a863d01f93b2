/*
 * Starts one BackendStub for the whole class and resets its state before each test. Every call
 * goes through java.net.http, with the body encrypted and signed by BackendCrypto and the reply
 * verified and decrypted. The tests follow the app's order of calls. A device token comes first
 * and serves as the bearer for pre-login calls. Sign-up then goes through the e-mail OTP, and
 * login uses /oauth/token with the Basic client header. Tests read OTP codes and a user's devices
 * through the stub's lastOtp and user methods.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Drives the backend stand-in over HTTP with the app's wire crypto, before the app is wired to it. */
public class BackendStubTest {

    /** The app's R.string.login_input and login_input_otp, as String.format patterns. */
    static final String LOGIN_INPUT = "{\"userId\":\"%1$s\",\"pin\":\"%2$s\",\"deviceId\":\"%3$s\",\"gmailAuthToken\":\"%4$s\",\"signupSource\":\"%5$s\"}";
    /**
     * Adds otp and otpToken as arguments 4 and 5, which moves gmailAuthToken and signupSource to 6
     * and 7; the format calls must pass arguments in this order.
     */
    static final String LOGIN_INPUT_OTP = "{\"userId\":\"%1$s\",\"pin\":\"%2$s\",\"deviceId\":\"%3$s\",\"otp\":\"%4$s\",\"otpToken\":\"%5$s\",\"gmailAuthToken\":\"%6$s\",\"signupSource\":\"%7$s\"}";
    /**
     * Sent as Authorization to /oauth/token and /auth/device/token, the two calls made before any
     * bearer token exists.
     */
    static final String BASIC = "Basic " + Base64.getEncoder().encodeToString("CLIENT_ID:CLIENT_SECRET".getBytes(StandardCharsets.UTF_8));

    private static BackendStub stub;
    /**
     * JUnit builds a new instance for each test method, so each test has its own BackendCrypto,
     * whose keyHeader goes out on every request.
     */
    private final BackendCrypto crypto = new BackendCrypto();
    private final HttpClient http = HttpClient.newHttpClient();

    @BeforeClass
    public static void startStub() throws Exception {
        // Static, so all tests share one server, addressed only through url() rather than a fixed
        // port.
        stub = BackendStub.start(0);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    public void clearState() {
        // Without the reset, users and devices signed up in one test would still exist in the
        // next.
        stub.reset();
    }

    @Test
    public void signUpThenLoginThenWrongPinIsRefused() throws Exception {
        String temp = tempToken("device-1");
        // An empty authorization means no Authorization header, and the stub refuses with 401. The
        // same body with the device token gets 200 and the not-registered status.
        call("POST", "/user-services/v2/wm/user/validate", "", "{\"commonString\":\"ana@example.com\"}", 401);
        assertEquals("User id or mobile number not registered",
                status(call("POST", "/user-services/v2/wm/user/validate", temp, "{\"commonString\":\"ana@example.com\"}", 200)));

        signUp(temp, "ana@example.com", "+628123456789", "135790", "device-1");
        // Validates with "08123456789" after signing up "+628123456789", so the stub finds the
        // user under the 0-prefixed form of the number.
        assertEquals("User id or mobile number exists",
                status(call("POST", "/user-services/v2/wm/user/validate", temp, "{\"commonString\":\"08123456789\"}", 200)));

        // Arguments: user id, PIN, device id, empty gmail token and sign-up source "1". device-1
        // is already the user's device, so no OTP is needed.
        JsonObject login = call("POST", "/oauth/token", BASIC, String.format(LOGIN_INPUT, "ana@example.com", "135790", "device-1", "", "1"), 200);
        String bearer = "Bearer " + login.get("access_token").getAsString();
        assertEquals("Ana", login.get("Name").getAsString());
        assertEquals("en", login.get("Accept-Language").getAsString());
        assertEquals("Valid token", status(call("GET", "/user-services/v1/wm/validate/token", bearer, null, 200)));
        assertEquals("+628123456789", call("GET", "/user-services/v1/wm/dashboard", bearer, null, 200).get("registeredMdn").getAsString());

        // Same user and device with a wrong PIN: 401 with error_description rather than a token.
        JsonObject refused = call("POST", "/oauth/token", BASIC, String.format(LOGIN_INPUT, "ana@example.com", "999999", "device-1", "", "1"), 401);
        assertEquals("Bad credentials", refused.get("error_description").getAsString());
    }

    @Test
    public void newDeviceNeedsTheOtpSentToTheUser() throws Exception {
        signUp(tempToken("device-1"), "ben@example.com", "+628111222333", "246801", "device-1");
        // The returned token is unused.
        tempToken("device-2");

        // device-2 is not among the user's devices, so login answers 401 INVALID_DEVICE with an
        // otpToken. The code is read from the stub under the 08 form of the number.
        JsonObject challenge = call("POST", "/oauth/token", BASIC, String.format(LOGIN_INPUT, "+628111222333", "246801", "device-2", "", "1"), 401);
        assertEquals("INVALID_DEVICE", challenge.get("error").getAsString());
        String otpToken = challenge.get("otpToken").getAsString();
        String code = stub.lastOtp("08111222333");
        assertNotNull(code);

        // Chosen to differ from the real code: "1000" unless the code is "1000", then "1001"; a
        // code of "4821" gives "1000".
        String wrong = code.equals("1000") ? "1001" : "1000";
        call("POST", "/oauth/token", BASIC, String.format(LOGIN_INPUT_OTP, "ben@example.com", "246801", "device-2", wrong, otpToken, "", "1"), 401);
        JsonObject login = call("POST", "/oauth/token", BASIC, String.format(LOGIN_INPUT_OTP, "ben@example.com", "246801", "device-2", code, otpToken, "", "1"), 200);
        assertNotNull(login.get("access_token"));
        // A successful OTP login adds the new device to the user's device list.
        assertTrue(stub.user("ben@example.com").devices.contains("device-2"));
    }

    /** The app's sign-up path: OTP to the email, validate it, verify id and number, sign up. */
    private void signUp(String temp, String email, String mdn, String pin, String deviceId) throws Exception {
        // The OTP goes to the e-mail, with mdn left empty; the otpToken from this reply is reused
        // for validate and signUp.
        JsonObject sent = call("POST", "/user-services/v2/wm/signUp/otp/send", temp,
                "{\"mdn\":\"\",\"emailId\":\"" + email + "\",\"otp\":1,\"otpToken\":\"\"}", 200);
        assertEquals("Success", status(sent));
        String otpToken = sent.get("otpToken").getAsString();
        String code = stub.lastOtp(email);
        String wrong = code.equals("1000") ? "1001" : "1000";
        // A wrong code still gets HTTP 200; failure appears only as the status text.
        assertEquals("Failure", status(call("POST", "/user-services/v2/wm/signUp/otp/validate", temp,
                "{\"mdn\":\"\",\"emailId\":\"" + email + "\",\"otp\":" + wrong + ",\"otpToken\":\"" + otpToken + "\"}", 200)));
        assertEquals("Success", status(call("POST", "/user-services/v2/wm/signUp/otp/validate", temp,
                "{\"mdn\":\"\",\"emailId\":\"" + email + "\",\"otp\":" + code + ",\"otpToken\":\"" + otpToken + "\"}", 200)));
        // Sign-up proceeds only after the stub reports that neither the id nor the number exists.
        assertEquals("Entered UserId and MDN does not exist", status(call("POST", "/user-services/v1/wm/user/verify", temp,
                "{\"mdn\":\"" + mdn + "\",\"userId\":\"" + email + "\"}", 200)));
        String name = Character.toUpperCase(email.charAt(0)) + email.substring(1, email.indexOf('@'));
        JsonObject user = call("POST", "/user-services/v2/wm/signUp", temp, "{\"userId\":\"" + email + "\",\"emailId\":\"" + email
                + "\",\"mobileNo\":\"" + mdn + "\",\"name\":\"" + name + "\",\"pin\":\"" + pin + "\",\"languageId\":1,\"signupSourceId\":1,"
                + "\"deviceId\":\"" + deviceId + "\",\"otpToken\":\"" + otpToken + "\"}", 200);
        assertEquals(email, user.get("emailId").getAsString());
    }

    private String tempToken(String deviceId) throws Exception {
        // The device token is returned already prefixed with "Bearer ", ready to use as an
        // Authorization value.
        return "Bearer " + call("POST", "/auth/device/token", BASIC, "{\"deviceId\":\"" + deviceId + "\"}", 200).get("token").getAsString();
    }

    private static String status(JsonObject reply) {
        return reply.get("status").getAsString();
    }

    /** Sends json encrypted and signed as text/plain, checks the HTTP status, verifies and decrypts the reply. */
    private JsonObject call(String method, String path, String authorization, String json, int expectedStatus) throws Exception {
        // The body is ciphertext rather than JSON, hence text/plain.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(stub.url() + path)).header("Content-Type", "text/plain");
        if (!authorization.isEmpty()) request.header("Authorization", authorization);
        request.header(BackendCrypto.KEY_HEADER, crypto.keyHeader());
        // A null json sends no body, as the GET calls do.
        request.method(method, json == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(crypto.encryptAndSign(json, true)));
        HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
        // The assertion message carries the path and raw body, so a wrong status shows which call
        // failed and what the stub said.
        assertEquals(path + ": " + response.body(), expectedStatus, response.statusCode());
        // A reply starting with '{' would be plaintext JSON, so this checks the reply went through
        // the stub's encryption.
        assertNotEquals('{', response.body().charAt(0));
        return JsonParser.parseString(crypto.verifyAndDecrypt(response.body())).getAsJsonObject();
    }
}
