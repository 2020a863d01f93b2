/*
 * Backend stand-in for tests (not app code): the SIM order and activation routes. Numbers and
 * their reservation in an order, referral codes, delivery addresses and cities, couriers and their
 * price, the checkout totals, vouchers, the zero-payment order, provisioning, ICCID activation
 * and the have-SIM link, KYC (NIK/KK, passport and selfie, the unregister ticket) and the OCR of
 * an ID card (a plain stand-in: see readCard), computed from the request and BackendState's SIM block. The order's payment goes
 * through PaymentRoutes.
 */
package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import backend.BackendState.Address;
import backend.BackendState.Citizen;
import backend.BackendState.City;
import backend.BackendState.Courier;
import backend.BackendState.Number;
import backend.BackendState.Referral;
import backend.BackendState.SimCard;
import backend.BackendState.SimOrder;
import backend.BackendState.User;
import backend.BackendState.Voucher;

import static backend.BackendState.blank;
import static backend.BackendStub.fail;
import static backend.BackendStub.map;
import static backend.BackendStub.num;
import static backend.BackendStub.status;
import static backend.BackendStub.str;

final class SimRoutes implements BackendStub.Routes {

    /** The order kind of a SIM order's transaction. */
    static final String KIND = "SIM";
    /** How long a number stays held for a have-SIM order (the countdown on the number screen). */
    static final String RESERVATION = "0:15:0";
    /** Delivery is free up to this much. */
    static final long DELIVERY_DISCOUNT = 5000;
    /** The one delivery channel of an order with an agent's referral code: the agent hands the SIM over, free. */
    static final Courier AGENT_HAND_OVER = new Courier(0, "Agent hand-over", 0, 0, 0, "From your agent");

    private final BackendStub stub;
    private final BackendState state;

    SimRoutes(BackendStub stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    @Override
    public BackendStub.Reply route(BackendStub.Call c) {
        String[] p = c.path.split("/");
        String route = c.method + " " + c.path;
        if (route.equals("GET v1/wm/starterpack/mdn/prefix/get")) return prefixes(c);
        if (route.startsWith("GET v1/wm/starterpack/mdn/status/")) return numberStatus(c, p[5]);
        if (route.startsWith("GET v1/wm/starterpack/mdn/")) return searchNumbers(c, p[4]);
        if (route.equals("POST v1/wm/starterpack/mdn")) return newOrder(c);
        if (route.equals("PUT v1/wm/starterpack/update/mdn")) return changeNumber(c);
        if (route.startsWith("GET v2/wm/starterpack/referraltype/")) return referral(c, p[4], p[5]);
        if (route.startsWith("GET v1/wm/deliveryAddress/") && p.length == 4) return savedAddress(c, p[3]);
        if (route.startsWith("GET v1/wm/deliveryAddress/get/")) return savedAddresses(c, p[4]);
        if (route.equals("PUT v1/wm/deliveryAddress/update")) return updateAddress(c);
        if (route.startsWith("GET v1/delivery/address/")) return cities(c, c.path.substring("v1/delivery/address/".length()));
        if (route.equals("POST v1/delivery/address/") || route.equals("POST v1/delivery/address")) return saveOrderAddress(c);
        if (route.startsWith("PUT v1/delivery/address/")) return orderLocation(c, p[3]);
        if (route.startsWith("GET v1/starterpack/delivery/charges/calculate/")) return deliveryArea(c, p[5], p[6], p[7]);
        if (route.startsWith("GET v3/wm/delivery/service/details/")) return courierPrice(c, p[5], p[6]);
        if (route.startsWith("GET v3/wm/starterpack/order/checkout/get/")) return stub.ok(checkout(order(c, p[6])));
        if (route.equals("GET v1/wm/starterpack/Vouchers")) return vouchers(c);
        if (route.equals("POST v1/wm/starterpack/voucher")) return applyVoucher(c);
        if (route.startsWith("PUT v1/wm/starterpack/remove/discount/")) return removeDiscount(c, p[5]);
        if (route.startsWith("PUT v1/wm/starterpack/zeropayment/transaction/update/")) return zeroPayment(c, p[6]);
        if (route.startsWith("GET v1/wm/starterpack/provisoning/")) return provisioning(c, p[4]);
        if (route.equals("POST v1/wm/android/mdn/activation")) return activate(c);
        if (route.startsWith("GET v1/wm/starterpack/check/availability/")) return linkSim(c, p[5]);
        if (route.startsWith("GET v2/wm/starterpack/kyc/")) return kyc(c, p[4], p[5]);
        if (route.equals("POST v1/wm/starterpack/kyc")) return kycPhoto(c);
        if (route.equals("POST v1/wm/starterpack/tt")) return unregisterTicket(c);
        if (route.equals("POST v1/wm/ocr/read")) return readCard(c);
        return null;
    }

    // ---------------------------------------------------------------- numbers and the order

    /** GET v1/wm/starterpack/mdn/prefix/get: List<PrefixModel>. */
    private BackendStub.Reply prefixes(BackendStub.Call c) {
        stub.signedIn(c);
        List<Object> out = new ArrayList<>();
        for (String prefix : state.mdnPrefixes) out.add(map("prefix", prefix));
        return stub.ok(out);
    }

    /**
     * GET v1/wm/starterpack/mdn/{key}[/{mdn}]: the numbers this user may pick whose digits match
     * the key, a prefix followed by digits or "x" for any digit ("081234x5xxxx").
     */
    private BackendStub.Reply searchNumbers(BackendStub.Call c, String key) {
        User u = stub.signedIn(c);
        String pattern = key.replace("-", "").toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Number n : state.numbers.values()) {
            if (matches(n.mdn, pattern) && mayPick(u, n)) out.add(numberModel(n));
        }
        return stub.ok(out);
    }

