/*
 * Backend stand-in for tests (not app code): the quest routes of BackendStub (quest dashboard,
 * avatar and its accessories, missions with their tasks and claims, progress and achievements,
 * daily login rewards), answered from BackendState's catalogues and what each user did.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendState.Accessory;
import backend.BackendState.AvatarCharacter;
import backend.BackendState.Game;
import backend.BackendState.Level;
import backend.BackendState.Mission;
import backend.BackendState.Task;
import backend.BackendState.User;

import static backend.BackendState.blank;
import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.status;

final class QuestRoutes implements BackendStub.Routes {

    private final BackendStub stub;
    private final BackendState state;
    private final GamesRoutes games;

    QuestRoutes(BackendStub stub, GamesRoutes games) {
        this.stub = stub;
        this.state = stub.state;
        this.games = games;
    }

    @Override
    public BackendStub.Reply route(BackendStub.Call c) {
        String[] p = c.path.split("/");
        switch (c.method + " " + c.path) {
            case "GET v2/wm/questDashboard": return questDashboard(c);
            case "GET v1/avatar/details": return avatarDetails(c);
            case "GET v1/wm/avatar/accessories/parts/getAll": return stub.ok(accessories(stub.signedIn(c), true, null));
            case "GET v2/wm/mission/login/mission": return loginMission(c);
            case "GET v1/wm/dailymission/claim": return claimWeeklyTreasure(c);
            case "GET v1/wm/mission/dashboard": return missionDashboard(c, null);
            case "GET v1/wm/progress/dashboard": return progressDashboard(c);
            case "POST v1/wm/mission/claim": return claim(c);
            default: break;
        }
        if (c.method.equals("GET") && c.path.startsWith("v2/avatar/character/") && p.length == 5) return character(c, p[3], p[4]);
        if (c.method.equals("PUT") && c.path.startsWith("v1/wm/avatar/accessories/parts/default/") && p.length == 8) {
            return wear(c, number(p[6]), number(p[7]));
        }
        if (c.method.equals("POST") && c.path.startsWith("v1/avatar/character/accessory/add/") && p.length == 7) {
            return buyAccessory(c, number(p[5]), number(p[6]));
        }
        if (c.method.equals("GET") && c.path.startsWith("v1/wm/mission/category/get/") && p.length == 6) {
            return missionDashboard(c, number(p[5]));
        }
        if (c.method.equals("GET") && c.path.startsWith("v1/wm/mission/category/details/get/") && p.length == 8) {
            return submissions(c, number(p[6]), number(p[7]));
        }
        if (c.method.equals("POST") && c.path.startsWith("v1/wm/mission/start/mission/") && p.length == 6) {
            return startMission(c, number(p[5]));
        }
        if (c.method.equals("POST") && c.path.startsWith("v1/wm/mission/start/submission/") && p.length == 7) {
            return startTask(c, number(p[5]), number(p[6]));
        }
        if (c.method.equals("POST") && c.path.startsWith("v1/wm/mission/complete/submission/") && p.length == 7) {
            return completeTask(c, number(p[5]), number(p[6]));
        }
        return null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw fail(400, "invalid_request", "Not a number: " + s);
        }
    }

    // ---------------------------------------------------------------- levels and the quest dashboard

    /** The user's level as UserLevelModel: points toward the next level (the top one counts as full), the balance. */
    private Map<String, Object> userLevel(User u) {
        int level = state.levelOf(u);
        long earned = BackendState.earnedPoints(u);
        long next = level + 1 < state.levels.size() ? state.levels.get(level + 1).points : Math.max(earned, 1);
        return map("userLevel", level + 1, "levelName", state.levels.get(level).name, "pointsEarned", earned,
                "totalLevelPoints", next, "avatarLevelPercentage", (int) Math.min(100, earned * 100 / next),
                "points", u.points, "ruby", u.ruby);
    }

    private boolean claimed(User u, Mission m) {
        for (Task t : m.tasks) {
            if (!u.tasksClaimed.contains(t.id)) return false;
        }
        return true;
    }

    private int done(User u, Mission m) {
        int n = 0;
        for (Task t : m.tasks) {
            if (u.tasksDone.contains(t.id)) n++;
        }
        return n;
    }

    private int scale(User u, Mission m) {
        return done(u, m) * 100 / m.tasks.size();
    }

    /**
     * GET v2/wm/questDashboard: QuestDashBoardModel. A guest (no access token) gets the catalogue's
     * missions and games with guest set; a user also the avatar, level, balance and progress.
     */
    private BackendStub.Reply questDashboard(BackendStub.Call c) {
        String token = BackendStub.bearer(c);
        User u = blank(token) || token.equals("NA") || token.equals("null") ? null : stub.signedIn(c);
        User view = u != null ? u : new User(0, "", null, null, "", "", 1, 0);
        List<Object> categories = new ArrayList<>();
        boolean newMission = false;
        for (Map.Entry<Integer, String> category : state.missionCategories.entrySet()) {
            List<Object> missions = new ArrayList<>();
            for (Mission m : state.missions) {
                if (m.categoryId != category.getKey() || m.badge != null) continue;
                newMission |= !view.missionsStarted.contains(m.id);
                missions.add(map("id", m.id, "name", m.name, "description", m.description, "image", "", "points", m.points,
                        "ruby", m.ruby, "scale", scale(view, m), "claimed", claimed(view, m),
                        "started", view.missionsStarted.contains(m.id), "categoryId", m.categoryId));
            }
            categories.add(map("categoryId", category.getKey(), "categoryName", category.getValue(), "missions", missions));
        }
        List<Object> gameLists = new ArrayList<>();
        Map<String, Object> list = null;
        for (Game g : state.games) {
            if (list == null || !list.get("gameName").equals(g.category)) {
                list = map("gameId", g.categoryId, "gameName", g.category, "games", new ArrayList<>());
                gameLists.add(list);
            }
            ((List<Object>) list.get("games")).add(map("gameId", g.id, "name", g.name, "description", g.description,
                    "gameImage", "", "gameUrl", games.launchUrl(g), "points", g.points, "ruby", g.ruby,
                    "purchased", view.games.contains(g.id)));
        }
        Map<String, Object> level = userLevel(view);
        Map<String, Object> details = map("avatarImage", "", "avatarLevelPercentage", level.get("avatarLevelPercentage"),
                "avatarLevelValue", String.valueOf(level.get("pointsEarned")), "avatarLevelMaxValue", String.valueOf(level.get("totalLevelPoints")),
                "lavelName", level.get("levelName"), "avatarName", view.avatar == null ? "" : view.avatar.name,
                "avatarUserName", view.name, "notification", "", "points", view.points, "ruby", view.ruby,
                "achievedPoints", level.get("pointsEarned"), "newGame", view.games.isEmpty(), "newMission", newMission);
        return stub.ok(map("guest", u == null, "avatarRegistered", view.avatar != null, "questDashBoardDetails", details,
                "allMissions", categories, "playGameLists", gameLists));
    }

    // ---------------------------------------------------------------- avatar and accessories

    /**
     * GET v2/avatar/character/{answerid}/{gender}: the character the scenario's answer leads to
     * (CharacterModel), now the user's avatar, wearing the free accessories.
     */
    private BackendStub.Reply character(BackendStub.Call c, String answer, String gender) {
        User u = stub.signedIn(c);
        if (!gender.equals("MALE") && !gender.equals("FEMALE")) throw fail(400, "invalid_request", "Unknown gender " + gender);
        AvatarCharacter found = null;
        for (AvatarCharacter a : state.characters) {
            if (String.valueOf(a.answerId).equals(answer)) found = a;
        }
        if (found == null) throw fail(404, "not_found", "No character for answer " + answer);
        u.avatar = found;
        u.gender = gender;
        for (Accessory a : state.accessories) {
            if (a.points == 0) {
                u.accessories.add(a.id);
                u.worn.putIfAbsent(a.partId, a.id);
            }
        }
        return stub.ok(map("character", found.name, "characterDescription", found.about, "description", found.story,
                "imageurl", "", "language", u.languageId, "title", found.title));
    }

    private User withAvatar(BackendStub.Call c) {
        User u = stub.signedIn(c);
        if (u.avatar == null) throw fail(404, "not_found", "No avatar yet: answer the scenario first");
        return u;
    }

    /**
     * AllAccessoryModel of the user's avatar: every accessory of each part (all) or only the one
     * worn (the avatar details), with what is owned, worn and locked by level, the level and the
     * levels; message is set for a refusal.
     */
    private Map<String, Object> accessories(User u, boolean all, String message) {
        if (u.avatar == null) throw fail(404, "not_found", "No avatar yet: answer the scenario first");
        List<Object> parts = new ArrayList<>();
        for (Map.Entry<Integer, String> part : state.accessoryParts.entrySet()) {
            List<Object> items = new ArrayList<>();
            for (Accessory a : state.accessories) {
                boolean worn = a.id == u.worn.getOrDefault(part.getKey(), -1);
                if (a.partId != part.getKey() || (!all && !worn)) continue;
                items.add(map("id", a.id, "accessoryName", a.name, "image", "", "thumbnailImage", "", "points", a.points, "ruby", 0,
                        "purchased", u.accessories.contains(a.id), "defaultAccesory", worn, "selected", worn,
                        "lock", a.level > state.levelOf(u) + 1));
            }
            parts.add(map("id", part.getKey(), "name", part.getValue(), "selected", false, "acessoryList", items));
        }
        List<Object> levels = new ArrayList<>();
        for (int i = 0; i < state.levels.size(); i++) {
            Level l = state.levels.get(i);
            levels.add(map("id", i + 1, "levelName", l.name, "message", map("id", i + 1, "title", l.points + " points", "pointsList", l.perks)));
        }
        return map("characterId", u.avatar.answerId, "characterName", u.avatar.name, "success", message == null,
                "message", message == null ? "" : message, "userLevel", userLevel(u), "avatarAccessoryParts", parts,
                "avatarLevelList", levels);
    }

    /** GET v1/avatar/details: the avatar with what it wears, its level and the levels. */
    private BackendStub.Reply avatarDetails(BackendStub.Call c) {
        return stub.ok(accessories(withAvatar(c), false, null));
    }

    private Accessory accessory(int partId, int accessoryId) {
        for (Accessory a : state.accessories) {
            if (a.id == accessoryId && a.partId == partId) return a;
        }
        throw fail(404, "not_found", "No accessory " + accessoryId + " for part " + partId);
    }

    /** PUT v1/wm/avatar/accessories/parts/default/{partId}/{accessoryId}: the avatar wears an accessory it owns (OtpResponse status). */
    private BackendStub.Reply wear(BackendStub.Call c, int partId, int accessoryId) {
        User u = withAvatar(c);
        Accessory a = accessory(partId, accessoryId);
        if (!u.accessories.contains(a.id)) return stub.ok(status("Buy this accessory first"));
        u.worn.put(partId, a.id);
        return stub.ok(status("success"));
    }

    /**
     * POST v1/avatar/character/accessory/add/{partId}/{accessoryId}: buys an accessory with points
     * and wears it; replies the treasure chest (AllAccessoryModel), success false with the reason
     * for a locked, owned or too dear one.
     */
    private BackendStub.Reply buyAccessory(BackendStub.Call c, int partId, int accessoryId) {
        User u = withAvatar(c);
        Accessory a = accessory(partId, accessoryId);
        String refusal = null;
        if (a.level > state.levelOf(u) + 1) refusal = "Reach level " + a.level + " to unlock this accessory";
        else if (u.accessories.contains(a.id)) refusal = "Accessory already purchased";
        else if (!state.earn(u, "Accessory " + a.name, -a.points, 0)) refusal = "Insufficient points";
        if (refusal == null) {
            u.accessories.add(a.id);
            u.worn.put(partId, a.id);
        }
        return stub.ok(accessories(u, true, refusal));
    }

    // ---------------------------------------------------------------- daily login

    /**
     * GET v2/wm/mission/login/mission: LoginMissionDetailModel. Today counts as a login day (its
     * points are earned once); days 1 to 6 of the login week and its treasure, open once all six
     * are logged in. A week ends seven days after it started.
     */
    private BackendStub.Reply loginMission(BackendStub.Call c) {
        User u = stub.signedIn(c);
        LocalDate today = LocalDate.now();
        if (u.loginWeekStart == null || !today.isBefore(u.loginWeekStart.plusDays(7))) {
            u.loginWeekStart = today;
            u.weeklyTreasureClaimed = false;
        }
        int todayIndex = (int) (today.toEpochDay() - u.loginWeekStart.toEpochDay());
        if (u.loginDays.add(today) && todayIndex < state.loginDayPoints.length) {
            state.earn(u, "Daily login day " + (todayIndex + 1), state.loginDayPoints[todayIndex], 0);
        }
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < state.loginDayPoints.length; i++) {
            LocalDate day = u.loginWeekStart.plusDays(i);
            days.add(map("day", String.valueOf(i + 1), "points", state.loginDayPoints[i], "enabled", u.loginDays.contains(day),
                    "missed", day.isBefore(today) && !u.loginDays.contains(day), "currentDay", day.equals(today)));
        }
        return stub.ok(map("title", "Daily login", "description", "Log in every day to collect points",
                "dailyMissionDetails", map("title", "Points for each day", "loginDetailsList", days),
                "weeklyLogin", map("title", "Weekly treasure", "description", "Log in every day for a week to open the treasure",
                        "imageUrl", "", "enabled", weekComplete(u) && !u.weeklyTreasureClaimed)));
    }

    private boolean weekComplete(User u) {
        if (u.loginWeekStart == null) return false;
        for (int i = 0; i < state.loginDayPoints.length; i++) {
            if (!u.loginDays.contains(u.loginWeekStart.plusDays(i))) return false;
        }
        return true;
    }

    /** GET v1/wm/dailymission/claim: the week's treasure (ClaimResponse), once a full login week is in; a second claim is refused. */
    private BackendStub.Reply claimWeeklyTreasure(BackendStub.Call c) {
        User u = stub.signedIn(c);
        if (u.weeklyTreasureClaimed) return stub.ok(status("Treasure already claimed this week"));
        if (!weekComplete(u)) return stub.ok(status("Log in every day of the week to open the treasure"));
        u.weeklyTreasureClaimed = true;
        state.earn(u, "Weekly login treasure", state.weeklyTreasurePoints, state.weeklyTreasureRuby);
        return stub.ok(map("status", "success", "points", state.weeklyTreasurePoints, "ruby", state.weeklyTreasureRuby));
    }

    // ---------------------------------------------------------------- missions

    private Mission mission(int id) {
        for (Mission m : state.missions) {
            if (m.id == id) return m;
        }
        throw fail(404, "not_found", "No mission " + id);
    }

    private Task task(Mission m, int id) {
        for (Task t : m.tasks) {
            if (t.id == id) return t;
        }
        throw fail(404, "not_found", "No sub-mission " + id + " in mission " + m.id);
    }

    /**
     * GET v1/wm/mission/dashboard (categoryId null) and v1/wm/mission/category/get/{categoryId}:
     * MissionDashBoardModel, the categories and their missions (badges aside) with the user's
     * progress, and the user's balance.
     */
    private BackendStub.Reply missionDashboard(BackendStub.Call c, Integer categoryId) {
        User u = stub.signedIn(c);
        if (categoryId != null && !state.missionCategories.containsKey(categoryId)) throw fail(404, "not_found", "No mission category " + categoryId);
        List<Object> categoryDetails = new ArrayList<>();
        List<Object> all = new ArrayList<>();
        for (Map.Entry<Integer, String> category : state.missionCategories.entrySet()) {
            if (categoryId != null && !categoryId.equals(category.getKey())) continue;
            List<Object> missions = new ArrayList<>();
            for (Mission m : state.missions) {
                if (m.categoryId != category.getKey() || m.badge != null) continue;
                missions.add(map("missionId", m.id, "missionName", m.name, "description", m.description, "image", "",
                        "points", m.points, "ruby", m.ruby, "claimed", claimed(u, m), "started", u.missionsStarted.contains(m.id),
                        "validTime", validTime(m), "scale", scale(u, m), "challenge", map("id", m.id, "title", m.challenge)));
            }
            if (missions.isEmpty()) continue;
            categoryDetails.add(map("id", category.getKey(), "name", category.getValue(), "imageUrl", ""));
            all.add(map("categoryId", category.getKey(), "categoryName", category.getValue(), "missionsList", missions));
        }
        return stub.ok(map("categoryDetails", categoryDetails, "allMissions", all, "totalRewards", map("points", u.points, "ruby", u.ruby)));
    }

    private static String validTime(Mission m) {
        return m.categoryId == 3 ? "Ends today" : "30 days left";
    }

    /** AllSubmissions: the mission, its challenge with each task (SubMission) as the user has it, its how-to message. */
    private Map<String, Object> allSubmissions(User u, Mission m) {
        List<Object> tasks = new ArrayList<>();
        for (Task t : m.tasks) {
            boolean done = u.tasksDone.contains(t.id);
            tasks.add(map("id", t.id, "description", t.description, "taskConfig", t.action, "started", u.tasksStarted.contains(t.id),
                    "completed", done, "scale", done ? 100 : 0, "totalDays", 1, "completedDays", done ? 1 : 0));
        }
        return map("missionId", m.id, "missionName", m.name, "description", m.description, "image", "", "badgeImageUrl", "",
                "points", m.points, "ruby", m.ruby, "started", u.missionsStarted.contains(m.id), "validTime", validTime(m),
                "challenge", map("id", m.id, "title", m.challenge, "subMissions", tasks),
                "message", map("id", m.id, "title", "How to join", "pointsList", m.howToJoin));
    }

    /** GET v1/wm/mission/category/details/get/{missionId}/{stage}: AllSubmissions; stage 1 a mission, 2 one in progress, 3 a badge. */
    private BackendStub.Reply submissions(BackendStub.Call c, int missionId, int stage) {
        User u = stub.signedIn(c);
        if (stage < 1 || stage > 3) throw fail(400, "invalid_request", "Unknown stage " + stage);
        return stub.ok(allSubmissions(u, mission(missionId)));
    }

    /** POST v1/wm/mission/start/mission/{missionId}: the user takes the mission on ("Success"). */
    private BackendStub.Reply startMission(BackendStub.Call c, int missionId) {
        User u = stub.signedIn(c);
        Mission m = mission(missionId);
        if (!u.missionsStarted.add(m.id)) return stub.ok(status("Mission already started"));
        return stub.ok(status("Success"));
    }

    /** POST v1/wm/mission/start/submission/{missionId}/{submissionId}: the task (and its mission) starts; the status names what to open for it. */
    private BackendStub.Reply startTask(BackendStub.Call c, int missionId, int taskId) {
        User u = stub.signedIn(c);
        Mission m = mission(missionId);
        Task t = task(m, taskId);
        u.missionsStarted.add(m.id);
        u.tasksStarted.add(t.id);
        return stub.ok(status(t.action));
    }

    /** POST v1/wm/mission/complete/submission/{missionId}/{submissionId}: a started task is done ("success"). */
    private BackendStub.Reply completeTask(BackendStub.Call c, int missionId, int taskId) {
        User u = stub.signedIn(c);
        Task t = task(mission(missionId), taskId);
        if (!u.tasksStarted.contains(t.id)) return stub.ok(status("Start this sub-mission first"));
        u.tasksDone.add(t.id);
        return stub.ok(status("success"));
    }

    /**
     * POST v1/wm/mission/claim, body a JSON array of sub-mission ids: each must be done and not
     * claimed yet, or nothing is claimed and the status says why. A mission whose tasks are then
     * all claimed pays its reward (ClaimResponse: what was earned).
     */
    private BackendStub.Reply claim(BackendStub.Call c) {
        User u = stub.signedIn(c);
        JsonArray ids;
        try {
            ids = JsonParser.parseString(stub.crypto.openRequest(c.body)).getAsJsonArray();
        } catch (Exception e) {
            throw fail(400, "invalid_request", "The body must be a list of sub-mission ids");
        }
        Set<Integer> claim = new LinkedHashSet<>();
        for (JsonElement id : ids) claim.add(id.getAsInt());
        Set<Mission> touched = new LinkedHashSet<>();
        for (int id : claim) {
            Mission owner = null;
            for (Mission m : state.missions) {
                for (Task t : m.tasks) {
                    if (t.id == id) owner = m;
                }
            }
            if (owner == null) throw fail(404, "not_found", "No sub-mission " + id);
            if (u.tasksClaimed.contains(id)) return stub.ok(status("Reward already claimed"));
            if (!u.tasksDone.contains(id)) return stub.ok(status("Complete the mission before claiming"));
            touched.add(owner);
        }
        if (claim.isEmpty()) return stub.ok(status("No sub-missions to claim"));
        u.tasksClaimed.addAll(claim);
        long points = 0;
        long ruby = 0;
        for (Mission m : touched) {
            if (claimed(u, m)) {
                state.earn(u, "Mission " + m.name, m.points, m.ruby);
                points += m.points;
                ruby += m.ruby;
            }
        }
        return stub.ok(map("status", "success", "points", points, "ruby", ruby));
    }

    /**
     * GET v1/wm/progress/dashboard: ProgressDashBoardModel, the missions in progress (started, not
     * all claimed) with their tasks, and the badges with how far the user is.
     */
    private BackendStub.Reply progressDashboard(BackendStub.Call c) {
        User u = stub.signedIn(c);
        List<Object> progress = new ArrayList<>();
        List<Object> badges = new ArrayList<>();
        for (Map.Entry<Integer, String> category : state.missionCategories.entrySet()) {
            List<Object> missions = new ArrayList<>();
            for (Mission m : state.missions) {
                if (m.categoryId != category.getKey()) continue;
                if (m.badge != null) {
                    badges.add(map("id", m.id, "missionId", m.id, "badgesName", m.badge, "badgeImageUrl", "",
                            "totalTask", m.tasks.size(), "completedSubtask", done(u, m), "locked", !claimed(u, m)));
                } else if (u.missionsStarted.contains(m.id) && !claimed(u, m)) {
                    List<Object> tasks = new ArrayList<>();
                    for (Task t : m.tasks) {
                        if (!u.tasksClaimed.contains(t.id)) tasks.add(map("submissionId", t.id));
                    }
                    missions.add(map("missionId", m.id, "missionName", m.name, "imageUrl", "", "description", m.description,
                            "subMissionCount", m.tasks.size(), "completedSubmission", done(u, m),
                            "submissionComPletePercentage", scale(u, m), "points", m.points, "ruby", m.ruby, "userSubmission", tasks));
                }
            }
            if (!missions.isEmpty()) {
                progress.add(map("categoryId", category.getKey(), "categoryName", category.getValue(), "userMissions", missions));
            }
        }
        return stub.ok(map("categoryId", 0, "categoryName", "Progress", "message", "", "badgesDtoList", badges,
                "progressdashBoardList", progress));
    }
}
