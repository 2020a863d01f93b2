/*
 * Backend stand-in for tests (not app code): the plan routes of BackendStub. The plan catalogue
 * (base, add-on, balance, roaming and promo plans; the mix-and-match data, call and extra plans),
 * plan orders made from the cart (a BackendState.Transaction of kind PLAN each, unpaid until a
 * test marks it paid, or completed by the zero-payment route when nothing is to be paid), the
 * coach marks of the plan screens, and what a user's paid orders give: the dashboard's plan card,
 * the data usage detail and the subscription detail. Catalogue and usage are data a test may
 * change (BackendState.plans).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendState.Transaction;
import backend.BackendState.User;
import backend.BackendStub.Call;
import backend.BackendStub.Reply;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.num;
import static backend.BackendStub.status;
import static backend.BackendStub.str;

public final class PlanRoutes implements BackendStub.Routes {

    /** servicePlanTypeId of each kind of plan (the app takes 5 for a promo). */
    public static final int BASE = 1, ADD_ON = 2, BALANCE = 3, ROAMING = 4, PROMO = 5, DATA = 6, CALL = 7, EXTRA = 8, BALANCER = 9;
    private static final long DAY = 86_400_000L;
    private static final String[] TITLES = {"", "Base plan", "Add-on", "Balance", "Roaming", "Promo", "Data", "Calls", "Extra quota", "Plan-Up"};
    /** The most of one plan a cart may hold (the plan sheet's limit). */
    static final int MAX_QUANTITY = 5;

    /** A plan of the catalogue. Quotas: data in MB, calls in minutes, SMS, balance in rupiah. */
    public static final class Plan {
        public final long id;
        public final int type;
        public String name;
        public long price;
        public long discount;
        public int validityDays;
        public long dataMb;
        public long minutes;
        public long sms;
        public long balance;
        public int points;
        public int ruby;
        /** An add-on's base plan. */
        public long basePlanId;
        /** A promo's end (epoch ms); an ended promo is no longer offered. */
        public long endsAt;

        public Plan(long id, int type, String name, long price, long discount, int validityDays, long dataMb, long minutes, long sms) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.price = price;
            this.discount = discount;
            this.validityDays = validityDays;
            this.dataMb = dataMb;
            this.minutes = minutes;
            this.sms = sms;
        }

        long unitPrice() {
            return price - discount;
        }
    }

    /** One plan of an order and how many. */
    public static final class Item {
        public final Plan plan;
        public final int quantity;

        public Item(Plan plan, int quantity) {
            this.plan = plan;
            this.quantity = quantity;
        }
    }

    /** An order of plans; its transaction carries the total and the payment. */
    public static final class Order {
        public final Transaction transaction;
        public final List<Item> items = new ArrayList<>();
        /** A mix-and-match order: its extras cost the balancer plan's price together. */
        public Plan balancer;
        /** The voucher applied to the order (BackendState.vouchers), its amount off the total. */
        public BackendState.Voucher voucher;
        /** Or a referral code typed for a voucher (BackendState.referrals), its amount off the total. */
        public BackendState.Referral referral;

        Order(Transaction transaction) {
            this.transaction = transaction;
        }

        /** The transaction's amount and details from the items. */
        void update() {
            transaction.amount = total(this)[0] - total(this)[1] - voucherOff(this);
            List<String> names = new ArrayList<>();
            int quantity = 0;
            for (Item i : items) {
                names.add(i.plan.name);
                quantity += i.quantity;
            }
            transaction.details.putAll(map("planName", String.join(", ", names), "quanity", quantity,
                    "amount", String.valueOf(transaction.amount), "mdn", transaction.user.mdn, "description", "Service plan"));
        }
    }

    /** What a user has used of the plans bought. */
    public static final class Usage {
        public long dataMb;
        public long minutes;
        public long sms;
    }

    /** The plan state: catalogue (seeded), orders and usage (BackendState.plans). */
    public static final class Store {
        public final List<Plan> catalogue = new ArrayList<>();
        public final Map<Long, Order> orders = new LinkedHashMap<>(); // transaction id -> order
        public final Map<User, Usage> usage = new LinkedHashMap<>();
        /** How many extra plans a mix-and-match order may hold at most. */
        public int maxExtraPlans = 3;
        private final BackendState state;

        Store(BackendState state) {
            this.state = state;
            seed();
        }

        /** A new unpaid order of these plans (the plan order routes make theirs so). */
        public Order place(User u, List<Item> items) {
            Order o = new Order(state.newTransaction(u, "PLAN", 0));
            orders.put(o.transaction.id, o);
            o.items.addAll(items);
            o.update();
            return o;
        }

        void seed() {
            catalogue.clear();
            orders.clear();
            usage.clear();
            long now = System.currentTimeMillis();
            Plan base = add(new Plan(101, BASE, "Switch 10GB", 100_000, 15_000, 30, 10_240, 100, 100));
            add(new Plan(102, BASE, "Switch 25GB", 150_000, 0, 30, 25_600, 300, 300));
            add(new Plan(201, ADD_ON, "Extra 2GB", 20_000, 0, 30, 2_048, 0, 0)).basePlanId = base.id;
            add(new Plan(301, BALANCE, "Balance 50K", 50_000, 0, 90, 0, 0, 0)).balance = 50_000;
            add(new Plan(401, ROAMING, "Roaming Asia 3GB", 120_000, 0, 7, 3_072, 30, 0));
            add(new Plan(501, PROMO, "Promo 15GB", 100_000, 40_000, 30, 15_360, 100, 100)).endsAt = now + 2 * DAY;
            add(new Plan(601, DATA, "Data 5GB", 50_000, 0, 30, 5_120, 0, 0));
            add(new Plan(602, DATA, "Data 10GB", 80_000, 10_000, 30, 10_240, 0, 0));
            add(new Plan(701, CALL, "Calls 100 min", 25_000, 0, 30, 0, 100, 0));
            add(new Plan(702, CALL, "Calls 300 min", 60_000, 0, 30, 0, 300, 0));
            add(new Plan(801, EXTRA, "Youtube 1GB", 0, 0, 30, 1_024, 0, 0));
            add(new Plan(802, EXTRA, "Instagram 1GB", 0, 0, 30, 1_024, 0, 0));
            add(new Plan(901, BALANCER, "Plan-Up 3GB", 15_000, 0, 30, 0, 0, 0));
        }

        public Plan add(Plan p) {
            catalogue.add(p);
            return p;
        }

        public Plan plan(long id) {
            for (Plan p : catalogue) if (p.id == id) return p;
            return null;
        }

        List<Plan> ofType(int type) {
            List<Plan> out = new ArrayList<>();
            for (Plan p : catalogue) {
                if (p.type == type && (type != PROMO || p.endsAt > System.currentTimeMillis())) out.add(p);
            }
            return out;
        }

        /** The plans of the user's paid orders still valid now, oldest first. */
        public List<Item> subscribed(User u) {
            List<Item> out = new ArrayList<>();
            for (Order o : orders.values()) {
                Transaction t = o.transaction;
                if (t.user != u || !t.status.equals("PAYMENT_SUCCESS")) continue;
                for (Item i : o.items) {
                    if (t.created + i.plan.validityDays * DAY > System.currentTimeMillis()) out.add(i);
                }
            }
            return out;
        }

        public Usage usageOf(User u) {
            return usage.computeIfAbsent(u, x -> new Usage());
        }
    }

    private final BackendStub stub;
    private final BackendState state;

    PlanRoutes(BackendStub stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    @Override
    public Reply route(Call c) {
        switch (c.method + " " + c.path) {
            case "GET v1/wm/servicePlan/basePlan": return catalogue(c);
            case "POST v1/wm/plan/order/create": return planOrder(c);
            case "GET v1/wm/get/plansAndfeatures": return plansAndFeatures(c);
            case "POST v1/wm/plan/order/mix/match/create": return mixAndMatchOrder(c);
            case "GET v1/ocs/serviceplan/dashboard": return planCard(c);
            case "GET v1/ocs/serviceplan/details": return usageDetail(c);
            case "GET v1/wm/user/serviceplan/details": return subscriptionDetail(c);
            default: break;
        }
        if (c.method.equals("PUT") && c.path.equals("v1/wm/update/coachmark/status/2")) return coachMark(c);
        if (c.method.equals("PUT") && c.path.startsWith("v1/wm/starterpack/zeropayment/transaction/update/")) return zeroPayment(c);
        if (c.method.equals("POST") && c.path.equals("v1/wm/starterpack/voucher")) return voucher(c);
        if (c.method.equals("GET") && c.path.startsWith("v2/wm/starterpack/referraltype/")) return referral(c, c.path.split("/"));
        if (c.method.equals("PUT") && c.path.startsWith("v1/wm/starterpack/remove/discount/")) return removeVoucher(c);
        return null;
    }

    // ---------------------------------------------------------------- catalogue

    /** GET v1/wm/servicePlan/basePlan: PlansModel, the tabs' plans (promos until they end) and the mix-and-match card. */
    private Reply catalogue(Call c) {
        stub.signedIn(c);
        List<Object> base = new ArrayList<>();
        for (Plan p : state.plans.ofType(BASE)) {
            Map<String, Object> m = tabPlan(p, "actualPrice");
            List<Object> addOns = new ArrayList<>();
            for (Plan a : state.plans.ofType(ADD_ON)) {
                if (a.basePlanId == p.id) addOns.add(tabPlan(a, "price"));
            }
            m.put("addOnPlanDetails", addOns);
            base.add(m);
        }
        return stub.ok(map("orderId", 0, "basePlanList", base, "balancePlanList", tabPlans(BALANCE), "roamingList", tabPlans(ROAMING),
                "promoList", tabPlans(PROMO), "mixAndMatchCard", map("title", "Mix and match",
                        "description", "Pick your data, calls and extra quota", "imageUrl", "")));
    }

    private List<Object> tabPlans(int type) {
        List<Object> out = new ArrayList<>();
        for (Plan p : state.plans.ofType(type)) out.add(tabPlan(p, "price"));
        return out;
    }

    /** A plan as the tabs read it (BasicPlanModelNew names its full price actualPrice, the others price). */
    private static Map<String, Object> tabPlan(Plan p, String priceName) {
        List<Object> features = new ArrayList<>();
        for (String f : features(p)) features.add(map("keyFeature", f, "imgUrl", ""));
        Map<String, Object> m = map("id", p.id, "planName", p.name, "servicePlanTypeId", p.type, priceName, String.valueOf(p.price),
                "priceAfterDiscount", String.valueOf(p.unitPrice()), "discount", p.discount > 0, "validity", String.valueOf(p.validityDays),
                "description", String.join(", ", features(p)), "coins", String.valueOf(p.points), "rubby", String.valueOf(p.ruby),
                "coupon", "", "planDetails", features);
        if (p.type == ADD_ON) m.put("basePLaneId", p.basePlanId);
        if (p.type == PROMO) m.put("promoTimer", countdown(p.endsAt - System.currentTimeMillis()));
        return m;
    }

    private static List<String> features(Plan p) {
        List<String> out = new ArrayList<>();
        if (p.dataMb > 0) out.add(gb(p.dataMb) + " GB data");
        if (p.minutes > 0) out.add(p.minutes + " min calls");
        if (p.sms > 0) out.add(p.sms + " SMS");
        if (p.balance > 0) out.add("Rp " + p.balance + " balance");
        return out;
    }

    /** The promo's time left as PromoTabTimerService reads it: days:hours:minutes:seconds. */
    static String countdown(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format("%d:%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
    }

    // ---------------------------------------------------------------- plan orders

    /**
     * POST v1/wm/plan/order/create, CartDTO{cartPlanDtoList[{id, quantity, servicePlanTypeId}],
     * orderId}: orderId 0 makes a new order, another id replaces the items of that unpaid order
     * (an emptied cart leaves it empty). Replies ServicePlanFullModel with the totals.
     */
    private Reply planOrder(Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        List<Item> items = new ArrayList<>();
        for (JsonElement e : array(b, "cartPlanDtoList")) {
            JsonObject line = e.getAsJsonObject();
            Plan p = state.plans.plan((long) num(line, "id", 0));
            if (p == null || p.type > PROMO || (p.type == PROMO && p.endsAt <= System.currentTimeMillis())) {
                throw fail(400, "invalid_request", "Plan " + str(line, "id") + " is not offered");
            }
            items.add(item(p, line));
        }
        Order o = order(u, b, items);
        return stub.ok(summary(o));
    }

    /**
     * POST v1/wm/plan/order/mix/match/create, MixNMatchCartModel{cartPlanDtoList, orderId,
     * balancerPlanId, extraPlan, type}: one data and one call plan at most, extra plans (up to
     * maxExtraPlans in all) with the balancer plan, whose price they cost together.
     */
    private Reply mixAndMatchOrder(Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        List<Item> items = new ArrayList<>();
        int data = 0, calls = 0, extras = 0;
        for (JsonElement e : array(b, "cartPlanDtoList")) {
            JsonObject line = e.getAsJsonObject();
            Plan p = state.plans.plan((long) num(line, "id", 0));
            if (p == null || p.type < DATA || p.type > EXTRA) throw fail(400, "invalid_request", "Plan " + str(line, "id") + " is not a mix-and-match plan");
            Item i = item(p, line);
            data += p.type == DATA ? 1 : 0;
            calls += p.type == CALL ? 1 : 0;
            extras += p.type == EXTRA ? i.quantity : 0;
            items.add(i);
        }
        if (data > 1 || calls > 1) throw fail(400, "invalid_request", "One data plan and one call plan at most");
        if (extras > state.plans.maxExtraPlans) throw fail(400, "invalid_request", "At most " + state.plans.maxExtraPlans + " extra plans");
        Plan balancer = state.plans.plan((long) num(b, "balancerPlanId", 0));
        if (extras > 0 && (balancer == null || balancer.type != BALANCER)) throw fail(400, "invalid_request", "Extra plans need the balancer plan");
        Order o = order(u, b, items);
        o.balancer = extras > 0 ? balancer : null;
        return stub.ok(summary(o));
    }

    private static Item item(Plan p, JsonObject line) {
        int quantity = (int) num(line, "quantity", 0);
        if (quantity < 1 || quantity > MAX_QUANTITY) throw fail(400, "invalid_request", "Quantity must be 1 to " + MAX_QUANTITY);
        return new Item(p, quantity);
    }

    /** The new order (orderId 0), or the user's unpaid order with these items in place of its own. */
    private Order order(User u, JsonObject b, List<Item> items) {
        long orderId = (long) num(b, "orderId", 0);
        if (orderId == 0) {
            if (items.isEmpty()) throw fail(400, "invalid_request", "The cart is empty");
            return state.plans.place(u, items);
        }
        Order o = state.plans.orders.get(orderId);
        if (o == null || o.transaction.user != u) throw fail(404, "not_found", "No order " + orderId);
        if (!o.transaction.status.equals("INITIATED")) throw fail(400, "invalid_request", "Payment already completed or failed");
        o.items.clear();
        o.items.addAll(items);
        return o;
    }

    /** Full price and discount of an order. */
    private static long[] total(Order o) {
        long price = 0, discount = 0;
        boolean extras = false;
        for (Item i : o.items) {
            price += i.plan.price * i.quantity;
            discount += i.plan.discount * i.quantity;
            extras |= i.plan.type == EXTRA;
        }
        if (extras && o.balancer != null) price += o.balancer.unitPrice();
        return new long[] {price, discount};
    }

    /** What the order's voucher or referral code takes off: its amount, at most what is due after the plans' discounts. */
    private static long voucherOff(Order o) {
        long amount = o.voucher != null ? o.voucher.amount : o.referral != null ? o.referral.amount : 0;
        return Math.min(amount, total(o)[0] - total(o)[1]);
    }

    /** ServicePlanFullModel of an order: its items by kind and its totals (the order id is the transaction id). */
    private Map<String, Object> summary(Order o) {
        Transaction t = o.transaction;
        o.update();
        String[] lists = {null, "basePlanDtoList", "addonOrderList", "balancePlanOrderList", "roamingOrderList", "promoPlanOrderList",
                "dataPlanList", "callPlanList"};
        Map<String, Object> m = new LinkedHashMap<>();
        for (int type = BASE; type <= CALL; type++) m.put(lists[type], new ArrayList<>());
        List<Object> extras = new ArrayList<>();
        for (Item i : o.items) {
            Map<String, Object> line = map("basePlanId", i.plan.id, "basePlanQuantity", i.quantity, "planName", i.plan.name,
                    "basePlanTitle", TITLES[i.plan.type], "basePlanDescription", String.join(", ", features(i.plan)),
                    "basePlanAmount", String.valueOf(i.plan.unitPrice() * i.quantity), "servicePlanTypeId", i.plan.type);
            if (i.plan.type == EXTRA) extras.add(line);
            else ((List<Object>) m.get(lists[i.plan.type])).add(line);
        }
        if (!extras.isEmpty() && o.balancer != null) {
            m.put("extraPlan", map("description", o.balancer.name, "extraPlanList", extras,
                    "extraPlanTotalAmount", String.valueOf(o.balancer.unitPrice())));
        }
        m.putAll(map("orderId", t.id, "transactionId", t.id, "actualPrice", String.valueOf(total(o)[0]),
                "discountPrice", String.valueOf(total(o)[1]), "totalPayment", String.valueOf(t.amount),
                "voucherCode", o.voucher != null ? o.voucher.code : o.referral != null ? o.referral.code : null, "voucherDiscount", String.valueOf(voucherOff(o))));
        return m;
    }

    /** The user's plan order of this transaction id, or null (a SIM order's: SimRoutes answers). */
    private Order planOrder(Call c, String id) {
        User u = stub.signedIn(c);
        Order o = state.plans.orders.get(SimRoutes.id(id));
        return o == null || o.transaction.user != u ? null : o;
    }

    /**
     * POST v1/wm/starterpack/voucher, VoucherCodeModel{transactionId, voucherCode} for a plan
     * order: a voucher of the catalogue (BackendState.vouchers) on an unpaid order is "Voucher
     * code added" and comes off its total; another code, or a paid order, "voucher code is not added".
     */
    private Reply voucher(Call c) {
        JsonObject b = stub.json(c);
        Order o = planOrder(c, str(b, "transactionId"));
        if (o == null) return null;
        BackendState.Voucher v = state.voucher(str(b, "voucherCode"));
        if (v == null || !o.transaction.status.equals("INITIATED")) return stub.ok(status("voucher code is not added"));
        o.voucher = v;
        o.referral = null;
        o.update();
        return stub.ok(status("Voucher code added"));
    }

    /**
     * GET v2/wm/starterpack/referraltype/{code}/{id} for a plan order (the code typed on the
     * voucher screen): ReferralResponseModel; a valid code goes on the unpaid order in place of its
     * voucher, its amount off the total as for a SIM order; an unknown code is 404.
     */
    private Reply referral(Call c, String[] p) {
        Order o = planOrder(c, p[5]);
        if (o == null) return null;
        BackendState.Referral r = state.referral(p[4]);
        if (r.valid && o.transaction.status.equals("INITIATED")) {
            o.referral = r;
            o.voucher = null;
            o.update();
        }
        return stub.ok(map("referralCode", r.code, "referralType", r.type, "valid", r.valid));
    }

    /** PUT v1/wm/starterpack/remove/discount/{id} for a plan order: the voucher or referral code comes off ("Success"; "Failiure" once paid). */
    private Reply removeVoucher(Call c) {
        Order o = planOrder(c, c.path.substring(c.path.lastIndexOf('/') + 1));
        if (o == null) return null;
        if (!o.transaction.status.equals("INITIATED")) return stub.ok(status("Failiure"));
        o.voucher = null;
        o.referral = null;
        o.update();
        return stub.ok(status("Success"));
    }

    /**
     * PUT v1/wm/starterpack/zeropayment/transaction/update/{id} for a plan order: an order with
     * nothing to pay is completed ("sucess", as the app compares it); one with an amount to pay,
     * or no longer waiting, is refused. Other kinds of transaction are not answered here.
     */
    private Reply zeroPayment(Call c) {
        User u = stub.signedIn(c);
        Order o;
        try {
            o = state.plans.orders.get(Long.parseLong(c.path.substring(c.path.lastIndexOf('/') + 1)));
        } catch (NumberFormatException e) {
            throw fail(400, "invalid_request", "No transaction id");
        }
        if (o == null || o.transaction.user != u) return null;
        Transaction t = o.transaction;
        if (!t.status.equals("INITIATED")) return stub.ok(status("Payment already completed or failed"));
        if (t.amount > 0 || o.items.isEmpty()) return stub.ok(status("Failure"));
        t.status = "PAYMENT_SUCCESS";
        return stub.ok(status("sucess"));
    }

    // ---------------------------------------------------------------- mix and match

    /** GET v1/wm/get/plansAndfeatures: mixnmatch.MixNMatchPlanModel, the plans and the categories (bundles) of them. */
    private Reply plansAndFeatures(Call c) {
        stub.signedIn(c);
        List<Plan> data = state.plans.ofType(DATA), calls = state.plans.ofType(CALL), extras = state.plans.ofType(EXTRA);
        List<Plan> balancers = state.plans.ofType(BALANCER);
        Plan balancer = balancers.isEmpty() ? null : balancers.get(0);
        Map<String, Object> all = map("dataPlansDto", planDtos(data), "callPlansDto", planDtos(calls));
        if (balancer != null) {
            all.put("balancerPlanDto", planDto(balancer));
            all.put("extraDefaultDto", map("title", balancer.name, "subtitle", "Extra quota for your apps",
                    "description", "Add up to " + state.plans.maxExtraPlans + " extra plans", "numberOfPlans", state.plans.maxExtraPlans,
                    "price", String.valueOf(balancer.unitPrice()), "extraPlanDto", planDtos(extras), "groupName", "Plan-Up", "imageUrl", ""));
        }
        List<Object> categories = new ArrayList<>();
        if (!data.isEmpty() && !calls.isEmpty()) {
            categories.add(map("name", "Starter", "type", 1, "defaultFlag", true, "flag", true, "imageUrl", "",
                    "dataPlanDto", planDtos(data.subList(0, 1)), "callPlanDto", planDtos(calls.subList(0, 1)), "extraPlanDto", new ArrayList<>()));
        }
        return stub.ok(map("allPlanDto", all, "categoryPlanDto", categories));
    }

    private static List<Object> planDtos(List<Plan> plans) {
        List<Object> out = new ArrayList<>();
        for (Plan p : plans) out.add(planDto(p));
        return out;
    }

    /** A mix-and-match PlanDto: defaultValue is the quota (GB of data, minutes of calls), planId the plan's type. */
    private static Map<String, Object> planDto(Plan p) {
        long value = p.type == CALL ? p.minutes : Math.round(p.dataMb / 1024.0);
        List<Object> attributes = new ArrayList<>();
        for (String f : features(p)) attributes.add(map("description", f, "imageUrl", ""));
        return map("id", p.id, "planId", p.type, "planName", p.name, "description", String.join(", ", features(p)),
                "defaultValue", value, "defaultAttributeName", p.type == CALL ? "min" : "GB", "defaultCategoryType", p.type,
                "validity", p.validityDays, "price", (double) p.price, "discount", (double) p.discount, "points", p.points,
                "ruby", p.ruby, "materialCode", "MC" + p.id, "ocsPlanName", p.name, "ocsPricePlanCode", "PP" + p.id,
                "quantity", "1", "imageUrl", "", "attributesDto", attributes);
    }

    /**
     * PUT v1/wm/update/coachmark/status/2: the mix-and-match coach marks shown. The dashboard's
     * coach-mark status lists one entry a screen (HomeRoutes answers id 1, the home one); this sets
     * the second to MIX_MATCH, which CustomizePlanFragment reads as seen.
     */
    private Reply coachMark(Call c) {
        User u = stub.signedIn(c);
        String[] marks = u.coachMarkStatus.split(",");
        u.coachMarkStatus = marks[0] + ",MIX_MATCH";
        return stub.ok(status("Success"));
    }

    // ---------------------------------------------------------------- what the paid plans give

    /** Totals of the user's valid plans and their end: data MB, minutes, SMS, balance, latest end (ms). */
    private long[] quotas(User u) {
        long[] q = new long[5];
        for (Item i : state.plans.subscribed(u)) {
            q[0] += i.plan.dataMb * i.quantity;
            q[1] += i.plan.minutes * i.quantity;
            q[2] += i.plan.sms * i.quantity;
            q[3] += i.plan.balance * i.quantity;
        }
        for (Order o : state.plans.orders.values()) {
            if (o.transaction.user != u || !o.transaction.status.equals("PAYMENT_SUCCESS")) continue;
            for (Item i : o.items) q[4] = Math.max(q[4], o.transaction.created + i.plan.validityDays * DAY);
        }
        return q;
    }

    /** GET v1/ocs/serviceplan/dashboard: ServicePlanDashboardModel, the plan card (details false: no plan yet). */
    private Reply planCard(Call c) {
        User u = stub.signedIn(c);
        List<Item> plans = state.plans.subscribed(u);
        long[] q = quotas(u);
        Usage used = state.plans.usageOf(u);
        boolean expired = plans.isEmpty() && q[4] > 0;
        long dataLeft = Math.max(0, q[0] - used.dataMb);
        return stub.ok(map("details", !plans.isEmpty(), "expired", expired,
                "planName", plans.isEmpty() ? (expired ? "Expired" : "No Plan") : plans.get(plans.size() - 1).plan.name,
                "dataBalance", gb(dataLeft) + "GB", "totalBalance", gb(q[0]) + "GB", "dataUsage", gb(Math.min(q[0], used.dataMb)) + "GB",
                "scale", q[0] == 0 ? 0 : 100.0 * dataLeft / q[0], "expDate", daysLeft(q[4]),
                "callBalance", Math.max(0, q[1] - used.minutes) + " min", "smsBalance", Math.max(0, q[2] - used.sms) + " SMS",
                "availableBalance", String.valueOf(q[3]), "rupaihBalance", "Rp " + q[3]));
    }

    /** GET v1/ocs/serviceplan/details: DetailPlanModel, the data plan rows and the calls, SMS and balance left. */
    private Reply usageDetail(Call c) {
        User u = stub.signedIn(c);
        Usage used = state.plans.usageOf(u);
        long[] q = quotas(u);
        List<Object> dataRows = new ArrayList<>();
        long usedLeft = used.dataMb; // the oldest plans are used first
        for (Item i : state.plans.subscribed(u)) {
            long quota = i.plan.dataMb * i.quantity;
            if (quota == 0) continue;
            long spent = Math.min(quota, usedLeft);
            usedLeft -= spent;
            dataRows.add(sub(i.plan.name, quota - spent, quota, "GB", q[4]));
        }
        Map<String, Object> m = map("dataPlan", map("category", "Data", "name", "Internet", "details", dataRows));
        if (q[1] > 0) m.put("voiceCalls", sub("Calls", q[1] - Math.min(q[1], used.minutes), q[1], "min", q[4]));
        if (q[2] > 0) m.put("sms", sub("SMS", q[2] - Math.min(q[2], used.sms), q[2], "SMS", q[4]));
        if (q[3] > 0) m.put("rupaih", sub("Balance", q[3], q[3], "Rp", q[4]));
        return stub.ok(m);
    }

    /** A usage row: what is left of the quota (data in MB, shown in GB) until the end. */
    private static Map<String, Object> sub(String name, long left, long quota, String unit, long end) {
        boolean data = unit.equals("GB");
        return map("name", name, "descOne", (data ? gb(left) : left) + " " + unit + " left", "daysLeft", daysLeft(end),
                "descTwo", "of " + (data ? gb(quota) : quota) + " " + unit, "scale", quota == 0 ? 0.0 : 100.0 * left / quota);
    }

    /** GET v1/wm/user/serviceplan/details: ServiceplanInfoModel, the subscription's data, minutes and SMS left. */
    private Reply subscriptionDetail(Call c) {
        User u = stub.signedIn(c);
        List<Item> plans = state.plans.subscribed(u);
        if (plans.isEmpty()) throw fail(404, "not_found", "No active subscription");
        long[] q = quotas(u);
        Usage used = state.plans.usageOf(u);
        long addOnQuota = 0;
        for (Item i : plans) if (i.plan.type == ADD_ON) addOnQuota += i.plan.dataMb * i.quantity;
        long mainQuota = q[0] - addOnQuota;
        long mainUsed = Math.min(mainQuota, used.dataMb), addOnUsed = Math.min(addOnQuota, used.dataMb - mainUsed);
        String until = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(q[4]));
        Item first = plans.get(0);
        return stub.ok(map("serviceName", first.plan.name, "serviceCode", "SP" + first.plan.id, "expDate", until,
                "dataplandto", map("remainingData", gb(q[0] - Math.min(q[0], used.dataMb)) + " GB", "usedData", gb(mainUsed) + " GB",
                        "percentage", String.valueOf(percent(mainQuota - mainUsed, mainQuota)), "validDate", until,
                        "validityTime", daysLeft(q[4]), "unlimited", "-",
                        "addonplan", map("usedData", gb(addOnUsed) + " GB", "percentage", String.valueOf(percent(addOnUsed, addOnQuota)),
                                "validity", daysLeft(q[4]))),
                "voiceplandto", map("remainingMins", String.valueOf(q[1] - Math.min(q[1], used.minutes)), "usedMins", String.valueOf(Math.min(q[1], used.minutes)),
                        "percentage", String.valueOf(percent(q[1] - Math.min(q[1], used.minutes), q[1])), "validtill", until),
                "smsplandto", map("remainingSms", String.valueOf(q[2] - Math.min(q[2], used.sms)), "usedSms", String.valueOf(Math.min(q[2], used.sms)),
                        "percentage", String.valueOf(percent(q[2] - Math.min(q[2], used.sms), q[2])), "validtill", until)));
    }

    // ---------------------------------------------------------------- helpers

    private static int percent(long part, long whole) {
        return whole == 0 ? 0 : (int) (100 * part / whole);
    }

    private static String daysLeft(long end) {
        long days = Math.max(0, (end - System.currentTimeMillis() + DAY - 1) / DAY);
        return days + " days left";
    }

    /** Megabytes as gigabytes, at most one decimal ("10", "1.5"). */
    static String gb(long mb) {
        double g = Math.round(mb * 10.0 / 1024) / 10.0;
        return g == Math.floor(g) ? String.valueOf((long) g) : String.valueOf(g);
    }

    private static JsonArray array(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
