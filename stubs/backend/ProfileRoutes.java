/*
 * Backend stand-in for tests (not app code): the profile screens' routes. The signed-in user's
 * details with points and ruby, the profile update, connecting Google or Facebook, the PIN change
 * and the referral code, read from and written to the user in BackendState. Start command: see
 * BackendStub.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.BackendState.User;

import static backend.BackendState.blank;
import static backend.BackendState.key;
import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.status;
import static backend.BackendStub.str;

final class ProfileRoutes implements BackendStub.Routes {

    /** The PIN rules of the new-PIN screen: six digits, no digit three times in a row, no run of three. */
    static final String PIN_RULES = "^(?!.*?(?:012|210|123|234|3(?:45|21)|4(?:56|32)|5(?:67|43)|6(?:78|54)|7(?:89|65)|876|987))(?!.*?(.)\\1{2})[0-9]{6}";

    private final BackendStub stub;
    private final BackendState state;

    ProfileRoutes(BackendStub stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    @Override
    public BackendStub.Reply route(BackendStub.Call c) {
        switch (c.method + " " + c.path) {
            case "GET v2/wm/profile/getUserDetails": return profile(stub.signedIn(c));
            case "PUT v1/wm/profile/updateUserDetails": return update(stub.signedIn(c), stub.json(c));
            case "PUT v2/wm/user/social/connect": return connect(stub.signedIn(c), stub.json(c));
            case "PUT v1/wm/profile/changePin": return changePin(stub.signedIn(c), stub.json(c));
            case "GET v1/wm/referralcode": return referralCode(stub.signedIn(c));
            default: return null;
        }
    }

    /** GET v2/wm/profile/getUserDetails: model.UserProfileModel; socialConnect is 1 Google, 2 Facebook, 3 both. */
    private BackendStub.Reply profile(User u) {
        return stub.ok(map("userId", u.userId, "name", u.name, "emailId", u.email, "mobileNo", u.mdn,
                "alternateNumber", u.alternateNumber, "languageId", u.languageId, "signupSourceId", u.signupSource,
                "socialConnect", (u.googleConnected ? 1 : 0) + (u.facebookConnected ? 2 : 0),
                "rewardOrchestrator", map("points", u.points, "ruby", u.ruby),
                "cardDetails", new ArrayList<>(), "interestList", new ArrayList<>()));
    }

    /**
     * PUT v1/wm/profile/updateUserDetails, SignUpModel{userId, name, emailId, mobileNo,
     * alternativeNumber}: a name is required; an e-mail or number of another user is refused.
     * Replies the saved SignUpModel.
     */
    private BackendStub.Reply update(User u, JsonObject b) {
        if (!blank(str(b, "userId")) && state.find(str(b, "userId")) != u) throw fail(403, "forbidden", "userId is not the signed-in user");
        String name = str(b, "name");
        if (blank(name)) throw fail(400, "invalid_request", "Name is required");
        String email = str(b, "emailId");
        String mdn = str(b, "mobileNo");
        for (String taken : new String[]{email, mdn}) {
            User other = state.find(taken);
            if (!blank(taken) && other != null && other != u) throw fail(400, "conflict", taken + " belongs to another account");
        }
        String alternate = str(b, "alternativeNumber");
        // The form keeps its "+62" prefix in an empty field: no alternative number.
        u.alternateNumber = alternate.equals("+62") || blank(alternate) ? null : key(alternate);
        u.name = name;
        if (!blank(email)) u.email = email;
        if (!blank(mdn)) u.mdn = key(mdn);
        return stub.ok(map("userId", u.userId, "name", u.name, "emailId", u.email, "mobileNo", u.mdn,
                "alternativeNumber", u.alternateNumber, "languageId", u.languageId, "signupSourceId", u.signupSource,
                "identificationId", String.valueOf(u.id)));
    }

    /** PUT v2/wm/user/social/connect, SocialConnectModel{id, gmail, facebook}: the accounts now connected. */
    private BackendStub.Reply connect(User u, JsonObject b) {
        if (!b.has("gmail") || !b.has("facebook")) throw fail(400, "invalid_request", "gmail and facebook are required");
        u.googleConnected = b.get("gmail").getAsBoolean();
        u.facebookConnected = b.get("facebook").getAsBoolean();
        return stub.ok(status("Success"));
    }

    /**
     * PUT v1/wm/profile/changePin, ChangePinModel{userId, oldPin, newPin, languageId}: the old PIN
     * must be the user's and the new one keep the PIN rules; replies ChangePinModel with its
     * message. Refusals are 400.
     */
    private BackendStub.Reply changePin(User u, JsonObject b) {
        if (!blank(str(b, "userId")) && state.find(str(b, "userId")) != u) throw fail(403, "forbidden", "userId is not the signed-in user");
        if (!u.pin.equals(str(b, "oldPin"))) throw fail(400, "invalid_pin", "The current PIN is wrong");
        String newPin = str(b, "newPin");
        if (!newPin.matches(PIN_RULES)) throw fail(400, "invalid_pin", "More than 2 consecutive or repeated numbers are not allowed.");
        if (newPin.equals(u.pin)) throw fail(400, "invalid_pin", "The new PIN is the current PIN");
        u.pin = newPin;
        return stub.ok(map("userId", u.userId, "languageId", u.languageId, "successMessage", "PIN changed"));
    }

    /** GET v1/wm/referralcode: the user's code (made on the first request) with the invitation and its link. */
    private BackendStub.Reply referralCode(User u) {
        if (u.referralCode == null) u.referralCode = "SWITCH" + (1000 + u.id);
        return stub.ok(map("referralCode", u.referralCode,
                "message", "Join me on switch! Use my referral code " + u.referralCode + " when you order your SIM.",
                "referralUrl", stub.url() + "/r/" + u.referralCode));
    }
}