    private static boolean matches(String mdn, String pattern) {
        if (pattern.length() > mdn.length()) return false;
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) != 'x' && pattern.charAt(i) != mdn.charAt(i)) return false;
        }
        return true;
    }

    /** Free, or held by this user's own order that is not paid yet. */
    private static boolean mayPick(User u, Number n) {
        return n.owner == null && (n.order == null || (n.order.transaction.user == u && !paid(n.order)));
    }

    private static Map<String, Object> numberModel(Number n) {
        return map("mdn", n.mdn, "price", n.price, "mdnPrice", String.valueOf(n.price), "premier", n.premier, "available", true);
    }

    /** GET v1/wm/starterpack/mdn/status/{mdn}: may the user pick it. */
    private BackendStub.Reply numberStatus(BackendStub.Call c, String mdn) {
        User u = stub.signedIn(c);
        Number n = state.numbers.get(digits(mdn));
        return stub.ok(status(n != null && mayPick(u, n) ? "Choosen MDN is available" : "Choosen MDN is not available."));
    }

    /**
     * POST v1/wm/starterpack/mdn, NewOrderMdnTransactionIdModel{mdn, online, stage}: a new SIM
     * order holding the number, or {message} when it can't be had. The user's earlier order that
     * is not paid lets its number go.
     */
    private BackendStub.Reply newOrder(BackendStub.Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        Number n = state.numbers.get(digits(str(b, "mdn")));
        if (n == null || !mayPick(u, n)) return stub.ok(map("message", "Choosen MDN is not available."));
        for (SimOrder earlier : state.simOrders) {
            if (earlier.transaction.user == u && !paid(earlier) && earlier.number != null) {
                earlier.number.order = null;
                earlier.number = null;
                earlier.transaction.status = "PAYMENT_CANCELLED";
            }
        }
        SimOrder o = state.newSimOrder(u, n.mdn);
        o.online = !"false".equals(str(b, "online"));
        o.stage = (int) num(b, "stage", 0);
        hold(o, n);
        if (!o.online) {
            for (SimCard card : state.simCards.values()) {
                if (card.holder == u && card.order == null) o.sim = card;
            }
            if (o.sim != null) o.sim.order = o;
        }
        totals(o);
        return stub.ok(map("transactionId", o.transaction.id));
    }

    private void hold(SimOrder o, Number n) {
        if (o.number != null) o.number.order = null;
        o.number = n;
        n.order = o;
        o.transaction.details.put("mdn", n.mdn);
        o.transaction.details.put("description", "SIM card " + n.mdn);
        o.transaction.details.put("planName", "Starter pack");
    }

    /** PUT v1/wm/starterpack/update/mdn, UpdateMdn{mdn, transactionId}: the order takes another number. */
    private BackendStub.Reply changeNumber(BackendStub.Call c) {
        JsonObject b = stub.json(c);
        SimOrder o = order(c, str(b, "transactionId"));
        Number n = state.numbers.get(digits(str(b, "mdn")));
        if (paid(o) || n == null || !mayPick(o.transaction.user, n)) return stub.ok(status("Choosen MDN is not available."));
        hold(o, n);
        totals(o);
        return stub.ok(status("Success"));
    }

    // ---------------------------------------------------------------- referral and vouchers

    /**
     * GET v2/wm/starterpack/referraltype/{code}/{transactionId}: ReferralResponseModel. A valid
     * code goes on the order in place of a voucher; an unknown code is 404.
     */
    private BackendStub.Reply referral(BackendStub.Call c, String code, String transactionId) {
        SimOrder o = order(c, transactionId);
        Referral r = state.referral(code);
        if (r.valid && !paid(o)) {
            o.referral = r;
            o.voucher = null;
            totals(o);
        }
        return stub.ok(map("referralCode", r.code, "referralType", r.type, "valid", r.valid));
    }

    /** GET v1/wm/starterpack/Vouchers: List<VoucherModel>. */
    private BackendStub.Reply vouchers(BackendStub.Call c) {
        stub.signedIn(c);
        List<Object> out = new ArrayList<>();
        for (Voucher v : state.vouchers) {
            out.add(map("voucherCode", v.code, "voucherDescription", v.description, "voucherAmount", v.amount,
                    "validDate", v.validDate, "status", true));
        }
        return stub.ok(out);
    }

    /** POST v1/wm/starterpack/voucher, VoucherCodeModel{transactionId, voucherCode}: the voucher goes on the order in place of a referral. */
    private BackendStub.Reply applyVoucher(BackendStub.Call c) {
        JsonObject b = stub.json(c);
        SimOrder o = order(c, str(b, "transactionId"));
        Voucher v = state.voucher(str(b, "voucherCode"));
        if (v == null || paid(o)) return stub.ok(status("voucher code is not added"));
        o.voucher = v;
        o.referral = null;
        totals(o);
        return stub.ok(status("Voucher code added"));
    }

    /** PUT v1/wm/starterpack/remove/discount/{transactionId}: the voucher or referral comes off. */
    private BackendStub.Reply removeDiscount(BackendStub.Call c, String transactionId) {
        SimOrder o = order(c, transactionId);
        if (paid(o)) return stub.ok(status("Failiure"));
        o.voucher = null;
        o.referral = null;
        totals(o);
        return stub.ok(status("Success"));
    }

    // ---------------------------------------------------------------- delivery

    /** GET v1/wm/deliveryAddress/{userId}: the user's latest saved address (AddressModel), 404 when none. */
    private BackendStub.Reply savedAddress(BackendStub.Call c, String userId) {
        User u = stub.signedIn(c);
        if (state.find(userId) != u) throw fail(403, "forbidden", "userId is not the signed-in user");
        if (u.addresses.isEmpty()) throw fail(404, "not_found", "No saved address");
        return stub.ok(addressModel(u.addresses.get(u.addresses.size() - 1)));
    }

    /** GET v1/wm/deliveryAddress/get/{userId}: List<AddressModel>, every saved address of the user (the profile's list). */
    private BackendStub.Reply savedAddresses(BackendStub.Call c, String userId) {
        User u = stub.signedIn(c);
        if (state.find(userId) != u) throw fail(403, "forbidden", "userId is not the signed-in user");
        List<Object> out = new ArrayList<>();
        for (Address a : u.addresses) out.add(addressModel(a));
        return stub.ok(out);
    }

    /** PUT v1/wm/deliveryAddress/update, AddressModel: saves the user's address with that id (404 when the user has none). */
    private BackendStub.Reply updateAddress(BackendStub.Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        Address a = saved(u, (long) num(b, "id", 0));
        if (a == null) throw fail(404, "not_found", "No saved address " + str(b, "id"));
        return stub.ok(addressModel(save(u, b, a)));
    }

    /** GET v1/delivery/address/{text}: List<CityModel>, the delivery areas whose name holds the text. */
    private BackendStub.Reply cities(BackendStub.Call c, String text) {
        stub.signedIn(c);
        List<Object> out = new ArrayList<>();
        for (City city : state.cities) {
            if (city.name.toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                out.add(map("id", city.id, "address", city.name, "pinCode", city.pinCode));
            }
        }
        return stub.ok(out);
    }

    /**
     * GET v1/starterpack/delivery/charges/calculate/{transactionId}/{areaId}/{addressId}: does any
     * courier deliver to the area (a city, or a saved address's city).
     */
    private BackendStub.Reply deliveryArea(BackendStub.Call c, String transactionId, String areaId, String addressId) {
        SimOrder o = order(c, transactionId);
        City city = area(o.transaction.user, id(areaId));
        if (city == null) city = area(o.transaction.user, id(addressId));
        if (city == null) throw fail(404, "not_found", "No delivery area " + areaId);
        return stub.ok(status(couriersFor(city).isEmpty() ? "Delivery is not available in this area" : "Success"));
    }

    /** A city by its id, or the city of the user's address with that id. */
    private City area(User u, long id) {
        for (City city : state.cities) {
            if (city.id == id) return city;
        }
        for (Address a : u.addresses) {
            if (a.id == id) return a.city;
        }
        return null;
    }

    /**
     * POST v1/delivery/address/, AddressModel{id (a city, or the saved address), name, mobileNo,
     * city, pin, detailAddress, locality, latitude, longitude, transactionId}: saves the address
     * for the user and the order; replies the AddressModel with its id.
     */
    private BackendStub.Reply saveOrderAddress(BackendStub.Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        SimOrder o = order(c, str(b, "transactionId"));
        Address a = save(u, b, saved(u, (long) num(b, "id", 0)));
        if (!paid(o)) {
            o.address = a;
            o.transaction.details.put("shippingAddress", a.detail + ", " + a.cityName + " " + a.pin);
            totals(o);
        }
        return stub.ok(addressModel(a));
    }

    private static Address saved(User u, long id) {
        for (Address a : u.addresses) {
            if (a.id == id) return a;
        }
        return null;
    }

    /**
     * Saves an AddressModel body into the address (null: a new one of the user). The city is the
     * one named, else the address's own, else the city the id gives; a name, a mobile number and
     * the detail are required (400).
     */
    private Address save(User u, JsonObject b, Address a) {
        City city = null;
        for (City each : state.cities) {
            if (each.name.equalsIgnoreCase(str(b, "city"))) city = each;
        }
        if (city == null) city = a != null ? a.city : area(u, (long) num(b, "id", 0));
        if (city == null) throw fail(400, "invalid_request", "Choose a city from the list");
        if (blank(str(b, "name")) || !str(b, "mobileNo").matches("[0-9]{8,15}") || blank(str(b, "detailAddress"))) {
            throw fail(400, "invalid_request", "Name, mobile number and address are required");
        }
        if (a == null) a = state.newAddress(u);
        a.name = str(b, "name");
        a.mobileNo = str(b, "mobileNo");
        a.city = city;
        a.cityName = city.name;
        a.pin = (int) num(b, "pin", Double.parseDouble(city.pinCode));
        a.detail = str(b, "detailAddress");
        a.locality = str(b, "locality");
        if (b.has("latitude") && !b.get("latitude").isJsonNull()) a.latitude = num(b, "latitude", 0);
        if (b.has("longitude") && !b.get("longitude").isJsonNull()) a.longitude = num(b, "longitude", 0);
        a.type = str(b, "addressType");
        return a;
    }

    /** PUT v1/delivery/address/{transactionId}, LatLong: the point on the map for the order's address. */
    private BackendStub.Reply orderLocation(BackendStub.Call c, String transactionId) {
        SimOrder o = order(c, transactionId);
        JsonObject b = stub.json(c);
        if (o.address == null) return stub.ok(status("Add a delivery address first"));
        o.address.latitude = num(b, "latitude", 0);
        o.address.longitude = num(b, "longitude", 0);
        return stub.ok(status("Success"));
    }

    private static Map<String, Object> addressModel(Address a) {
        return map("id", a.id, "name", a.name, "mobileNo", a.mobileNo, "city", a.cityName, "detailCityInfo", a.cityName, "street", "",
                "pin", a.pin, "detailAddress", a.detail, "locality", a.locality, "latitude", a.latitude,
                "longitude", a.longitude, "addressType", a.type, "userId", a.user.userId);
    }

    private List<Courier> couriersFor(City city) {
        List<Courier> out = new ArrayList<>();
        for (Courier courier : state.couriers) {
            if (city.zone <= courier.maxZone) out.add(courier);
        }
        return out;
    }

    private static long fee(Courier courier, City city) {
        return courier.base + courier.perZone * city.zone;
    }

    /**
     * GET v3/wm/delivery/service/details/{addressId}/{courierId}: DeliveryPriceModel, the courier's
     * price to the address; the order delivered there takes the courier.
     */
    private BackendStub.Reply courierPrice(BackendStub.Call c, String addressId, String courierId) {
        User u = stub.signedIn(c);
        Address a = null;
        for (Address each : u.addresses) {
            if (String.valueOf(each.id).equals(addressId)) a = each;
        }
        Courier courier = null;
        for (Courier each : state.couriers) {
            if (String.valueOf(each.id).equals(courierId)) courier = each;
        }
        if (a == null || courier == null) throw fail(404, "not_found", "No such address or courier");
        if (!couriersFor(a.city).contains(courier)) {
            return stub.ok(map("addressId", a.id, "serviceId", courier.id, "servicename", courier.name,
                    "status", courier.name + " does not deliver to " + a.cityName));
        }
        for (SimOrder o : state.simOrders) {
            if (o.address == a && !paid(o)) {
                o.courier = courier;
                totals(o);
            }
        }
        return stub.ok(map("addressId", a.id, "serviceId", courier.id, "servicename", courier.name,
                "price", (double) fee(courier, a.city), "status", "sucess"));
    }

    // ---------------------------------------------------------------- checkout

    /**
     * The order's totals: number (SIM card), delivery less its discount, voucher or referral; the
     * transaction's amount is the total. The delivery channels are the couriers to the address, or
     * the agent's hand-over; a single channel is the order's.
     */
    private Map<String, Object> totals(SimOrder o) {
        long sim = o.number == null ? 0 : (o.online || o.number.premier ? o.number.price : 0);
        boolean agent = o.referral != null && o.referral.type.equals("Agent");
        boolean delivered = o.online && !agent && o.address != null;
        List<Courier> couriers = agent ? Collections.singletonList(AGENT_HAND_OVER) : delivered ? couriersFor(o.address.city) : Collections.emptyList();
        if (!paid(o) && !couriers.contains(o.courier)) o.courier = couriers.size() == 1 ? couriers.get(0) : null;
        long delivery = delivered && o.courier != null ? fee(o.courier, o.address.city) : 0;
        long discount = Math.min(delivery, DELIVERY_DISCOUNT);
        long due = sim + delivery - discount;
        long voucher = o.voucher == null ? 0 : Math.min(o.voucher.amount, due);
        long referral = o.referral == null ? 0 : Math.min(o.referral.amount, due);
        long total = due - voucher - referral;
        if (!paid(o)) {
            o.transaction.amount = total;
            o.transaction.details.putAll(map("deliveryCharge", delivery, "totalDiscount", discount + voucher + referral,
                    "deliveryPartner", o.courier == null ? null : o.courier.name));
        }
        List<Object> channels = new ArrayList<>();
        for (Courier courier : couriers) {
            long price = agent ? 0 : fee(courier, o.address.city);
            boolean selected = courier == o.courier;
            channels.add(map("id", courier.id, "service_name", courier.name, "price", price,
                    "selectedCharges", selected ? (double) price : null, "selected", selected,
                    "deliverable", true, "map_view", false, "expectedDeliveryTime", courier.days));
        }
        Map<String, Object> m = map("mdn", o.number == null ? null : numberModelAt(o.number, sim),
                "address", o.address == null ? null : addressModel(o.address),
                "deliveryChannel", channels, "deliveryAmount", String.valueOf(delivery), "discount", String.valueOf(discount),
                "voucherCode", o.voucher == null ? null : o.voucher.code, "voucherDiscount", String.valueOf(voucher),
                "referelCode", o.referral == null ? null : o.referral.code, "referelAmount", String.valueOf(referral),
                "referelId", o.referral == null ? null : o.referral.type, "agentFlow", agent,
                "totalPayment", String.valueOf(total));
        return m;
    }

    private static Map<String, Object> numberModelAt(Number n, long price) {
        Map<String, Object> m = numberModel(n);
        m.put("mdnPrice", String.valueOf(price));
        return m;
    }

    /** GET v3/wm/starterpack/order/checkout/get/{transactionId}: CheckoutModel. */
    private Map<String, Object> checkout(SimOrder o) {
        return totals(o);
    }

    /**
     * PUT v1/wm/starterpack/zeropayment/transaction/update/{transactionId}: an order whose total is
     * zero is placed without a payment ("sucess"); any other is refused.
     */
    private BackendStub.Reply zeroPayment(BackendStub.Call c, String transactionId) {
        SimOrder o = order(c, transactionId);
        totals(o);
        if (o.number == null || o.transaction.amount != 0 || paid(o)) return stub.ok(status("Total payment is not zero"));
        o.placed = true;
        return stub.ok(status("sucess"));
    }

    // ---------------------------------------------------------------- provisioning and activation

    /** Paid by the payment service, or placed at a total of zero. */
    static boolean paid(SimOrder o) {
        return o.placed || "PAYMENT_SUCCESS".equals(o.transaction.status);
    }

    /**
     * GET v1/wm/starterpack/provisoning/{transactionId}: the number of a paid order goes onto the
     * SIM the user linked: the first check after payment starts it, a later one finds it done and
     * the number live. An unpaid order, or one whose SIM comes by delivery, is not provisioned.
     */
    private BackendStub.Reply provisioning(BackendStub.Call c, String transactionId) {
        SimOrder o = order(c, transactionId);
        if (!paid(o)) return stub.ok(status("Waiting for the payment of the order"));
        if (o.sim == null) return stub.ok(status("The SIM is activated by its ICCID when it arrives"));
        if (!o.provisioned) {
            o.provisioned = true;
            return stub.ok(status("Provisioning is in progress"));
        }
        activateNumber(o, o.sim);
        return stub.ok(status("Provisioning has been completed"));
    }

    private void activateNumber(SimOrder o, SimCard card) {
        o.sim = card;
        card.order = o;
        card.holder = o.transaction.user;
        o.active = true;
        o.number.owner = o.transaction.user;
        o.transaction.user.mdnActive = true;
    }

    /**
     * POST v1/wm/android/mdn/activation, IcicidModel{iccid, mdn, online, transactionId}: the paid
     * order's number goes live on the delivered SIM with that ICCID.
     */
    private BackendStub.Reply activate(BackendStub.Call c) {
        JsonObject b = stub.json(c);
        SimOrder o = order(c, str(b, "transactionId"));
        SimCard card = state.simCards.get(digits(str(b, "iccid")));
        if (card == null || card.blocked) return stub.ok(status("Entered ICCID is not valid"));
        if (o.active && o.sim == card) return stub.ok(status("ICCID is linked with MDN"));
        if (!paid(o) || o.active || (card.order != null && card.order != o) || (card.holder != null && card.holder != o.transaction.user)) {
            return stub.ok(status("ICCID is not linked with MDN"));
        }
        activateNumber(o, card);
        return stub.ok(status("Online Activation Successfull"));
    }

    /**
     * GET v1/wm/starterpack/check/availability/{iccid}: a user who already has a SIM links it
     * before choosing a number; the reply carries how long a number stays held.
     */
    private BackendStub.Reply linkSim(BackendStub.Call c, String iccid) {
        User u = stub.signedIn(c);
        SimCard card = state.simCards.get(digits(iccid));
        if (u.simScanBlocked || (card != null && card.blocked)) {
            u.simScanBlocked = true;
            return stub.ok(status("Blocked the account temporary for scan ICCID"));
        }
        if (card == null || card.order != null || (card.holder != null && card.holder != u)) return stub.ok(status("Iccid is not available"));
        for (SimCard other : state.simCards.values()) {
            if (other != card && other.holder == u && (other.order == null || !other.order.active)) {
                return stub.ok(status("User is linked with another iccid"));
            }
        }
        card.holder = u;
        return stub.ok(map("status", "Linked ICCID successfully", "timestamp", RESERVATION));
    }

    // ---------------------------------------------------------------- identity

    /** The user's order whose number is live, or null. */
    private SimOrder activeOrder(User u) {
        for (SimOrder o : state.simOrders) {
            if (o.transaction.user == u && o.active) return o;
        }
        return null;
    }

    /**
     * GET v2/wm/starterpack/kyc/{nik}/{kk}: KycValidationRespModel. A NIK and KK that the register
     * holds together pass: the user's live number is registered on the NIK, and the reply lists
     * every number on it.
     */
    private BackendStub.Reply kyc(BackendStub.Call c, String nik, String kk) {
        User u = stub.signedIn(c);
        Citizen citizen = state.citizens.get(digits(nik));
        SimOrder o = activeOrder(u);
        if (citizen == null || !citizen.kk.equals(digits(kk))) {
            return stub.ok(map("isvalid", false, "nik", digits(nik), "kk", digits(kk), "message", "NIK and KK do not match"));
        }
        if (o == null) return stub.ok(map("isvalid", false, "nik", citizen.nik, "message", "No active number to register"));
        if (!citizen.mdns.contains(o.number.mdn)) citizen.mdns.add(o.number.mdn);
        u.nik = citizen.nik;
        u.kycStatus = true;
        return stub.ok(map("isvalid", true, "nik", citizen.nik, "kk", citizen.kk, "mdn", citizen.mdns));
    }

    /**
     * POST v1/wm/starterpack/kyc, KycPhotoModel{kycType passport | selfie, data (base64)}: the
     * passport photo is kept ("Created"); the selfie after it completes KYC ("kyc done Successfully").
     */
    private BackendStub.Reply kycPhoto(BackendStub.Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        String type = str(b, "kycType");
        if (blank(str(b, "data")) || activeOrder(u) == null) throw fail(400, "invalid_request", "A photo of an active number's owner is required");
        if (type.equals("passport")) {
            u.kycPhotos.clear();
            u.kycPhotos.add(type);
            return stub.ok(status("Created"));
        }
        if (!type.equals("selfie") || !u.kycPhotos.contains("passport")) throw fail(400, "invalid_request", "Send the passport photo first");
        u.kycPhotos.add(type);
        u.nik = "passport";
        u.kycStatus = true;
        return stub.ok(status("kyc done Successfully"));
    }

    /** POST v1/wm/starterpack/tt, UnregisterMdnModel{mdn, nik}: a ticket takes the number off the NIK. */
    private BackendStub.Reply unregisterTicket(BackendStub.Call c) {
        User u = stub.signedIn(c);
        JsonObject b = stub.json(c);
        Citizen citizen = state.citizens.get(digits(str(b, "nik")));
        String mdn = digits(str(b, "mdn"));
        if (citizen == null || !citizen.nik.equals(u.nik) || !citizen.mdns.remove(mdn)) {
            return stub.ok(status("TroubleTicket could not be raised"));
        }
        return stub.ok(status("TroubleTicket raised Successfully"));
    }

    /**
     * POST v1/wm/ocr/read, multipart {file: a JPEG photo of the card, type: NIK | KK}: plain
     * OtpResponse{status: the number read, in groups of four as the identity form shows it:
     * 3174-0123-4567-8901}. A plain stand-in for the OCR service: it reads the
     * card's 16-digit number printed as a row of equal blocks across the middle of the photo, one
     * per digit, each as grey as 25 times its digit; a photo without one is 400.
     */
    private BackendStub.Reply readCard(BackendStub.Call c) {
        c.plain = true;
        BufferedImage photo;
        try {
            photo = ImageIO.read(new ByteArrayInputStream(part(c.bytes, "file")));
        } catch (IOException e) {
            photo = null;
        }
        String type = new String(part(c.bytes, "type"), StandardCharsets.UTF_8);
        if (photo == null || !(type.equals("NIK") || type.equals("KK"))) throw fail(400, "invalid_request", "A photo of a NIK or KK card is required");
        StringBuilder number = new StringBuilder();
        int block = photo.getWidth() / 16;
        for (int i = 0; i < 16 && block > 2; i++) {
            long sum = 0;
            for (int x = i * block + block / 4; x < (i + 1) * block - block / 4; x++) sum += photo.getRGB(x, photo.getHeight() / 2) >> 16 & 0xff;
            double grey = (double) sum / (block - 2 * (block / 4));
            if (Math.abs(grey - 25 * Math.round(grey / 25)) > 6 || Math.round(grey / 25) > 9) break;
            number.append(Math.round(grey / 25));
        }
        if (number.length() != 16) throw fail(400, "unreadable", "No number could be read on the card");
        return stub.plain(200, status(number.toString().replaceAll("(\\d{4})(?=\\d)", "$1-")));
    }

    /** The content of a multipart body's part with this name (empty when there is none). */
    private static byte[] part(byte[] body, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, Math.max(text.indexOf("\r\n"), 0));
        for (String p : text.split(Pattern.quote(boundary))) {
            int start = p.indexOf("\r\n\r\n");
            if (start > 0 && p.substring(0, start).contains("name=\"" + name + "\"")) {
                return p.substring(start + 4, Math.max(start + 4, p.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return new byte[0];
    }

    // ---------------------------------------------------------------- dashboard

    /**
     * What the dashboard holds of the user's SIM orders made here: the block stage (4: blocked from
     * linking a SIM by a scan), the activation type (4: the number goes onto the user's own SIM by
     * provisioning, 0: the delivered SIM is activated by its ICCID) and the latest order (SimOrder:
     * status 5 number held, 9 payment started, 8 paid, 19 live; the time left to pay while unpaid).
     * Whether the number is live and KYC done is the user's (User.mdnActive, kycStatus), set here on
     * activation and KYC.
     */
    Map<String, Object> dashboard(User u) {
        SimOrder o = null;
        for (SimOrder each : state.simOrders) {
            if (each.transaction.user == u && each.number != null) o = each;
        }
        Map<String, Object> m = map("blockStage", u.simScanBlocked ? 4 : 0, "activationType", o != null && !o.online ? 4 : 0);
        if (o != null) {
            int status = o.active ? 19 : paid(o) ? 8 : "INITIATED".equals(o.transaction.status) ? 5 : 9;
            Map<String, Object> order = map("id", o.transaction.id, "transaction", o.transaction.id, "mdn", o.number.mdn, "status", status,
                    "iccid", o.sim == null ? null : o.sim.iccid, "referralCode", o.referral == null ? "" : o.referral.code,
                    "deliveryMethod", o.courier == null ? null : o.courier.name, "userId", u.userId);
            if (status == 5 || status == 9) order.put("mdnReservedRemainingTime", HistoryRoutes.remaining(o.transaction));
            m.put("simOrder", order);
        }
        return m;
    }

    // ---------------------------------------------------------------- helpers

    /** The signed-in user's SIM order with this id; 404 otherwise. */
    private SimOrder order(BackendStub.Call c, String transactionId) {
        User u = stub.signedIn(c);
        SimOrder o = state.simOrder(id(transactionId));
        if (o == null || o.transaction.user != u) throw fail(404, "not_found", "No SIM order " + transactionId);
        return o;
    }

    static long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The digits of a number, ICCID or identity number, a 62 country code in 0-form. */
    static String digits(String s) {
        String d = s == null ? "" : s.replaceAll("[^0-9]", "");
        return d.startsWith("62") && d.length() >= 10 && d.length() <= 14 ? "0" + d.substring(2) : d;
    }
}
