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

        // ---- home, profile and help (HomeRoutes, ProfileRoutes)
        /** The SIM as the dashboard reports it: the number is active, the identity (KYC) is checked. */
        public boolean mdnActive;
        public boolean kycStatus;
        /** The SIM order the dashboard's carousel follows (its transaction) and its stage (model.SimOrder.status). */
        public Transaction simOrder;
        public int simOrderStatus;
        public String iccid;
        /** The wallet's balance in rupiah. */
        public long balance;
        public String alternateNumber;
        public boolean googleConnected;
        public boolean facebookConnected;
        /** Made on the first request for it. */
        public String referralCode;
        /** The user's notifications, newest first. */
        public final List<Notification> notifications = new ArrayList<>();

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
    /** The dashboard's best deals: categories (model.deals.AllDealsModel) with their deals. */
    public final List<Map<String, Object>> dashboardDeals = HomeRoutes.seedDeals();
    /** The dashboard's games (model.game.GameItemModel) under their section's title. */
    public final List<Map<String, Object>> dashboardGames = HomeRoutes.seedGames();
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
        u.points += points;
        u.ruby += ruby;
        u.treasure.add(new Treasure(newToken(), name, points, ruby, System.currentTimeMillis()));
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
