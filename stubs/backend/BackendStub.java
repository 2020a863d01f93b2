/*
 * Backend stand-in for tests (not app code): the operator's servers can't be had, so this small
 * HTTP server on this machine answers the app's sign-in routes (ApiService paths under any of
 * RetrofitFactory's bases) from in-memory state (BackendState), with the app's wire crypto
 * (BackendCrypto). JDK and Gson only, no Android classes.
 *
 * In a test:  BackendStub stub = BackendStub.start(0);
 *             System.setProperty("switchmobile.backend", stub.url());
 *             ... stub.lastOtp("+628123456789") ... stub.reset(); ... stub.stop();
 * By hand:    mvn -q -B -o compile && java -cp target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar backend.BackendStub 8123
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendState.Otp;
import backend.BackendState.Purpose;
import backend.BackendState.User;

import static backend.BackendState.blank;
import static backend.BackendState.key;

public final class BackendStub {

    /** The client credentials the app sends as Basic auth on the root base (RetrofitFactory.createRootApi). */
    static final String CLIENT_ID = "CLIENT_ID";
    static final String CLIENT_SECRET = "CLIENT_SECRET";

    /** RetrofitFactory's bases below the host; a route answers under any of them and at the root. */
    private static final String[] BASES = {"user-services/", "gamification-services/", "delivery-services/",
            "games/", "ocr/", "aggregator/", "ocs-services/"};

    private final HttpServer server;
    final BackendState state = new BackendState();
    /** The keys of the request being answered (its KEY_HEADER; null without one), set under the state lock. */
    BackendCrypto crypto;
    private final Gson gson = new Gson();
    /** Requests taken and requests answered so far (tests wait for the app's requests to settle). */
    private final AtomicInteger taken = new AtomicInteger();
    private final AtomicInteger answered = new AtomicInteger();
    /** Each area's routes (in its own file), asked in turn after the sign-in routes above. */
    private final SimRoutes sim = new SimRoutes(this);
    final GamesRoutes games = new GamesRoutes(this);
    final DealsRoutes deals = new DealsRoutes(this);
    private final List<Routes> areas = Arrays.asList(new HomeRoutes(this), new ProfileRoutes(this), new HelpRoutes(this), new PlanRoutes(this), deals, new HistoryRoutes(this), new NewsRoutes(this), games, new QuestRoutes(this, games), sim, new PaymentRoutes(this));

    /** One area's routes: the reply to a call, or null when the call is not one of them. */
    interface Routes {
        Reply route(Call c);
    }

    private BackendStub(HttpServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- API for tests

    /** Starts a stand-in on localhost; port 0 picks a free one. */
    public static BackendStub start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendStub stub = new BackendStub(server);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    /** "http://localhost:PORT", the value for the system property switchmobile.backend. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The state behind the routes, for tests to read and to put catalogues, orders and payments in place (lock it while they do). */
    public BackendState state() {
        return state;
    }

    /** Forgets every device, user, OTP and token. */
    public void reset() {
        state.clear();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every OTP sent to this number or email, oldest first (numbers in any 0/62/+62 form). */
    public List<String> outbox(String address) {
        return state.outboxOf(address);
    }

    /** The last OTP sent to this number or email, or null. */
    public String lastOtp(String address) {
        List<String> codes = outbox(address);
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** The user with this user id, email or number, or null. */
    public User user(String identifier) {
        synchronized (state) {
            return state.find(identifier);
        }
    }

    /**
     * A user as after signing up (e-mail sign-up, English) and signing in with the PIN on this
     * device: returns the session's access token.
     */
    public String signedInUser(String email, String mdn, String name, String pin, String deviceId) {
        synchronized (state) {
            User u = state.addUser(email, email, key(mdn), name, pin, 1, 1);
            u.devices.add(deviceId);
            String token = state.newToken();
            state.accessTokens.put(token, u);
            return token;
        }
    }

    /** True while this access token opens a session (until GET oauth/logout ends it). */
    public boolean isSessionOpen(String accessToken) {
        synchronized (state) {
            return state.accessTokens.containsKey(accessToken);
        }
    }

    /** How many requests have been answered; -1 while one is still being answered. */
    public int answered() {
        int done = answered.get();
        return taken.get() == done ? done : -1;
    }

    /** The device id a temp token was given to (POST auth/device/token), or null. */
    public String deviceOf(String tempToken) {
        synchronized (state) {
            return state.tempTokens.get(tempToken);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("[backend stand-in] listening on " + stub.url());
    }

    // ---------------------------------------------------------------- routes

    Reply route(Call c) {
        switch (c.method + " " + c.path) {
            case "POST auth/device/token": return tempToken(c);
            case "POST oauth/token": return login(c);
            case "GET oauth/logout": return logout(c);
            case "POST v2/wm/user/validate": return userExists(c);
            case "POST v1/wm/otp/validate": return validateOtp(c);
            case "POST v1/wm/user/verify": return verifyUser(c);
            case "POST v2/wm/signUp/otp/send": return sendSignUpOtp(c);
            case "POST v2/wm/signUp/otp/validate": return validateOtp(c);
            case "POST v2/wm/signUp/otp/resend": return resendOtp(c);
            case "POST v2/wm/signUp": return signUp(c, false);
            case "POST v2/wm/gmail/signUp": return signUp(c, true);
            case "POST v1/wm/otp/reset/send": return sendResetOtp(c);
            case "POST v1/wm/otp/resend": return resendOtp(c);
            case "PUT v1/wm/profile/pin/reset/pin": return resetPin(c);
            case "PUT v1/wm/user/change/language": return changeLanguage(c);
            case "GET v1/wm/validate/token": signedIn(c); return ok(status("Valid token"));
            case "GET v1/wm/dashboard": return dashboard(c);
            default: break;
        }
        if (c.method.equals("GET") && c.path.startsWith("v1/wm/storyBoard/")) return storyBoard(c);
        if (c.method.equals("GET") && c.path.startsWith("v1/wm/app/config/")) return appConfig(c);
        if (c.method.equals("GET") && c.path.startsWith("pages/")) return page(c);
        for (Routes area : areas) {
            Reply r = area.route(c);
            if (r != null) return r;
        }
        throw fail(404, "not_found", "No route for " + c.method + " " + c.path);
    }

    /** POST auth/device/token, TempTokModel{deviceId}: a temp token for the pre-login routes. */
    private Reply tempToken(Call c) {
        requireClient(c);
        String deviceId = str(json(c), "deviceId");
        if (blank(deviceId)) throw fail(400, "invalid_request", "deviceId is required");
        String token = state.newToken();
        state.tempTokens.put(token, deviceId);
        return ok(map("token", token, "enableSdk", false));
    }

    /**
     * POST oauth/token. The body is the login string (R.string.login_input / login_input_otp):
     * JSON {userId, pin, deviceId, [otp, otpToken,] gmailAuthToken, signupSource}. A known user on
     * an unknown device gets 401 INVALID_DEVICE with an otpToken and an OTP; the same login with
     * that otp and otpToken passes and the device becomes known.
     */
    private Reply login(Call c) {
        requireClient(c);
        JsonObject b = json(c);
        User u = state.find(str(b, "userId"));
        if (u == null) throw fail(401, "invalid_grant", "Bad credentials");
        if (u.locked) throw new Fail(423, locked());
        if (!u.pin.equals(str(b, "pin"))) {
            if (++u.wrongPins >= BackendState.MAX_WRONG_PINS) {
                u.locked = true;
                throw new Fail(423, locked());
            }
            throw fail(401, "invalid_grant", "Bad credentials");
        }
        u.wrongPins = 0;
        String deviceId = str(b, "deviceId");
        if (blank(deviceId)) throw fail(400, "invalid_request", "deviceId is required");
        if (!u.devices.contains(deviceId)) {
            Otp pending = state.pendingDeviceOtp(u, deviceId);
            String otp = str(b, "otp");
            if (blank(otp)) {
                if (state.otpLimitReached(u.contacts())) throw new Fail(429, tooManyOtps());
                if (pending == null) pending = state.newOtp(Purpose.DEVICE, u.contacts(), u, deviceId);
                else state.refreshCode(pending);
                Map<String, Object> body = error(401, "INVALID_DEVICE", "New device: enter the OTP sent to your number");
                body.put("otpToken", pending.token);
                throw new Fail(401, body);
            }
            if (pending == null || !pending.token.equals(str(b, "otpToken")) || !state.checkCode(pending, otp)) {
                throw fail(401, "invalid_otp", "Invalid OTP");
            }
            u.devices.add(deviceId);
            state.otps.remove(pending.token);
        }
        String token = state.newToken();
        state.accessTokens.put(token, u);
        return ok(map("access_token", token, "token_type", "bearer", "expires_in", 43199, "scope", "read write",
                "jti", state.newToken(), "Name", u.name, "EmailId", u.email, "mobileNo", u.mdn,
                "Accept-Language", u.languageId == 2 ? "id" : "en"));
    }

    /** GET oauth/logout: the access token stops working. */
    private Reply logout(Call c) {
        signedIn(c);
        state.accessTokens.remove(bearer(c));
        return ok(status("Success"));
    }

    /** POST v2/wm/user/validate (and v1/wm/otp/validate with the same body), ValidateModel{commonString}. */
    private Reply userExists(Call c) {
        preLogin(c);
        User u = state.find(str(json(c), "commonString"));
        return ok(status(u != null ? "User id or mobile number exists" : "User id or mobile number not registered"));
    }

    /**
     * POST v1/wm/otp/validate and v2/wm/signUp/otp/validate, OtpModel{mdn, emailId, otp, otpToken}:
     * "Success" marks the token verified. v1 with ValidateModel{commonString} is the existence check.
     */
    private Reply validateOtp(Call c) {
        preLogin(c);
        JsonObject b = json(c);
        if (b.has("commonString")) return userExists(c);
        Otp otp = state.otps.get(str(b, "otpToken"));
        if (otp == null) return ok(status("OTP token is invalid or expired"));
        if (!state.checkCode(otp, str(b, "otp"))) return ok(status("Failure"));
        otp.verified = true;
        return ok(map("status", "Success", "otpToken", otp.token));
    }

    /** POST v1/wm/user/verify, veriyUserModel{mdn, userId}: may this number and user id sign up? */
    private Reply verifyUser(Call c) {
        preLogin(c);
        JsonObject b = json(c);
        String mdn = str(b, "mdn");
        String userId = str(b, "userId");
        if (!blank(mdn) && state.find(mdn) != null) return ok(status("MDN already exist"));
        if (!blank(userId) && state.find(userId) != null) return ok(status("User id or mobile number exists"));
        return ok(status("Entered UserId and MDN does not exist"));
    }

    /** POST v2/wm/signUp/otp/send, OtpModel{mdn, emailId}: an OTP to the new address. */
    private Reply sendSignUpOtp(Call c) {
        preLogin(c);
        JsonObject b = json(c);
        String target = !blank(str(b, "emailId")) ? str(b, "emailId") : str(b, "mdn");
        if (blank(target)) throw fail(400, "invalid_request", "emailId or mdn is required");
        if (state.find(target) != null) return ok(status("Entered Email id is associated with another account"));
        List<String> targets = Collections.singletonList(target);
        if (state.otpLimitReached(targets)) throw new Fail(429, tooManyOtps());
        Otp otp = state.newOtp(Purpose.SIGNUP, targets, null, null);
        return ok(map("status", "Success", "otpToken", otp.token));
    }

    /** POST v2/wm/signUp/otp/resend and v1/wm/otp/resend, OtpModel{otpToken}: same token, fresh code. */
    private Reply resendOtp(Call c) {
        preLogin(c);
        Otp otp = state.otps.get(str(json(c), "otpToken"));
        if (otp == null) return ok(status("OTP token is invalid or expired"));
        if (state.otpLimitReached(otp.targets)) throw new Fail(429, tooManyOtps());
        state.refreshCode(otp);
        return ok(map("status", "Success", "otpToken", otp.token));
    }

    /**
     * POST v2/wm/signUp (sources 1 email/phone and 3 Facebook), FacebookSignUpModel{userId, emailId,
     * mobileNo, name, pin, languageId, signupSourceId, deviceId, otpToken}: needs the verified
     * sign-up OTP token of its email or number; replies SignUpModel, refusals are 400.
     * POST v2/wm/gmail/signUp (withGmail), SignupGmailDTO{gmailToken, ... no otpToken}: Google
     * vouches for the email; replies SignupGmailDTO, status "1" on success, else the refusal.
     */
    private Reply signUp(Call c, boolean withGmail) {
        String callerDevice = preLogin(c);
        JsonObject b = json(c);
        String email = str(b, "emailId");
        String mdn = str(b, "mobileNo");
        String userId = blank(str(b, "userId")) ? email : str(b, "userId");
        if (blank(userId)) throw fail(400, "invalid_request", "userId or emailId is required");
        if (!str(b, "pin").matches("[0-9]{6}")) throw fail(400, "invalid_request", "PIN must be 6 digits");
        Otp otp = state.otps.get(str(b, "otpToken"));
        if (withGmail) {
            if (blank(str(b, "gmailToken"))) throw fail(400, "invalid_request", "gmailToken is required");
        } else if (otp == null || otp.purpose != Purpose.SIGNUP || !otp.verified
                || !(otp.targets.contains(key(email)) || otp.targets.contains(key(mdn)) || otp.targets.contains(key(userId)))) {
            throw fail(400, "invalid_otp", "OTP token is not verified for this user");
        }
        String conflict = conflict(userId, email, mdn);
        if (conflict != null && withGmail) return ok(status(conflict));
        if (conflict != null) throw fail(400, "conflict", conflict);
        if (!withGmail) state.otps.remove(otp.token);
        User u = addUser(b, userId, email, mdn, callerDevice, withGmail ? 2 : (int) num(b, "signupSourceId", 1));
        Map<String, Object> reply = map("userId", u.userId, "name", u.name, "signupSourceId", u.signupSource,
                "languageId", u.languageId, "emailId", u.email, "mobileNo", u.mdn, "identificationId", String.valueOf(u.id));
        reply.put(withGmail ? "status" : "userStatusId", withGmail ? "1" : 1);
        return ok(reply);
    }

    /** POST v1/wm/otp/reset/send, ValidateModel{commonString = user id}: an OTP to the user's number and email. Replies OtpModel. */
    private Reply sendResetOtp(Call c) {
        preLogin(c);
        User u = state.find(str(json(c), "commonString"));
        if (u == null) throw fail(400, "not_found", "User id or mobile number not registered");
        if (state.otpLimitReached(u.contacts())) throw new Fail(429, tooManyOtps());
        Otp otp = state.newOtp(Purpose.RESET, u.contacts(), u, null);
        return ok(map("status", "Success", "otpToken", otp.token, "mdn", u.mdn, "emailId", u.email));
    }

    /** PUT v1/wm/profile/pin/reset/pin, ResetPinModel{userId, newPin, otpToken}: needs the verified reset OTP token. */
    private Reply resetPin(Call c) {
        preLogin(c);
        JsonObject b = json(c);
        User u = state.find(str(b, "userId"));
        Otp otp = state.otps.get(str(b, "otpToken"));
        if (u == null || otp == null || otp.purpose != Purpose.RESET || otp.user != u || !otp.verified) {
            throw fail(400, "invalid_otp", "OTP token is not verified for this user");
        }
        if (!str(b, "newPin").matches("[0-9]{6}")) throw fail(400, "invalid_request", "PIN must be 6 digits");
        u.pin = str(b, "newPin");
        u.locked = false;
        u.wrongPins = 0;
        state.otps.remove(otp.token);
        return ok(status("Pin Reset Successfully"));
    }

    /** PUT v1/wm/user/change/language, LanguageModel{languageId 1 en / 2 id, userId}. */
    private Reply changeLanguage(Call c) {
        User u = signedIn(c);
        JsonObject b = json(c);
        int languageId = (int) num(b, "languageId", 0);
        if (languageId != 1 && languageId != 2) throw fail(400, "invalid_request", "languageId must be 1 or 2");
        if (!blank(str(b, "userId")) && state.find(str(b, "userId")) != u) {
            throw fail(403, "forbidden", "userId is not the signed-in user");
        }
        u.languageId = languageId;
        return ok(map("status", "Success", "languageId", languageId));
    }

    /**
     * GET v1/wm/dashboard: the signed-in user's dashboard, encrypted; without a token a guest one
     * in plain JSON. The sections (cards, deals, games, news, highlights, the SIM and its order)
     * come from HomeRoutes.homeSections.
     */
    private Reply dashboard(Call c) {
        String token = bearer(c);
        Map<String, Object> d = map("servicePlanActive", false, "newNotification", false, "enableSdk", false,
                "mdnActive", false, "kycStatus", false, "stage", 0, "activationType", 0, "blockStage", 0,
                "digitalProducts", new ArrayList<>(), "imageList", new ArrayList<>());
        d.put("newsCategory", NewsRoutes.topNews(this));
        if (blank(token) || token.equals("NA") || token.equals("null")) {
            c.plain = true;
            d.putAll(HomeRoutes.homeSections(this, null));
            return plain(200, d);
        }
        User u = signedIn(c);
        d.putAll(map("name", u.name, "emailId", u.email, "identificationId", String.valueOf(u.id), "registeredMdn", u.mdn,
                "coachMarkStatus", u.coachMarkStatus));
        d.putAll(HomeRoutes.homeSections(this, u));
        d.putAll(sim.dashboard(u));
        return ok(d);
    }

    /** GET v1/wm/storyBoard/{1 en | 2 id}, plain JSON StoryBoardCountryCodeModel. */
    private Reply storyBoard(Call c) {
        c.plain = true;
        String lang = c.path.substring("v1/wm/storyBoard/".length());
        String[][] pages = lang.equals("1") ? STORY_EN : lang.equals("2") ? STORY_ID : null;
        if (pages == null) throw fail(404, "not_found", "No story board for language " + lang);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < pages.length; i++) {
            list.add(map("id", i + 1, "title", pages[i][0], "pointsList", Arrays.copyOfRange(pages[i], 1, pages[i].length)));
        }
        List<Object> countries = Collections.singletonList(map("countryId", 1, "countryName", "Indonesia", "countryCode", "+62"));
        return plain(200, map("countryCodeList", countries, "storyBoardList", list));
    }

    /** GET v1/wm/app/config/{key}, plain JSON; TERMS_AND_CONDITIONS is PrivacyPolicyModel (page URLs on this server). */
    private Reply appConfig(Call c) {
        c.plain = true;
        preLogin(c);
        String configKey = c.path.substring("v1/wm/app/config/".length());
        if (!configKey.equals("TERMS_AND_CONDITIONS")) throw fail(404, "not_found", "No config " + configKey);
        return plain(200, map("PRIVACY-POLICY", url() + "/pages/privacy-policy-id.html",
                "PRIVACY-POLICY-ENG", url() + "/pages/privacy-policy-en.html",
                "TERMS-CONDITION", url() + "/pages/terms-condition-id.html",
                "TERMS-CONDITION-ENG", url() + "/pages/terms-condition-en.html"));
    }

    /** GET pages/{name}.html: the pages the config URLs name. */
    private Reply page(Call c) {
        c.plain = true;
        String name = c.path.substring("pages/".length());
        if (!name.matches("(privacy-policy|terms-condition)-(en|id)\\.html")) throw fail(404, "not_found", "No page " + name);
        String title = (name.startsWith("privacy") ? "Privacy policy" : "Terms and conditions") + (name.contains("-en") ? "" : " (ID)");
        return new Reply(200, "text/html; charset=utf-8", "<html><body><h1>" + title + "</h1><p>Backend stand-in page.</p></body></html>");
    }

    // ---------------------------------------------------------------- sign-up helpers

    /** The status the app knows for a taken number or user id, or null. */
    private String conflict(String userId, String email, String mdn) {
        if (!blank(mdn) && state.find(mdn) != null) return "MDN already exist";
        if (state.find(userId) != null || (!blank(email) && state.find(email) != null)) return "User id or mobile number exists";
        return null;
    }

    /** The new user; its device (from the body, else from the temp token) is known from now on. */
    private User addUser(JsonObject b, String userId, String email, String mdn, String callerDevice, int source) {
        User u = state.addUser(userId, blank(email) ? null : email, blank(mdn) ? null : key(mdn),
                str(b, "name"), str(b, "pin"), (int) num(b, "languageId", 1) == 2 ? 2 : 1, source);
        String device = blank(str(b, "deviceId")) ? callerDevice : str(b, "deviceId");
        if (!blank(device)) u.devices.add(device);
        return u;
    }

    // ---------------------------------------------------------------- authorization

    /** Basic base64(CLIENT_ID:CLIENT_SECRET), as RetrofitFactory.createRootApi(Default) sends. */
    void requireClient(Call c) {
        String expected = Base64.getEncoder().encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
        if (!("Basic " + expected).equals(c.authorization.trim())) {
            throw fail(401, "unauthorized", "Full authentication is required to access this resource");
        }
    }

    /** A temp token ("Bearer t" or bare "t") or an access token; returns the temp token's device id ("" for an access token). */
    String preLogin(Call c) {
        String token = bearer(c);
        if (state.tempTokens.containsKey(token)) return state.tempTokens.get(token);
        if (state.accessTokens.containsKey(token)) return "";
        throw fail(401, "unauthorized", "Full authentication is required to access this resource");
    }

    User signedIn(Call c) {
        User u = state.accessTokens.get(bearer(c));
        if (u == null) throw fail(401, "invalid_token", "Invalid access token");
        return u;
    }

    static String bearer(Call c) {
        String a = c.authorization.trim();
        return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
    }

    // ---------------------------------------------------------------- bodies

    JsonObject json(Call c) {
        try {
            return JsonParser.parseString(crypto.openRequest(c.body)).getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            throw fail(400, "invalid_request", "The body could not be decrypted or read");
        }
    }

    static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static double num(JsonObject b, String name, double fallback) {
        try {
            return blank(str(b, name)) ? fallback : Double.parseDouble(str(b, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    static Map<String, Object> status(String status) {
        return map("status", status);
    }

    /** Error body read by ErrorResponse / ErrorResponse2 (status is the HTTP code). */
    static Map<String, Object> error(int status, String error, String description) {
        return map("timestamp", Instant.now().toString(), "status", status, "error", error,
                "error_description", description, "message", description);
    }

    private static Map<String, Object> locked() {
        Map<String, Object> m = error(423, "account_locked", "Too many wrong PINs. Reset your PIN to unlock your account.");
        m.put("Header", "Account locked");
        return m;
    }

    /** 429 body: LoginPinFragment reads it as OtpModel, so status is the message here. */
    private static Map<String, Object> tooManyOtps() {
        String text = "Too many OTP requests. Please try again later.";
        return map("status", text, "error", "too_many_requests", "error_description", text, "message", text);
    }

    static Fail fail(int status, String error, String description) {
        return new Fail(status, error(status, error, description));
    }

    Reply ok(Object body) {
        return encrypted(200, body);
    }

    Reply encrypted(int status, Object body) {
        if (crypto == null) {
            return plain(400, error(400, "invalid_request", "The request carries no session key"));
        }
        try {
            return new Reply(status, "text/plain; charset=utf-8", crypto.encryptAndSign(gson.toJson(body), true));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    Reply plain(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Call {
        final String method;
        final String path;   // relative to the base, no leading "/"
        final String authorization;
        final String body;
        final String query;  // the raw query string, "" without one
        byte[] bytes;        // the body as sent (an upload is binary)
        boolean plain;       // errors are answered in plain JSON

        Call(String method, String path, String query, String authorization, String body) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.authorization = authorization == null ? "" : authorization;
            this.body = body;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static final class Fail extends RuntimeException {
        final int status;
        final Map<String, Object> body;

        Fail(int status, Map<String, Object> body) {
            super(String.valueOf(body.get("error_description")));
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        taken.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answered.incrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        for (String base : BASES) {
            if (path.startsWith(base)) {
                path = path.substring(base.length());
                break;
            }
        }
        byte[] sent = ex.getRequestBody().readAllBytes();
        Call c = new Call(ex.getRequestMethod().toUpperCase(), path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Authorization"),
                new String(sent, StandardCharsets.UTF_8));
        c.bytes = sent;
        Reply r;
        synchronized (state) {
            crypto = BackendCrypto.fromKeyHeader(ex.getRequestHeaders().getFirst(BackendCrypto.KEY_HEADER));
            try {
                r = route(c);
            } catch (Fail f) {
                r = c.plain ? plain(f.status, f.body) : encrypted(f.status, f.body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = encrypted(500, error(500, "server_error", String.valueOf(e)));
            }
        }
        System.out.println("[backend stand-in] " + c.method + " " + ex.getRequestURI().getPath() + " -> " + r.status);
        byte[] bytes = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        ex.sendResponseHeaders(r.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final String[][] STORY_EN = {
            {"Welcome", "Sign up in a minute", "Keep your number, or pick a new one"},
            {"Choose your number", "Search the numbers you like", "Get your SIM delivered"},
            {"Plans your way", "Mix data, calls and SMS", "Top up extra quota any time"},
            {"Play and earn", "Complete missions and games", "Spend points and ruby on deals"},
    };
    private static final String[][] STORY_ID = {
            {"Selamat datang", "Daftar dalam semenit", "Pakai nomormu, atau pilih nomor baru"},
            {"Pilih nomormu", "Cari nomor yang kamu suka", "SIM dikirim ke alamatmu"},
            {"Paket sesukamu", "Atur data, telepon dan SMS", "Tambah kuota kapan saja"},
            {"Main dan dapatkan hadiah", "Selesaikan misi dan game", "Tukar poin dan ruby dengan promo"},
    };
}
