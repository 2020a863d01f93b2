/*
 * Backend stand-in for tests (not app code): the in-memory state behind BackendStub. Devices and
 * their temp tokens, users, OTPs with their outbox (what an SMS or mail would bring), access
 * tokens. Start command: see BackendStub.
 */
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BackendState {

    /** How long an order waits for its payment before it expires. */
    static final long PAYMENT_WINDOW_MS = 3 * 60 * 60 * 1000L;
    /** Wrong PINs in a row after which the account is locked (423) until a PIN reset. */
    static final int MAX_WRONG_PINS = 3;
    /** OTPs sent to one address without a successful validation, after which sending answers 429. */
    static final int MAX_OTP_SENDS = 5;

    public static final class User {
        public final long id;
        public final String userId;
        public String email;
        public String mdn;
        public String name;
        public final int signupSource;
        public String pin;
        public int languageId;
        public boolean locked;
        /** The dashboard's comma-separated coach-mark status: the home and the mix-and-match coach marks, DEFAULT until done. */
        public String coachMarkStatus = "DEFAULT,DEFAULT";
        int wrongPins;
        public final Set<String> devices = new LinkedHashSet<>();
        /** Points and ruby the user holds; they change only through BackendState.earn, which records each change. */
        public long points;
        public long ruby;
        /** Every change of points and ruby, oldest first (the treasure history). */
        public final List<Treasure> treasure = new ArrayList<>();
        /** Games bought (ids). */
        public final Set<Long> games = new LinkedHashSet<>();
        /** The avatar's character (null until the scenario answers are in) and gender (MALE, FEMALE). */
        public AvatarCharacter avatar;
        public String gender;
        /** Accessories owned (ids) and the one worn on each part (part id to accessory id). */
        public final Set<Integer> accessories = new LinkedHashSet<>();
        public final Map<Integer, Integer> worn = new HashMap<>();
        /** Missions started, and the tasks (sub-missions, ids unique over all missions) started, done and claimed. */
        public final Set<Integer> missionsStarted = new LinkedHashSet<>();
        public final Set<Integer> tasksStarted = new LinkedHashSet<>();
        public final Set<Integer> tasksDone = new LinkedHashSet<>();
        public final Set<Integer> tasksClaimed = new LinkedHashSet<>();
        /** Daily login: the days the login mission saw the user, the first day of the login week, its treasure claimed. */
        public final Set<LocalDate> loginDays = new LinkedHashSet<>();
        public LocalDate loginWeekStart;
        public boolean weeklyTreasureClaimed;

        // ---- home, profile and help (HomeRoutes, ProfileRoutes)
        /** The SIM as the dashboard reports it: the number is active, the identity (KYC) is checked. */
        public boolean mdnActive;
        public boolean kycStatus;
        /** The wallet's balance in rupiah. */
        public long balance;
        public String alternateNumber;
        public boolean googleConnected;
        public boolean facebookConnected;
        /** Made on the first request for it. */
        public String referralCode;
        /** The user's notifications (the route lists them newest first). */
        public final List<Notification> notifications = new ArrayList<>();
        /** Delivery addresses the user saved (the SIM order's and the profile's). */
        public final List<Address> addresses = new ArrayList<>();
        /** The identity card number once KYC has passed ("passport" for a passport and selfie). */
        public String nik;
        /** Blocked from linking a SIM by a scan (it scanned a blocked SIM). */
        public boolean simScanBlocked;
        /** The KYC photos sent so far (passport, selfie). */
        public final List<String> kycPhotos = new ArrayList<>();

        User(long id, String userId, String email, String mdn, String name, String pin, int languageId, int signupSource) {
            this.id = id;
            this.userId = userId;
            this.email = email;
            this.mdn = mdn;
            this.name = name;
            this.pin = pin;
            this.languageId = languageId;
            this.signupSource = signupSource;
        }

        /** Where this user's OTPs go: the number and the email, as far as known. */
        List<String> contacts() {
            List<String> out = new ArrayList<>();
            if (!blank(mdn)) out.add(mdn);
            if (!blank(email)) out.add(email);
            if (out.isEmpty()) out.add(userId);
            return out;
        }
    }

    /** One change of a user's points and ruby: earned (positive) or spent (negative). */
    public static final class Treasure {
        public final String id;
        public final String name;
        public final long points;
        public final long ruby;
        public final long time; // epoch milliseconds

        Treasure(String id, String name, long points, long ruby, long time) {
            this.id = id;
            this.name = name;
            this.points = points;
            this.ruby = ruby;
            this.time = time;
        }
    }

    /**
     * An order and its payment (a SIM order, a plan order, ...): made by the order routes, read by
     * the payment, history and provisioning routes. details holds the order's fields under the
     * JSON names the history sends (model.history.PaymentHistoryDTOlist: mdn, planName, ...).
     */
    public static final class Transaction {
        public final long id;
        public final User user;
        public final String kind;
        public long amount;
        /** The PaymentStatus name; the payment stand-in leaves it waiting, only a test marks it PAYMENT_SUCCESS. */
        public String status = "INITIATED";
        public final long created = System.currentTimeMillis();
        public final Map<String, Object> details = new LinkedHashMap<>();
        /** Until when (epoch milliseconds) a waiting order may be paid; after that the app's expiry call expires it. */
        public long payBefore = created + PAYMENT_WINDOW_MS;
        /** The delivery tracking history of a SIM order, newest first, as the tracking route sends it: desc, date. */
        public final List<Map<String, Object>> tracking = new ArrayList<>();

        /** A delivery step reached now (the courier's update), put first in the tracking history. */
        public void track(String desc) {
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("desc", desc);
            step.put("date", HistoryRoutes.wib(System.currentTimeMillis(), "dd-MM-yyyy HH:mm:ss"));
            tracking.add(0, step);
        }

        Transaction(long id, User user, String kind, long amount) {
            this.id = id;
            this.user = user;
            this.kind = kind;
            this.amount = amount;
        }
    }

    /** A notification to one user (model.NotificationModel). */
    public static final class Notification {
        public final String title;
        public final String description;
        public final long time; // epoch milliseconds

        public Notification(String title, String description, long time) {
            this.title = title;
            this.description = description;
            this.time = time;
        }
    }

    /** A round place with 4G coverage. */
    public static final class Area {
        public final String name;
        public final double latitude;
        public final double longitude;
        public final double radiusKm;

        public Area(String name, double latitude, double longitude, double radiusKm) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radiusKm = radiusKm;
        }

        boolean contains(double lat, double lng) {
            double kmPerDegree = 111.2;
            double dy = (lat - latitude) * kmPerDegree;
            double dx = (lng - longitude) * kmPerDegree * Math.cos(Math.toRadians(latitude));
            return Math.hypot(dx, dy) <= radiusKm;
        }
    }

    /** A "was this useful" answer to a FAQ question. */
    public static final class FaqAnswer {
        public final User user;
        public final long questionId;
        public final boolean useful;

        FaqAnswer(User user, long questionId, boolean useful) {
            this.user = user;
            this.questionId = questionId;
            this.useful = useful;
        }
    }

    enum Purpose { SIGNUP, RESET, DEVICE }

    static final class Otp {
        final String token;
        final Purpose purpose;
        final List<String> targets; // normalised addresses (key)
        final User user;        // RESET and DEVICE
        final String deviceId;  // DEVICE
        String code;
        boolean verified;

        Otp(String token, Purpose purpose, List<String> targets, User user, String deviceId) {
            this.token = token;
            this.purpose = purpose;
            this.targets = targets;
            this.user = user;
            this.deviceId = deviceId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;

    final Map<String, String> tempTokens = new HashMap<>();   // temp token -> device id
    final Map<String, User> accessTokens = new HashMap<>();   // access token -> user
    final List<User> users = new ArrayList<>();
    final Map<String, Otp> otps = new HashMap<>();           // otp token -> OTP
    final Map<String, List<String>> outbox = new HashMap<>(); // normalised address -> codes sent
    final Map<String, Integer> otpSends = new HashMap<>();    // normalised address -> unvalidated sends
    public final List<Transaction> transactions = new ArrayList<>();
    private long nextTransactionId = 1001;
    /** Plans: catalogue, plan orders and usage (PlanRoutes). */
    public final PlanRoutes.Store plans = new PlanRoutes.Store(this);

    // ---- home, profile and help (HomeRoutes, ProfileRoutes, HelpRoutes): catalogues in the JSON
    // shapes of the app's models, seeded in HomeRoutes and HelpRoutes; tests may change them, and
    // the deals, games and news areas' catalogues can feed the dashboard's lists.
    /** The dashboard's carousel cards (model.ImageList): imageId 1 order a SIM, 2 guest, 3 activate the SIM, 4 pending payment. */
    public final List<Map<String, Object>> carouselCards = HomeRoutes.seedCarouselCards();
    /** The title of the dashboard's games section (the games catalogue). */
    public String dashboardGamesTitle = "Popular games";
    /** The dashboard's highlights (model.highlighed.EventsModel): a title and the page it opens (null: coming soon). */
    public final List<Map<String, Object>> highlights = HomeRoutes.seedHighlights();
    public String highlightsTitle = "Highlights";
    /** Places with 4G coverage. */
    public final List<Area> coverage = new ArrayList<>(Arrays.asList(new Area("Jakarta", -6.2, 106.82, 30), new Area("Bandung", -6.91, 107.61, 20)));
    /** FAQ (model.FAQModel): categories with their questions (questionId, question, answer lines). */
    public final List<Map<String, Object>> faq = HelpRoutes.seedFaq();
    /** Every "was this useful" answer given, oldest first. */
    public final List<FaqAnswer> faqAnswers = new ArrayList<>();

    // ---------------------------------------------------------------- history and news catalogues (HistoryRoutes, NewsRoutes)

    /** The payment guides: payment method id -> guide type ("1" how to pay, "2" the payment app's steps) -> guide name -> steps, each led by "#". */
    public final Map<Integer, Map<String, Map<String, String>>> paymentGuides = HistoryRoutes.seedGuides();
    /** The news articles, in the order the news list shows them; categories in the order they first appear. */
    public final List<NewsArticle> news = NewsRoutes.seed();

    /** One news article; its id is what the app sends for its details (the article's source id). */
    public static final class NewsArticle {
        public final String id;
        public final String category;
        public final String source;
        public final String title;
        public final String description;
        public final String content;
        public final String publishedAt;

        public NewsArticle(String id, String category, String source, String title, String description, String content, String publishedAt) {
            this.id = id;
            this.category = category;
            this.source = source;
            this.title = title;
            this.description = description;
            this.content = content;
            this.publishedAt = publishedAt;
        }
    }

    private long nextId = 5001;

    BackendState() {
        seedSim();
    }

    synchronized void clear() {
        tempTokens.clear();
        accessTokens.clear();
        users.clear();
        otps.clear();
        outbox.clear();
        otpSends.clear();
        transactions.clear();
        plans.seed();
        faqAnswers.clear();
        seedDeals();
        paymentGuides.clear();
        paymentGuides.putAll(HistoryRoutes.seedGuides());
        news.clear();
        news.addAll(NewsRoutes.seed());
        nextUserId = 1;
        nextTransactionId = 1001;
        seedQuests();
        nextId = 5001;
        clearSim();
    }

    // ---------------------------------------------------------------- games, avatar, quests and missions (GamesRoutes, QuestRoutes)

    /** A game of the catalogue: the games dashboard lists it in its category, its sheet shows its challenge and messages. */
    public static final class Game {
        public final long id;
        public final String name;
        public final String description;
        public final int categoryId;
        public final String category;
        public long points;
        public long ruby;
        public final String challenge;
        public final List<String> challengePoints;
        public final List<String> howToPlay;

        Game(long id, String name, String description, int categoryId, String category, long points, long ruby,
             String challenge, List<String> challengePoints, List<String> howToPlay) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.categoryId = categoryId;
            this.category = category;
            this.points = points;
            this.ruby = ruby;
            this.challenge = challenge;
            this.challengePoints = challengePoints;
            this.howToPlay = howToPlay;
        }
    }

    /** A task of a mission (a sub-mission); action is what the app opens to do it (game, news, refer, ...). */
    public static final class Task {
        public final int id;
        public final String description;
        public final String action;

        Task(int id, String description, String action) {
            this.id = id;
            this.description = description;
            this.action = action;
        }
    }

    /** A mission of a category (3 daily, 4 latest); a badge mission (badge not null) is an achievement of the progress screen. */
    public static final class Mission {
        public final int id;
        public final int categoryId;
        public final String name;
        public final String description;
        public long points;
        public long ruby;
        public final String challenge;
        public final List<Task> tasks;
        public final List<String> howToJoin;
        public final String badge;

        Mission(int id, int categoryId, String name, String description, long points, long ruby, String challenge,
                List<Task> tasks, List<String> howToJoin, String badge) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.description = description;
            this.points = points;
            this.ruby = ruby;
            this.challenge = challenge;
            this.tasks = tasks;
            this.howToJoin = howToJoin;
            this.badge = badge;
        }
    }

    /** An avatar character: the answer of the scenario's second question that leads to it (16 to 19). */
    public static final class AvatarCharacter {
        public final int answerId;
        public final String name;
        public final String title;
        public final String story;
        public final String about;

        AvatarCharacter(int answerId, String name, String title, String story, String about) {
            this.answerId = answerId;
            this.name = name;
            this.title = title;
            this.story = story;
            this.about = about;
        }
    }

    /** An accessory of the treasure chest for a part (1 head, 2 upper body, 3 lower body); free ones every avatar owns; locked below its level. */
    public static final class Accessory {
        public final int id;
        public final int partId;
        public final String name;
        public long points;
        public final int level;

        Accessory(int id, int partId, String name, long points, int level) {
            this.id = id;
            this.partId = partId;
            this.name = name;
            this.points = points;
            this.level = level;
        }
    }

    /** An avatar level: its name, the points earned in all that reach it, and what it brings. */
    public static final class Level {
        public final String name;
        public final long points;
        public final List<String> perks;

        Level(String name, long points, List<String> perks) {
            this.name = name;
            this.points = points;
            this.perks = perks;
        }
    }

    public final List<Game> games = new ArrayList<>();
    public final Map<Integer, String> missionCategories = new LinkedHashMap<>();
    public final List<Mission> missions = new ArrayList<>();
    public final List<AvatarCharacter> characters = new ArrayList<>();
    public final Map<Integer, String> accessoryParts = new LinkedHashMap<>();
    public final List<Accessory> accessories = new ArrayList<>();
    public final List<Level> levels = new ArrayList<>();
    /** Points of days 1 to 6 of the login week, and the treasure of a full week. */
    public final long[] loginDayPoints = {5, 10, 15, 20, 25, 30};
    public long weeklyTreasurePoints = 100;
    public long weeklyTreasureRuby = 1;

    {
        seedQuests();
    }

    /** The catalogues as the stand-in starts: games, mission categories and missions, characters, accessories, levels. */
    private void seedQuests() {
        games.clear();
        games.add(new Game(1, "Fruit Slice", "Slice the fruit, spare the bombs", 1, "Arcade", 0, 0, "Score 500 in one round",
                Arrays.asList("Slice three fruits in one swipe", "Score 500 in one round"), Arrays.asList("Swipe across the fruit", "Avoid the bombs")));
        games.add(new Game(2, "Space Runner", "Run through the asteroid field", 1, "Arcade", 50, 0, "Reach level 3",
                Arrays.asList("Collect 20 stars", "Reach level 3"), Arrays.asList("Tap to jump", "Collect stars for points")));
        games.add(new Game(3, "Word Hunt", "Find the hidden words", 2, "Puzzle", 30, 1, "Find ten words",
                Arrays.asList("Find ten words"), Arrays.asList("Drag across the letters to make a word")));
        missionCategories.clear();
        missionCategories.put(3, "Daily missions");
        missionCategories.put(4, "Latest missions");
        missionCategories.put(5, "Badges");
        missions.clear();
        missions.add(new Mission(1, 3, "Daily player", "Play a game today", 20, 0, "Play one game",
                Arrays.asList(new Task(11, "Play any game", "game")), Arrays.asList("Tap Go", "Play a game to the end"), null));
        missions.add(new Mission(2, 4, "News reader", "Read the news and play", 50, 2, "Two things to do",
                Arrays.asList(new Task(21, "Read a news article", "news"), new Task(22, "Play any game", "game")),
                Arrays.asList("Start the mission", "Do both tasks", "Claim your reward"), null));
        missions.add(new Mission(3, 5, "Gamer badge", "Play games to earn the badge", 80, 0, "Play a game",
                Arrays.asList(new Task(31, "Play any game", "games")), Arrays.asList("Play a game to earn the badge"), "Gamer"));
        characters.clear();
        characters.add(new AvatarCharacter(16, "The Thinker", "A thoughtful story", "You look for ideas wherever you go.", "Thinkers plan before they play."));
        characters.add(new AvatarCharacter(17, "The Challenger", "A bold story", "You love a challenge.", "Challengers never give up."));
        characters.add(new AvatarCharacter(18, "The Trendsetter", "A social story", "You meet new people everywhere.", "Trendsetters start what others follow."));
        characters.add(new AvatarCharacter(19, "The Explorer", "A curious story", "You try new things.", "Explorers find the way first."));
        accessoryParts.clear();
        accessoryParts.put(1, "Head");
        accessoryParts.put(2, "Upper body");
        accessoryParts.put(3, "Lower body");
        accessories.clear();
        accessories.add(new Accessory(101, 1, "Plain hair", 0, 1));
        accessories.add(new Accessory(102, 1, "Red cap", 40, 1));
        accessories.add(new Accessory(103, 1, "Golden crown", 300, 3));
        accessories.add(new Accessory(201, 2, "White shirt", 0, 1));
        accessories.add(new Accessory(202, 2, "Denim jacket", 60, 1));
        accessories.add(new Accessory(301, 3, "Jeans", 0, 1));
        accessories.add(new Accessory(302, 3, "Shorts", 30, 2));
        levels.clear();
        levels.add(new Level("Rookie", 0, Arrays.asList("Free outfit", "Daily missions")));
        levels.add(new Level("Grande", 200, Arrays.asList("Shorts in the treasure chest", "Latest missions")));
        levels.add(new Level("Venti", 500, Arrays.asList("Golden crown in the treasure chest")));
    }

    /** Points earned in all (spending does not count), which set the avatar's level. */
    static long earnedPoints(User u) {
        long earned = 0;
        for (Treasure t : u.treasure) earned += Math.max(0, t.points);
        return earned;
    }

    /** The index in levels of the user's level. */
    int levelOf(User u) {
        int level = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (earnedPoints(u) >= levels.get(i).points) level = i;
        }
        return level;
    }

    // ---------------------------------------------------------------- SIM order and activation
    // Catalogues the stand-in seeds (tests may change them) and the SIM orders the requests make
    // (SimRoutes); their payment is the order's Transaction (PaymentRoutes).

    /** A number of the catalogue (0-form digits): free, held by an order, or a user's active number. */
    public static final class Number {
        public final String mdn;
        public final boolean premier;
        public final long price;
        public SimOrder order;
        public User owner;

        Number(String mdn, boolean premier, long price) {
            this.mdn = mdn;
            this.premier = premier;
            this.price = price;
        }
    }

    /** A SIM card the operator issued, by its 20-digit ICCID; a user who has one links it by a scan. */
    public static final class SimCard {
        public final String iccid;
        public User holder;
        public SimOrder order;
        public boolean blocked;

        public SimCard(String iccid) {
            this.iccid = iccid;
        }
    }

    /** A delivery area the city search finds; its zone sets the couriers' price. */
    public static final class City {
        public final long id;
        public final String name;
        public final String pinCode;
        public final int zone;

        City(long id, String name, String pinCode, int zone) {
            this.id = id;
            this.name = name;
            this.pinCode = pinCode;
            this.zone = zone;
        }
    }

    /** A delivery channel: its fee is base + perZone * the city's zone; zones beyond maxZone it does not serve. */
    public static final class Courier {
        public final int id;
        public final String name;
        public final long base;
        public final long perZone;
        public final int maxZone;
        public final String days;

        Courier(int id, String name, long base, long perZone, int maxZone, String days) {
            this.id = id;
            this.name = name;
            this.base = base;
            this.perZone = perZone;
            this.maxZone = maxZone;
            this.days = days;
        }
    }

    public static final class Voucher {
        public final String code;
        public final String description;
        public final long amount;
        public final String validDate;

        Voucher(String code, String description, long amount, String validDate) {
            this.code = code;
            this.description = description;
            this.amount = amount;
            this.validDate = validDate;
        }
    }

    /** A referral code: an agent's (the agent hands the SIM over, no delivery) or a user's (a discount). */
    public static final class Referral {
        public final String code;
        public final String type;
        public final long amount;
        public boolean valid = true;

        Referral(String code, String type, long amount) {
            this.code = code;
            this.type = type;
            this.amount = amount;
        }
    }

    /** A way to pay, offered for amounts from min to max; actionType "Deep Link" opens the wallet's app. */
    public static final class PaymentMethod {
        public final int id;
        public final int categoryId;
        public final String categoryName;
        public final String brandName;
        public final String actionType;
        public final long min;
        public final long max;

        PaymentMethod(int id, int categoryId, String categoryName, String brandName, String actionType, long min, long max) {
            this.id = id;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.brandName = brandName;
            this.actionType = actionType;
            this.min = min;
            this.max = max;
        }
    }

    public static final class Address {
        public final long id;
        public final User user;
        public String name;
        public String mobileNo;
        public City city;
        public String cityName;
        public int pin;
        public String detail;
        public String locality;
        public Double latitude;
        public Double longitude;
        public String type;

        Address(long id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    /** The population register: an identity card (NIK) with its family card (KK) and the numbers registered on it. */
    public static final class Citizen {
        public final String nik;
        public final String kk;
        public final List<String> mdns = new ArrayList<>();

        Citizen(String nik, String kk) {
            this.nik = nik;
            this.kk = kk;
        }
    }

    /** A SIM order: its number, delivery, discounts and the SIM card; its payment is the transaction. */
    public static final class SimOrder {
        public final Transaction transaction;
        public Number number;
        public boolean online;
        public int stage;
        public Address address;
        public Courier courier;
        public Voucher voucher;
        public Referral referral;
        public SimCard sim;
        /** Placed at a total of zero (no payment). */
        public boolean placed;
        /** Provisioning of the number onto the user's own SIM has started. */
        public boolean provisioned;
        /** The number is live on the SIM. */
        public boolean active;

        SimOrder(Transaction transaction) {
            this.transaction = transaction;
        }
    }

    public final List<String> mdnPrefixes = new ArrayList<>();
    public final Map<String, Number> numbers = new LinkedHashMap<>();
    public final Map<String, SimCard> simCards = new LinkedHashMap<>();
    public final List<City> cities = new ArrayList<>();
    public final List<Courier> couriers = new ArrayList<>();
    public final List<Voucher> vouchers = new ArrayList<>();
    public final Map<String, Referral> referrals = new LinkedHashMap<>();
    public final List<PaymentMethod> paymentMethods = new ArrayList<>();
    public final Map<String, Citizen> citizens = new LinkedHashMap<>();
    public final List<SimOrder> simOrders = new ArrayList<>();

    /** A new saved address of the user (the routes fill it in; a test may, as an earlier order would have). */
    public Address newAddress(User u) {
        Address a = new Address(nextId++, u);
        u.addresses.add(a);
        return a;
    }

    /** The catalogue's voucher with this code (any case), or null. */
    Voucher voucher(String code) {
        for (Voucher v : vouchers) {
            if (v.code.equalsIgnoreCase(code)) return v;
        }
        return null;
    }

    /** The referral with this code, in any case, for SIM and plan orders; an unknown code is 404. */
    Referral referral(String code) {
        Referral r = referrals.get(code.trim().toUpperCase(Locale.ROOT));
        if (r == null) throw BackendStub.fail(404, "not_found", "Referral code " + code + " does not exist");
        return r;
    }

    /**
     * A new SIM order of the user, delivered, holding the catalogue's number with these digits (a
     * new regular one when the catalogue has none, as a test may give it): the order route fills in
     * the rest, a test may too (paid, live, its SIM), as the order flow leaves one.
     */
    public SimOrder newSimOrder(User u, String mdn) {
        SimOrder o = new SimOrder(newTransaction(u, SimRoutes.KIND, 0));
        o.online = true;
        o.number = numbers.containsKey(mdn) ? numbers.get(mdn) : new Number(mdn, false, 25000);
        simOrders.add(o);
        return o;
    }

    SimOrder simOrder(long transactionId) {
        for (SimOrder o : simOrders) {
            if (o.transaction.id == transactionId) return o;
        }
        return null;
    }

    private void clearSim() {
        mdnPrefixes.clear();
        numbers.clear();
        simCards.clear();
        cities.clear();
        couriers.clear();
        vouchers.clear();
        referrals.clear();
        paymentMethods.clear();
        citizens.clear();
        simOrders.clear();
        seedSim();
    }

    /** The catalogues a fresh stand-in holds. */
    private void seedSim() {
        mdnPrefixes.add("0812-34");
        mdnPrefixes.add("0813-55");
        for (String prefix : mdnPrefixes) {
            String p = prefix.replace("-", "");
            for (int i = 0; i < 12; i++) {
                String mdn = p + String.format(Locale.ROOT, "%06d", 100000 + i * 73519);
                boolean premier = i % 4 == 3;
                numbers.put(mdn, new Number(mdn, premier, premier ? 150000 : 25000));
            }
        }
        for (int i = 0; i < 5; i++) {
            String iccid = "8962" + String.format(Locale.ROOT, "%016d", 1000000000L + i);
            simCards.put(iccid, new SimCard(iccid));
        }
        cities.add(new City(11, "Jakarta Selatan, DKI Jakarta", "12190", 0));
        cities.add(new City(12, "Jakarta Pusat, DKI Jakarta", "10110", 0));
        cities.add(new City(21, "Bandung, Jawa Barat", "40111", 1));
        cities.add(new City(31, "Surabaya, Jawa Timur", "60111", 2));
        cities.add(new City(41, "Jayapura, Papua", "99111", 4));
        couriers.add(new Courier(1, "JNE Regular", 9000, 6000, 4, "2-3 days"));
        couriers.add(new Courier(2, "SiCepat Express", 15000, 8000, 2, "1-2 days"));
        vouchers.add(new Voucher("HEMAT10", "Rp 10.000 off your SIM order", 10000, "2030-12-31"));
        vouchers.add(new Voucher("FREESIM", "Your SIM order free", 500000, "2030-12-31"));
        referrals.put("AGENT77", new Referral("AGENT77", "Agent", 0));
        referrals.put("FRIEND5", new Referral("FRIEND5", "User", 5000));
        paymentMethods.add(new PaymentMethod(151, 2, "Virtual Account", "BCA Virtual Account", "webview", 10000, 50000000));
        paymentMethods.add(new PaymentMethod(101, 1, "Credit/Debit Card", "Visa / Mastercard", "webview", 10000, 50000000));
        paymentMethods.add(new PaymentMethod(301, 4, "QRIS", "QRIS", "webview", 1000, 10000000));
        paymentMethods.add(new PaymentMethod(601, 3, "E-Wallet", "OVO", "webview", 10000, 2000000));
        paymentMethods.add(new PaymentMethod(701, 3, "E-Wallet", "GoPay", "Deep Link", 1000, 2000000));
        paymentMethods.add(new PaymentMethod(702, 3, "E-Wallet", "DANA", "Deep Link", 1000, 2000000));
        citizens.put("3174012345678901", new Citizen("3174012345678901", "3174019876543210"));
        Citizen busy = new Citizen("3273012345678902", "3273019876543211");
        busy.mdns.add("081399990001");
        busy.mdns.add("081399990002");
        citizens.put(busy.nik, busy);
    }

    String newToken() {
        return UUID.randomUUID().toString();
    }

    User addUser(String userId, String email, String mdn, String name, String pin, int languageId, int signupSource) {
        User u = new User(nextUserId++, userId, email, mdn, name, pin, languageId, signupSource);
        users.add(u);
        return u;
    }

    public Transaction newTransaction(User u, String kind, long amount) {
        Transaction t = new Transaction(nextTransactionId++, u, kind, amount);
        transactions.add(t);
        return t;
    }

    /** Adds (or, negative, takes) points and ruby and records the change; false, and nothing changes, when the user has too few. */
    public boolean earn(User u, String name, long points, long ruby) {
        if (u.points + points < 0 || u.ruby + ruby < 0) return false;
        u.treasure.add(new Treasure(newToken(), name, points, ruby, System.currentTimeMillis()));
        u.points += points;
        u.ruby += ruby;
        return true;
    }

    /** The user whose user id, email or number matches the identifier (emails ignore case, numbers any 0/62/+62 form). */
    User find(String identifier) {
        String k = key(identifier);
        if (k.isEmpty()) return null;
        for (User u : users) {
            if (k.equals(key(u.userId)) || k.equals(key(u.email)) || k.equals(key(u.mdn))) return u;
        }
        return null;
    }

    /** True when more OTPs to any of these addresses would pass the limit. */
    boolean otpLimitReached(List<String> targets) {
        for (String t : targets) {
            if (otpSends.getOrDefault(key(t), 0) >= MAX_OTP_SENDS) return true;
        }
        return false;
    }

    /** A new OTP record with a fresh code, delivered to its targets. */
    Otp newOtp(Purpose purpose, List<String> targets, User user, String deviceId) {
        List<String> keys = new ArrayList<>();
        for (String t : targets) keys.add(key(t));
        Otp otp = new Otp(newToken(), purpose, keys, user, deviceId);
        otps.put(otp.token, otp);
        refreshCode(otp);
        return otp;
    }

    /** A resend: the same token, a fresh code (the old one stops working), delivered again. */
    void refreshCode(Otp otp) {
        otp.code = String.valueOf(1000 + random.nextInt(9000)); // four digits, no leading zero
        otp.verified = false;
        for (String t : otp.targets) {
            outbox.computeIfAbsent(t, x -> new ArrayList<>()).add(otp.code);
            otpSends.merge(t, 1, Integer::sum);
            System.out.println("[backend stand-in] OTP " + otp.code + " sent to " + t + " (" + otp.purpose + ")");
        }
    }

    /** Checks a code against the record; a match clears the send counters of its targets. */
    boolean checkCode(Otp otp, String code) {
        boolean ok;
        try {
            ok = code != null && Integer.parseInt(code.trim()) == Integer.parseInt(otp.code);
        } catch (NumberFormatException e) {
            ok = false;
        }
        if (ok) {
            for (String t : otp.targets) otpSends.remove(t);
        }
        return ok;
    }

    /** The pending device-change OTP of this user on this device, if any. */
    Otp pendingDeviceOtp(User user, String deviceId) {
        for (Otp o : otps.values()) {
            if (o.purpose == Purpose.DEVICE && o.user == user && o.deviceId.equals(deviceId)) return o;
        }
        return null;
    }

    synchronized List<String> outboxOf(String address) {
        return Collections.unmodifiableList(new ArrayList<>(outbox.getOrDefault(key(address), Collections.emptyList())));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Normal form of a user id, email or number: emails lower-case; numbers without spaces and
     * hyphens, in +62 form ("0812..", "62812..", "+62812.." and "812.." are one number).
     */
    static String key(String s) {
        if (s == null) return "";
        String t = s.trim();
        if (t.contains("@")) return t.toLowerCase(Locale.ROOT);
        String digits = t.replaceAll("[\\s-]", "");
        if (digits.matches("\\+?[0-9]{8,15}")) {
            if (digits.startsWith("+")) return digits;
            if (digits.startsWith("62")) return "+" + digits;
            if (digits.startsWith("0")) return "+62" + digits.substring(1);
            return "+62" + digits;
        }
        return t;
    }

    // ---------------------------------------------------------------- deals and coupons (DealsRoutes)

    /** A deal of the catalogue: its price, stock, validity and the tabs of its details. */
    public static final class Deal {
        public final String id;
        public String name;
        public int categoryId;
        public int points;
        public int ruby;
        public int discount;
        /** Coupons left to sell; 0 is sold out. */
        public int quantity;
        public int maxOrder;
        /** yyyy-MM-dd; a deal whose validTo has passed is no longer offered. */
        public String validFrom;
        public String validTo;
        public boolean special;
        /** 1: redeemed on the partner's page (partnerUrl, the coupon's code appended); else its voucher code is shown. */
        public int partner;
        public String partnerName;
        public String partnerUrl;
        /** Flash deals (category 2): when the offer ends, epoch milliseconds; 0 for other deals. */
        public long flashEnds;
        /** Coupons sold so far (the popularity order). */
        public int sold;
        /** The details screen's tabs: title, then its lines. */
        public final Map<String, List<String>> messages = new LinkedHashMap<>();
        /** The deal's pictures ("Cart Image", ...): name, then address. */
        public final Map<String, String> images = new LinkedHashMap<>();

        public Deal(String id, String name, int categoryId, int points, int ruby, int quantity, int maxOrder) {
            this.id = id;
            this.name = name;
            this.categoryId = categoryId;
            this.points = points;
            this.ruby = ruby;
            this.quantity = quantity;
            this.maxOrder = maxOrder;
        }
    }

    /** One coupon a user bought: its code, and whether it has been redeemed. */
    public static final class Coupon {
        public final long id;
        public final User user;
        public final Deal deal;
        public final String code;
        public boolean redeemed;

        Coupon(long id, User user, Deal deal, String code) {
            this.id = id;
            this.user = user;
            this.deal = deal;
            this.code = code;
        }
    }

    /** Deal categories in the order the deals screen shows them: id to name (2 flash deals, 3 special items). */
    public final Map<Integer, String> dealCategories = new LinkedHashMap<>();
    public final List<Deal> deals = new ArrayList<>();
    /** The sort sheet's filters: id to name (0, the catalogue order, is not offered). */
    public final Map<Integer, String> dealFilters = new LinkedHashMap<>();
    public final List<Coupon> coupons = new ArrayList<>();
    /** Each user's favourite deals (the wishlist), by deal id. */
    public final Map<User, Set<String>> wishlists = new HashMap<>();
    /** Users who bought coupons since they last opened their coupons. */
    final Set<User> newVouchers = new LinkedHashSet<>();
    private long nextCouponId = 5001;

    {
        seedDeals();
    }

    /** The catalogue every stand-in starts with; tests change it through the public lists. */
    private void seedDeals() {
        dealCategories.clear();
        deals.clear();
        dealFilters.clear();
        coupons.clear();
        wishlists.clear();
        newVouchers.clear();
        nextCouponId = 5001;
        dealCategories.put(1, "Food & Drink");
        dealCategories.put(2, "Flash Deals");
        dealCategories.put(3, "Special Items");
        dealCategories.put(4, "Entertainment");
        String[] filters = {"Popularity", "Latest", "Low to high Points", "High to low Points", "Low to high Ruby", "High to low Ruby"};
        for (int i = 0; i < filters.length; i++) dealFilters.put(i + 1, filters[i]);
        LocalDate today = LocalDate.now();
        addDeal(new Deal("D101", "Pizza for two", 1, 150, 0, 50, 3), today.minusDays(20), 30, 12);
        addDeal(new Deal("D102", "Iced coffee", 1, 40, 0, 100, 5), today.minusDays(3), 30, 30);
        addDeal(new Deal("D103", "Burger combo", 1, 90, 2, 40, 2), today.minusDays(10), 30, 5);
        addDeal(new Deal("D104", "Pizza slice and soda", 1, 60, 0, 80, 4), today.minusDays(1), 14, 2);
        Deal sneakers = addDeal(new Deal("D201", "Half-price sneakers", 2, 300, 5, 8, 2), today, 1, 20);
        sneakers.flashEnds = System.currentTimeMillis() + 2 * 3600 * 1000L;
        Deal headphones = addDeal(new Deal("D202", "Headphones at 70% off", 2, 250, 0, 0, 1), today, 1, 25);
        headphones.flashEnds = sneakers.flashEnds;
        Deal jersey = addDeal(new Deal("D301", "Signed team jersey", 3, 0, 30, 3, 1), today.minusDays(5), 60, 1);
        jersey.special = true;
        Deal cinema = addDeal(new Deal("D401", "Cinema ticket", 4, 120, 0, 60, 2), today.minusDays(7), 45, 8);
        cinema.partner = 1;
        cinema.partnerName = "City Cinemas";
        cinema.partnerUrl = "cinemas.example/redeem";
        addDeal(new Deal("D402", "Concert pass", 4, 500, 10, 10, 1), today.minusDays(2), 20, 4);
    }

    private Deal addDeal(Deal d, LocalDate from, int days, int sold) {
        d.validFrom = from.toString();
        d.validTo = from.plusDays(days).toString();
        d.sold = sold;
        d.discount = d.categoryId == 2 ? 50 : 0;
        d.messages.put("Description", Collections.singletonList(d.name + " from the deals catalogue."));
        d.messages.put("How to use", List.of("Open My coupons and pick the coupon.", "Show the code at the counter."));
        d.messages.put("Terms", List.of("One coupon per visit.", "Valid until " + d.validTo + "."));
        deals.add(d);
        return d;
    }

    public Deal deal(String id) {
        for (Deal d : deals) {
            if (d.id.equals(id)) return d;
        }
        return null;
    }

    /** Sells quantity coupons of the deal to the user, each with its own code. */
    public List<Coupon> sellCoupons(User u, Deal d, int quantity) {
        List<Coupon> sold = new ArrayList<>();
        for (int i = 0; i < quantity; i++) {
            long id = nextCouponId++;
            Coupon c = new Coupon(id, u, d, "SW" + id + newToken().substring(0, 4).toUpperCase(Locale.ROOT));
            coupons.add(c);
            sold.add(c);
        }
        d.quantity -= quantity;
        d.sold += quantity;
        newVouchers.add(u);
        return sold;
    }

    /** The user's coupons not yet redeemed, oldest first. */
    public List<Coupon> couponsOf(User u) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.user == u && !c.redeemed) out.add(c);
        }
        return out;
    }
}
