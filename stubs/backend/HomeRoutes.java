/*
 * Backend stand-in for tests (not app code): the home screen's routes. The dashboard's sections
 * (BackendStub.dashboard asks homeSections), the home coach mark's
 * status, the user's notifications and the 4G coverage check, computed from BackendState (the
 * user and the home catalogues seeded here). Start command: see BackendStub.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendState.Notification;
import backend.BackendState.User;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.status;

final class HomeRoutes implements BackendStub.Routes {

    private final BackendStub stub;
    private final BackendState state;

    HomeRoutes(BackendStub stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    @Override
    public BackendStub.Reply route(BackendStub.Call c) {
        String p = c.method + " " + c.path;
        if (p.equals("GET v1/wm/notification/getAll")) return notifications(stub.signedIn(c));
        if (p.equals("PUT v1/wm/update/coachmark/status/1")) return homeCoachMark(stub.signedIn(c));
        if (p.startsWith("GET v2/wm/coverageArea/")) return coverage(stub.signedIn(c), c.path.substring("v2/wm/coverageArea/".length()));
        return null;
    }

    /**
     * The dashboard's sections for this user (null: a guest): the best deals, the games, the top
     * news and the highlights the state holds; for a user the wallet, the notification flag and
     * the SIM's state (its order is SimRoutes.dashboard's); for a guest the carousel cards. The
     * deals and games are the deals and games areas' catalogues.
     */
    static Map<String, Object> homeSections(BackendStub stub, User u) {
        BackendState state = stub.state;
        User view = u != null ? u : new User(0, "", null, null, "", "", 1, 0);
        Map<String, Object> d = map("imageList", copies(state.carouselCards),
                "bestDeals", map("allDeals", stub.deals.best(view)),
                "favourite", map("name", state.dashboardGamesTitle, "games", stub.games.items(view)),
                "highlightEvents", map("category", state.highlightsTitle, "events", copies(state.highlights)));
        if (u == null) return d;
        d.putAll(map("newNotification", !u.notifications.isEmpty(), "walletDTO", map("status", 0, "balance", u.balance),
                "mdnActive", u.mdnActive, "kycStatus", u.kycStatus));
        return d;
    }

    /** PUT v1/wm/update/coachmark/status/1: the home coach mark (the first entry of coachMarkStatus) is done for the user. */
    private BackendStub.Reply homeCoachMark(User u) {
        String[] entries = u.coachMarkStatus.split(",", 2);
        u.coachMarkStatus = "HOME" + (entries.length > 1 ? "," + entries[1] : "");
        return stub.ok(status("Success"));
    }

    /** GET v1/wm/notification/getAll: the user's notifications (model.NotificationModel), newest first. */
    private BackendStub.Reply notifications(User u) {
        List<Object> list = new ArrayList<>();
        List<Notification> newestFirst = new ArrayList<>(u.notifications);
        newestFirst.sort((a, b) -> Long.compare(b.time, a.time));
        for (Notification n : newestFirst) {
            list.add(map("title", n.title, "description", n.description, "notificationDate", date(n.time)));
        }
        return stub.ok(list);
    }

    /** GET v2/wm/coverageArea/{latitude}/{longitude}: "Covered" inside one of the state's 4G areas, else 404. */
    private BackendStub.Reply coverage(User u, String place) {
        String[] latLng = place.split("/");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latLng[0]);
            lng = Double.parseDouble(latLng[1]);
        } catch (RuntimeException e) {
            throw fail(400, "invalid_request", "latitude and longitude are required");
        }
        for (BackendState.Area a : state.coverage) {
            if (a.contains(lat, lng)) return stub.ok(map("status", "Covered", "area", a.name));
        }
        throw fail(404, "not_covered", "4G is not available in your area yet");
    }

    // ---------------------------------------------------------------- helpers

    private static List<Object> copies(List<Map<String, Object>> items) {
        return new ArrayList<>(items);
    }

    /** The app's timestamps: yyyy-MM-dd'T'HH:mm:ss in the machine's zone. */
    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    // ---------------------------------------------------------------- catalogues (BackendState seeds them from here)

    static List<Map<String, Object>> seedCarouselCards() {
        return new ArrayList<>(Arrays.asList(
                map("imageId", 1, "imageUrl", "", "title", "Order your SIM", "description", "Pick a number you like and get your SIM delivered.",
                        "buttonText", "ORDER NOW", "enabled", false),
                map("imageId", 2, "imageUrl", "", "title", "Join switch", "description", "Sign up to order a SIM, collect points and play.",
                        "buttonText", "SIGN UP", "enabled", false),
                map("imageId", 3, "imageUrl", "", "title", "Activate your SIM", "description", "Your switch number xxx is on its way. Activate it when it arrives.",
                        "buttonText", "Activate", "enabled", false),
                map("imageId", 4, "imageUrl", "", "title", "Waiting for payment", "description", "Complete the payment for your switch number xxx",
                        "buttonText", "Pay before", "enabled", false)));
    }

    static List<Map<String, Object>> seedHighlights() {
        return new ArrayList<>(Arrays.asList(
                map("title", "Music week", "imageUrl", "", "contentUrl", "https://events.example/music-week"),
                map("title", "Coming soon", "imageUrl", "", "contentUrl", null)));
    }
}
