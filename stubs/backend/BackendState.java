/*
 * Backend stand-in for tests (not app code): the in-memory state behind BackendStub. Devices and
 * their temp tokens, users, OTPs with their outbox (what an SMS or mail would bring), access
 * tokens. Start command: see BackendStub.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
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
        public final String email;
        public final String mdn;
        public final String name;
        public final int signupSource;
        public String pin;
        public int languageId;
        public boolean locked;
        /** The dashboard's comma-separated coach-mark status; DEFAULT: the home coach mark not shown yet. */
        public String coachMarkStatus = "DEFAULT";
        int wrongPins;
        public final Set<String> devices = new LinkedHashSet<>();
        /** Points and ruby the user holds; they change only through BackendState.earn, which records each change. */
        public long points;
        public long ruby;
        /** Every change of points and ruby, oldest first (the treasure history). */
        public final List<Treasure> treasure = new ArrayList<>();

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
    boolean earn(User u, String name, long points, long ruby) {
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
}
