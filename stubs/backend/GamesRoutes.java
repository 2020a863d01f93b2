/*
 * Backend stand-in for tests (not app code): the games and rank routes of BackendStub, answered
 * from BackendState's game catalogue, the users' games and their treasure history.
 */
package backend;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendState.Game;
import backend.BackendState.Treasure;
import backend.BackendState.User;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.status;

final class GamesRoutes implements BackendStub.Routes {

    private final BackendStub stub;
    private final BackendState state;

    GamesRoutes(BackendStub stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    @Override
    public BackendStub.Reply route(BackendStub.Call c) {
        if (!c.method.equals("GET")) return null;
        if (c.path.equals("v1/wm/games/dashboard/list")) return dashboard(c);
        if (c.path.startsWith("v1/wm/games/message/get/")) return details(c, id(c, "v1/wm/games/message/get/"));
        if (c.path.startsWith("v1/wm/purchaseGame/")) return purchase(c, id(c, "v1/wm/purchaseGame/"));
        if (c.path.startsWith("play/")) return play(c, id(c, "play/"));
        if (c.path.startsWith("v1/wm/rank/")) return rank(c);
        return null;
    }

    private static long id(BackendStub.Call c, String prefix) {
        try {
            return Long.parseLong(c.path.substring(prefix.length()));
        } catch (NumberFormatException e) {
            throw fail(400, "invalid_request", "Not a game id: " + c.path.substring(prefix.length()));
        }
    }

    private Game game(long id) {
        for (Game g : state.games) {
            if (g.id == id) return g;
        }
        throw fail(404, "not_found", "No game " + id);
    }

    /** The URL the game is played at: a page of this server. */
    String launchUrl(Game g) {
        return stub.url() + "/games/play/" + g.id;
    }

    /** GET v1/wm/games/dashboard/list: GamesTabModel, one tab holding the catalogue's categories with their games (GameItemModel). */
    private BackendStub.Reply dashboard(BackendStub.Call c) {
        User u = stub.signedIn(c);
        Map<Integer, Map<String, Object>> categories = new LinkedHashMap<>();
        for (Game g : state.games) {
            Map<String, Object> category = categories.computeIfAbsent(g.categoryId, k -> map("categoryName", g.category,
                    "categoryId", g.categoryId, "pageCount", 1, "items", new ArrayList<>()));
            ((List<Object>) category.get("items")).add(item(g, u));
        }
        return stub.ok(map("tabs", Arrays.asList(map("name", "Games", "games", new ArrayList<>(categories.values())))));
    }

    /** The catalogue's games as GameItemModel for this user (the dashboard's games section). */
    List<Object> items(User u) {
        List<Object> out = new ArrayList<>();
        for (Game g : state.games) out.add(item(g, u));
        return out;
    }

    private Map<String, Object> item(Game g, User u) {
        return map("gameName", g.name, "gameDesc", g.description, "gameId", g.id,
                "points", g.points, "ruby", g.ruby, "imagrUrl", "", "launchUrl", launchUrl(g), "purchased", u.games.contains(g.id));
    }

    /** GET v1/wm/games/message/get/{gameId}: GamesDetailsModel, the game with its challenge and how-to messages. */
    private BackendStub.Reply details(BackendStub.Call c, long gameId) {
        User u = stub.signedIn(c);
        Game g = game(gameId);
        return stub.ok(map("gameName", g.name, "gameDesc", g.description, "categoryName", g.category, "gameId", g.id,
                "points", g.points, "ruby", g.ruby, "imageUrl", "", "launchUrl", launchUrl(g), "purchased", u.games.contains(g.id),
                "challenge", map("id", 1, "title", g.challenge, "pointsList", g.challengePoints),
                "messageList", Arrays.asList(map("id", 2, "title", "How to play", "pointsList", g.howToPlay))));
    }

    /**
     * GET v1/wm/purchaseGame/{gameId}: PurchaseGameModel. The price is taken from the user's
     * points and ruby and the game is the user's ("Game purchased"); a game already bought or a
     * balance too small is refused by its status.
     */
    private BackendStub.Reply purchase(BackendStub.Call c, long gameId) {
        User u = stub.signedIn(c);
        Game g = game(gameId);
        if (u.games.contains(g.id)) return stub.ok(status("Game already purchased"));
        if (!state.earn(u, "Game " + g.name, -g.points, -g.ruby)) return stub.ok(status("Insufficient points or ruby"));
        u.games.add(g.id);
        return stub.ok(status("Game purchased"));
    }

    /** GET games/play/{gameId}?gameId=&token=&MDN=: the game's page, for the player whose token it carries. */
    private BackendStub.Reply play(BackendStub.Call c, long gameId) {
        Game g = game(gameId);
        return new BackendStub.Reply(200, "text/html; charset=utf-8", "<html><body><h1>" + g.name + "</h1><p>" + g.description + "</p></body></html>");
    }

    /**
     * GET v1/wm/rank/{duration}/{resource}: List of RankCategoryModel. duration is a number of
     * chrono units back from now (DAYS, WEEKS, MONTHS, YEARS: the last one); resource All gives a
     * Points and a Ruby category, or one of them by name. Each ranks every user by what they
     * earned in that time; mdnFlag marks the caller.
     */
    private BackendStub.Reply rank(BackendStub.Call c) {
        User me = stub.signedIn(c);
        String[] parts = c.path.substring("v1/wm/rank/".length()).split("/");
        if (parts.length != 2) throw fail(404, "not_found", "No route for " + c.path);
        long since;
        try {
            since = ZonedDateTime.now().minus(1, ChronoUnit.valueOf(parts[0])).toInstant().toEpochMilli();
        } catch (IllegalArgumentException | java.time.DateTimeException e) {
            throw fail(400, "invalid_request", "Unknown duration " + parts[0]);
        }
        List<String> resources = parts[1].equalsIgnoreCase("All") ? Arrays.asList("Points", "Ruby") : Arrays.asList(parts[1]);
        List<Object> categories = new ArrayList<>();
        for (String resource : resources) {
            if (!resource.equalsIgnoreCase("Points") && !resource.equalsIgnoreCase("Ruby")) {
                throw fail(400, "invalid_request", "Unknown resource " + resource);
            }
            boolean points = resource.equalsIgnoreCase("Points");
            List<User> users = new ArrayList<>(state.users);
            Map<User, Long> earned = new LinkedHashMap<>();
            for (User u : users) {
                long sum = 0;
                for (Treasure t : u.treasure) {
                    if (t.time >= since) sum += Math.max(0, points ? t.points : t.ruby);
                }
                earned.put(u, sum);
            }
            users.sort(Comparator.comparing((User u) -> -earned.get(u)).thenComparing(u -> u.name));
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                User u = users.get(i);
                rows.add(map("rank", i + 1, "userName", u.name, "mdn", u.mdn, "value", String.valueOf(earned.get(u)),
                        "imageUrl", "", "mdnFlag", u == me));
            }
            categories.add(map("categoryId", points ? "1" : "2", "categoryName", points ? "Points" : "Ruby", "rankData", rows));
        }
        return stub.ok(categories);
    }
}
