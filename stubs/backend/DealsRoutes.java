/*
 * Backend stand-in for tests (not app code): the deals and coupons routes of BackendStub. The deals
 * home, a category's page, all vouchers, search, the sort filters, the wishlist, a deal's details,
 * buying coupons with points and ruby, redeeming one, the user's coupons and the treasure history,
 * computed from BackendState's catalogue (deals, categories, filters) and what the user did
 * (coupons, wishlist, points and ruby through BackendState.earn).
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.BackendState.Coupon;
import backend.BackendState.Deal;
import backend.BackendState.Treasure;
import backend.BackendState.User;
import backend.BackendStub.Call;
import backend.BackendStub.Reply;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.num;
import static backend.BackendStub.status;
import static backend.BackendStub.str;

final class DealsRoutes implements BackendStub.Routes {

    /** Deals, coupons and history rows in one page. */
    static final int PAGE_SIZE = 10;
    /** The all-vouchers section and list (DealsFragment2's id -1). */
    static final int ALL_DEALS = -1;

    private final BackendStub stub;
    private final BackendState state;

    DealsRoutes(BackendStub stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    @Override
    public Reply route(Call c) {
        String[] a;
        if ((a = args(c, "GET v1/wm/deal/get/", 3)) != null) return deals(c, a[0], page(a[1]), filter(a[2]));
        if ((a = args(c, "GET v1/wm/browsedDealByMdn/", 1)) != null) return allDeals(c, page(a[0]));
        if ((a = args(c, "GET v1/wm/dealByname/", 3)) != null) return search(c, a[0], a[1], page(a[2]));
        if (args(c, "GET v1/wm/filters", 0) != null) return filters(c);
        if ((a = args(c, "GET v1/wm/favouriteDealsByMdn/", 2)) != null) return wishlist(c, page(a[0]));
        if (args(c, "POST v1/wm/deal/browsed/favourite", 0) != null) return favourite(c);
        if ((a = args(c, "GET v1/wm/deal/category/message/", 2)) != null) return details(c, a[0], a[1]);
        if (args(c, "POST v1/wm/deal/purchase", 0) != null) return purchase(c);
        if ((a = args(c, "GET v1/wm/deal/more/url/get/", 1)) != null) return redeem(c, a[0]);
        if ((a = args(c, "GET v1/wm/deal/purchased/", 1)) != null) return myCoupons(c, page(a[0]));
        if ((a = args(c, "GET v1/wm/balance/details/", 2)) != null) return treasure(c, a[0], page(a[1]));
        return null;
    }

    /** The path's values after this method and route, when there are as many as the route takes; else null. */
    private static String[] args(Call c, String route, int count) {
        String call = c.method + " " + c.path.replaceFirst("/$", "");
        if (count == 0) return call.equals(route) ? new String[0] : null;
        if (!call.startsWith(route)) return null;
        String[] values = call.substring(route.length()).split("/", -1);
        return values.length == count ? values : null;
    }

    /**
     * GET v1/wm/deal/get/{catTypeId}/{page}/{filterId}, CategoryModel: category 0 is the deals
     * home (a section per category, then all vouchers), any other one page of that category.
     */
    private Reply deals(Call c, String categoryId, int page, int filter) {
        User u = stub.signedIn(c);
        int id = number(categoryId);
        List<Object> sections = new ArrayList<>();
        if (id == 0) {
            for (Map.Entry<Integer, String> category : state.dealCategories.entrySet()) {
                sections.add(section(u, category.getKey(), category.getValue(), sorted(inCategory(category.getKey()), filter), page));
            }
            sections.add(section(u, ALL_DEALS, "All vouchers", sorted(inCategory(ALL_DEALS), filter), page));
        } else if (state.dealCategories.containsKey(id)) {
            sections.add(section(u, id, state.dealCategories.get(id), sorted(inCategory(id), filter), page));
        } else {
            throw fail(404, "not_found", "No deal category " + categoryId);
        }
        return stub.ok(category(u, sections));
    }

    /** The dashboard's best deals: each category's first page (AllDealsModel). */
    List<Object> best(User u) {
        List<Object> sections = new ArrayList<>();
        state.dealCategories.forEach((id, name) -> sections.add(section(u, id, name, inCategory(id), 0)));
        return sections;
    }

    /** GET v1/wm/browsedDealByMdn/{page}: all vouchers on offer, one AllDealsModel. */
    private Reply allDeals(Call c, int page) {
        User u = stub.signedIn(c);
        return stub.ok(Collections.singletonList(section(u, ALL_DEALS, "All vouchers", inCategory(ALL_DEALS), page)));
    }

    /** GET v1/wm/dealByname/{searchKey}/{catTypeId}/{page}: the deals on offer whose name holds the key (any case). */
    private Reply search(Call c, String key, String categoryId, int page) {
        User u = stub.signedIn(c);
        List<Object> found = new ArrayList<>();
        for (Deal d : inCategory(number(categoryId) > 0 ? number(categoryId) : ALL_DEALS)) {
            if (d.name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) found.add(deal(u, d, null));
        }
        return stub.ok(pageOf(found, page));
    }

    /** GET v1/wm/filters/: the sort sheet's filters, List of FilterModel. */
    private Reply filters(Call c) {
        stub.signedIn(c);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, String> f : state.dealFilters.entrySet()) {
            out.add(map("name", f.getValue(), "id", f.getKey(), "selectedItem", false));
        }
        return stub.ok(out);
    }

    /** GET v1/wm/favouriteDealsByMdn/{page}/{flag}: the user's favourite deals on offer, one AllDealsModel. */
    private Reply wishlist(Call c, int page) {
        User u = stub.signedIn(c);
        List<Deal> favourites = new ArrayList<>();
        for (Deal d : inCategory(ALL_DEALS)) {
            if (wishlistOf(u).contains(d.id)) favourites.add(d);
        }
        return stub.ok(Collections.singletonList(section(u, 0, "Wishlist", favourites, page)));
    }

    /** POST v1/wm/deal/browsed/favourite, AddFavouriteModel{browsed, dealId, favourite}: adds to or takes from the wishlist. */
    private Reply favourite(Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        Deal d = state.deal(str(b, "dealId"));
        if (d == null) throw fail(404, "not_found", "No deal " + str(b, "dealId"));
        if (Boolean.parseBoolean(str(b, "favourite"))) {
            wishlistOf(u).add(d.id);
            return stub.ok(status("Added to wishlist"));
        }
        wishlistOf(u).remove(d.id);
        return stub.ok(status("Removed from wishlist"));
    }

    /**
     * GET v1/wm/deal/category/message/{id}/{purchased}?damId=, DealOrchastratorModel: the deal with
     * its tabs; purchased 1 adds the code of the user's coupon (damId, else the oldest not redeemed).
     */
    private Reply details(Call c, String dealId, String purchased) {
        User u = stub.signedIn(c);
        Deal d = state.deal(dealId);
        if (d == null) throw fail(404, "not_found", "No deal " + dealId);
        Map<String, Object> m = deal(u, d, null);
        List<Object> messages = new ArrayList<>();
        d.messages.forEach((type, text) -> messages.add(map("type", type, "text", text)));
        m.putAll(map("messages", messages, "partner", d.partner, "partnerName", d.partnerName));
        if (number(purchased) == 1) {
            String damId = query(c, "damId");
            Coupon coupon = null;
            for (Coupon k : state.couponsOf(u)) {
                if (k.deal == d && (damId == null || String.valueOf(k.id).equals(damId)) && coupon == null) coupon = k;
            }
            if (coupon == null) throw fail(404, "not_found", "No coupon of " + dealId + " to redeem");
            m.put("voucherCode", coupon.code);
        }
        return stub.ok(m);
    }

    /**
     * POST v1/wm/deal/purchase, DealOrchastratorModel{dealId, quantity}: takes the catalogue price
     * times the quantity in points and ruby and gives that many coupons; a refusal is the status
     * the quantity sheet shows.
     */
    private Reply purchase(Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        Deal d = state.deal(str(b, "dealId"));
        if (d == null) throw fail(404, "not_found", "No deal " + str(b, "dealId"));
        int quantity = (int) num(b, "quantity", 0);
        if (!u.mdnActive) return stub.ok(status("Activate your number to buy deals"));
        if (!onOffer(d)) return stub.ok(status("This deal has ended"));
        if (quantity < 1 || quantity > d.maxOrder) return stub.ok(status("Choose 1 to " + d.maxOrder + " coupons"));
        if (d.quantity == 0) return stub.ok(status("Sold out"));
        if (quantity > d.quantity) return stub.ok(status("Only " + d.quantity + " left"));
        long points = (long) d.points * quantity;
        long ruby = (long) d.ruby * quantity;
        if (u.points < points || u.ruby < ruby) {
            return stub.ok(status("Not enough " + (u.points < points ? u.ruby < ruby ? "points and ruby" : "points" : "ruby")));
        }
        state.sellCoupons(u, d, quantity);
        state.earn(u, quantity + " x " + d.name, -points, -ruby);
        return stub.ok(status("Purchase success"));
    }

    /**
     * GET v1/wm/deal/more/url/get/{dealId}, RedeemCoupon{Code, ExpDate}: redeems the user's oldest
     * coupon of a partner deal; Code is the partner's page for it, "" when there is none to redeem.
     */
    private Reply redeem(Call c, String dealId) {
        User u = stub.signedIn(c);
        Deal d = state.deal(dealId);
        if (d == null) throw fail(404, "not_found", "No deal " + dealId);
        for (Coupon k : state.couponsOf(u)) {
            if (k.deal == d && d.partner == 1) {
                k.redeemed = true;
                return stub.ok(map("Code", d.partnerUrl + "?code=" + k.code, "ExpDate", d.validTo));
            }
        }
        return stub.ok(map("Code", "", "ExpDate", ""));
    }

    /**
     * GET v1/wm/deal/purchased/{page}, CategoryModel: the user's coupons not yet redeemed, a
     * section per category, a row per deal (quantity: how many, damId: the oldest).
     */
    private Reply myCoupons(Call c, int page) {
        User u = stub.signedIn(c);
        state.newVouchers.remove(u);
        Map<Deal, List<Coupon>> byDeal = new LinkedHashMap<>();
        for (Coupon k : state.couponsOf(u)) byDeal.computeIfAbsent(k.deal, x -> new ArrayList<>()).add(k);
        List<Object> sections = new ArrayList<>();
        for (Map.Entry<Integer, String> category : state.dealCategories.entrySet()) {
            List<Object> rows = new ArrayList<>();
            byDeal.forEach((d, held) -> {
                if (d.categoryId == category.getKey()) rows.add(deal(u, d, held));
            });
            if (!rows.isEmpty()) {
                sections.add(map("categoryName", category.getValue(), "categoryId", category.getKey(),
                        "pageCount", pages(rows.size()), "totalRewards", rewards(u), "deals", pageOf(rows, page)));
            }
        }
        return stub.ok(category(u, sections));
    }

    /**
     * GET v1/wm/balance/details/{Points|Ruby}/{page}, TreasureHistoryModel: the user's changes of
     * that resource, newest first, and its balance.
     */
    private Reply treasure(Call c, String resource, int page) {
        User u = stub.signedIn(c);
        boolean points = resource.equalsIgnoreCase("Points");
        if (!points && !resource.equalsIgnoreCase("Ruby")) throw fail(400, "invalid_request", "No resource " + resource);
        List<Object> rows = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = u.treasure.size() - 1; i >= 0; i--) {
            Treasure t = u.treasure.get(i);
            if ((points ? t.points : t.ruby) != 0) {
                rows.add(map("name", t.name, "transactionDate", format.format(new Date(t.time)), "transactionId", t.id,
                        "points", t.points, "ruby", t.ruby));
            }
        }
        return stub.ok(map("transactions", pageOf(rows, page), "pageCount", pages(rows.size()), "total", points ? u.points : u.ruby));
    }

    // ---------------------------------------------------------------- replies

    /** CategoryModel: the balance, the categories, these sections, the new-coupon dot and the flash countdown. */
    private Map<String, Object> category(User u, List<Object> sections) {
        List<Object> categories = new ArrayList<>();
        state.dealCategories.forEach((id, name) -> categories.add(map("name", name, "id", id, "imageUrl", "", "selectedItem", false)));
        return map("totalRewards", rewards(u), "categoryDetails", categories, "allDeals", sections,
                "newVoucherPurchased", state.newVouchers.contains(u), "flashTimer", flashTimer());
    }

    /** AllDealsModel: one page of a section's deals. */
    private Map<String, Object> section(User u, int id, String name, List<Deal> deals, int page) {
        List<Object> rows = new ArrayList<>();
        for (Deal d : deals) rows.add(deal(u, d, null));
        return map("categoryName", name, "categoryId", id, "pageCount", pages(rows.size()), "totalRewards", rewards(u),
                "deals", pageOf(rows, page));
    }

    /** DealOrchastratorNoMessageModel; for held coupons their number and the oldest's id (damId). */
    private Map<String, Object> deal(User u, Deal d, List<Coupon> held) {
        List<Object> images = new ArrayList<>();
        d.images.forEach((name, url) -> images.add(map("name", name, "imageUrl", url)));
        Map<String, Object> m = map("dealName", d.name, "dealId", d.id, "validFrom", d.validFrom, "validTo", d.validTo,
                "discount", d.discount, "points", d.points, "ruby", d.ruby, "imageList", images,
                "favourite", wishlistOf(u).contains(d.id), "special", d.special, "quantity", d.quantity,
                "maxOrder", d.maxOrder, "hasExpired", LocalDate.parse(d.validTo).isBefore(LocalDate.now()));
        if (held != null) m.putAll(map("quantity", held.size(), "damId", held.get(0).id));
        return m;
    }

    private static Map<String, Object> rewards(User u) {
        return map("points", u.points, "ruby", u.ruby);
    }

    // ---------------------------------------------------------------- rules

    /** Still offered: not past its validity, and a flash deal's time not over. */
    private static boolean onOffer(Deal d) {
        return !LocalDate.parse(d.validTo).isBefore(LocalDate.now()) && (d.flashEnds == 0 || d.flashEnds > System.currentTimeMillis());
    }

    /** The deals on offer in a category (ALL_DEALS: in every category), in catalogue order. */
    private List<Deal> inCategory(int id) {
        List<Deal> out = new ArrayList<>();
        for (Deal d : state.deals) {
            if (onOffer(d) && (id == ALL_DEALS || d.categoryId == id)) out.add(d);
        }
        return out;
    }

    /** The sort filters: 0 catalogue order, 1 popularity, 2 latest, 3/4 points up/down, 5/6 ruby up/down. */
    private static List<Deal> sorted(List<Deal> deals, int filter) {
        Comparator<Deal> order;
        switch (filter) {
            case 0: return deals;
            case 1: order = Comparator.comparingInt((Deal d) -> d.sold).reversed(); break;
            case 2: order = Comparator.comparing((Deal d) -> d.validFrom).reversed(); break;
            case 3: order = Comparator.comparingInt(d -> d.points); break;
            case 4: order = Comparator.comparingInt((Deal d) -> d.points).reversed(); break;
            case 5: order = Comparator.comparingInt(d -> d.ruby); break;
            case 6: order = Comparator.comparingInt((Deal d) -> d.ruby).reversed(); break;
            default: throw fail(400, "invalid_request", "No filter " + filter);
        }
        deals.sort(order);
        return deals;
    }

    /** The time left of the flash deal ending first, "H:MM:SS" as FlashDealTimerService reads it; null without one. */
    private String flashTimer() {
        long ends = Long.MAX_VALUE;
        for (Deal d : state.deals) {
            if (d.flashEnds != 0 && onOffer(d)) ends = Math.min(ends, d.flashEnds);
        }
        if (ends == Long.MAX_VALUE) return null;
        long s = (ends - System.currentTimeMillis()) / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private Set<String> wishlistOf(User u) {
        return state.wishlists.computeIfAbsent(u, x -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- request values

    private static int page(String s) {
        int page = number(s);
        if (page < 0) throw fail(400, "invalid_request", "Bad page " + s);
        return page;
    }

    private int filter(String s) {
        int filter = number(s);
        if (filter != 0 && !state.dealFilters.containsKey(filter)) throw fail(400, "invalid_request", "No filter " + s);
        return filter;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw fail(400, "invalid_request", "Not a number: " + s);
        }
    }

    private static List<Object> pageOf(List<Object> rows, int page) {
        int from = Math.min(rows.size(), page * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static int pages(int rows) {
        return (rows + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** A query parameter's value, or null. */
    private static String query(Call c, String name) {
        for (String pair : c.query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }
}
