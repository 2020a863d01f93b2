/*
 * Backend stand-in for tests (not app code): the order history routes. The signed-in user's
 * transactions (BackendState.Transaction, made by the order routes or put in place by a test) as
 * the history tabs list them, one with its payment detail (the dashboard's payment card), their
 * payment details and payment guides, continuing a waiting payment (the transaction is opened
 * again and its payment page handed out), cancelling a waiting order, the expiry call the app
 * makes when an order's countdown ends, and the delivery tracking history. Nothing here marks a
 * transaction paid.
 */
package backend;

import backend.BackendState.Transaction;
import backend.BackendState.User;
import backend.BackendStub.Call;
import backend.BackendStub.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;

final class HistoryRoutes implements BackendStub.Routes {

    /** The statuses of an order still waiting for its payment (the app's history shows these as waiting). */
    static final List<String> WAITING = Arrays.asList("INITIATED", "PAYMENT_CODE_GENERATED", "PAYMENT_PENDING");
    /**
     * Where the stand-in's payment pages are, below the app's base URL: a payment page opens at
     * base + launchUrl + "/" + paymentMethodId + "/" + transactionId (WebViewActivity builds it).
     */
    static final String PAY_PAGES = "/pay";
    /** The history's date form. */
    static final String DATE = "dd-MM-yyyy HH:mm";

    private static final Pattern ROUTE = Pattern.compile("(GET v1/wm/history/get/paymentDetails|GET v1/wm/history/paymentguide/get"
            + "|PUT v1/wm/history/transaction|PUT v1/cancelTransaction|GET v1/wm/delivery/user/tracking|GET v1/wm/carousalmenu/get)/(\\d+)(/continue|/cancel)?");

    private final BackendStub stub;

    HistoryRoutes(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public Reply route(Call c) {
        if ((c.method + " " + c.path).equals("GET v2/wm/history/get")) return history(c);
        Matcher m = ROUTE.matcher(c.method + " " + c.path);
        if (!m.matches()) return null;
        long id = Long.parseLong(m.group(2));
        switch (m.group(1) + (m.group(3) == null ? "" : m.group(3))) {
            case "GET v1/wm/history/get/paymentDetails": return stub.ok(paymentDetail(order(c, id)));
            case "GET v1/wm/history/paymentguide/get": return guide(c, (int) id);
            case "PUT v1/wm/history/transaction/continue": return continuePayment(order(c, id));
            case "PUT v1/wm/history/transaction/cancel": return cancel(order(c, id));
            case "PUT v1/cancelTransaction": return expire(order(c, id));
            case "GET v1/wm/delivery/user/tracking": return stub.ok(map("history", order(c, id).tracking));
            case "GET v1/wm/carousalmenu/get": return carousel(order(c, id));
            default: return null;
        }
    }

    /**
     * GET v2/wm/history/get: HistoryDashBoardModelNew, the user's orders (the app sorts them); a
     * waiting order that has no payment method yet (not checked out) is not in the history.
     */
    private Reply history(Call c) {
        User u = stub.signedIn(c);
        List<Object> rows = new ArrayList<>();
        for (Transaction t : stub.state.transactions) {
            if (t.user == u && !(WAITING.contains(t.status) && t.details.get("paymentMethodId") == null)) rows.add(row(t));
        }
        return stub.ok(map("paymentHistoryDTOlist", rows));
    }

    /** One PaymentHistoryDTOlist: the order's details, with its id, amount, status, category and dates as they stand now. */
    static Map<String, Object> row(Transaction t) {
        Map<String, Object> r = new LinkedHashMap<>(t.details);
        r.put("transactionId", t.id);
        r.put("amount", String.valueOf(t.amount));
        r.put("status", t.status);
        r.put("categoryName", category(t));
        r.put("startDate", wib(t.created, DATE));
        r.put("endDate", wib(t.payBefore, DATE));
        r.put("transactionType", type(t));
        r.putIfAbsent("quanity", 1);
        if (WAITING.contains(t.status) && type(t) == 1) r.put("mdnReservedRemainingTime", remaining(t));
        return r;
    }

    /**
     * The history tab an order belongs to: waiting for payment; paid and in process (a SIM order
     * until its details say "Order Completed"; a plan applies when paid); or completed, which also
     * holds cancelled, expired, failed and refunded orders.
     */
    static String category(Transaction t) {
        if (WAITING.contains(t.status)) return "Waiting Payment";
        if (t.status.equals("PAYMENT_SUCCESS") && type(t) == 1 && !"Order Completed".equals(t.details.get("categoryName"))) {
            return "Order In Process";
        }
        return "Order Completed";
    }

    /** 1 for a SIM order (a number, a delivery), 2 for a plan; the order's details say which, else its kind. */
    static int type(Transaction t) {
        Object type = t.details.get("transactionType");
        if (type instanceof Number) return ((Number) type).intValue();
        return t.kind != null && t.kind.toUpperCase().contains("SIM") ? 1 : 2;
    }

    /** The time left to pay as days:hours:minutes:seconds, whole seconds rounded up (0:00:00:00 once it has run out). */
    static String remaining(Transaction t) {
        long seconds = Math.max(0, (t.payBefore - System.currentTimeMillis() + 999) / 1000);
        return String.format("%d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /** A time in the operator's time zone (WIB), in the given pattern. */
    static String wib(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));
        return f.format(new Date(millis));
    }

    /** The signed-in user's order with this id; another user's or an unknown one is 404. */
    private Transaction order(Call c, long id) {
        User u = stub.signedIn(c);
        for (Transaction t : stub.state.transactions) {
            if (t.id == id && t.user == u) return t;
        }
        throw fail(404, "not_found", "No order " + id);
    }

    /**
     * PaymentDetail: the products, subtotal, discount, delivery and total of the order (amounts
     * from its details: deliveryCharge, totalDiscount; the subtotal is what they leave of the
     * total), and whether it can still be continued and cancelled.
     */
    static Map<String, Object> paymentDetail(Transaction t) {
        long delivery = number(t.details.get("deliveryCharge"));
        long discount = number(t.details.get("totalDiscount"));
        long subtotal = t.amount - delivery + discount;
        Object products = t.details.get("productDetails");
        if (products == null) {
            products = Collections.singletonList(map("planType", t.kind, "planName", t.details.get("planName"),
                    "quantity", t.details.getOrDefault("quanity", 1), "amount", String.valueOf(subtotal),
                    "planDescription", t.details.get("description")));
        }
        boolean waiting = WAITING.contains(t.status);
        Map<String, Object> d = map("productDetails", products, "productSubtotal", String.valueOf(subtotal),
                "totalDiscount", String.valueOf(discount), "totalPayment", String.valueOf(t.amount),
                "paymentMethodName", t.details.get("paymentMethodName"), "deliveryCharge", String.valueOf(delivery),
                "deliveryPartner", t.details.get("deliveryPartner"), "mdnCost", t.details.get("mdnCost"),
                "toContinue", waiting && !expired(t), "toCancel", waiting);
        if (waiting && type(t) == 1) d.put("mdnReservedRemainingTime", remaining(t));
        return d;
    }

    /** GET v1/wm/carousalmenu/get/{id} (the dashboard's payment card, the order-details link): CarouselHistoryModel, the row with its payment detail. */
    private Reply carousel(Transaction t) {
        Map<String, Object> card = paymentDetail(t);
        card.put("paymentHistoryDTO", row(t));
        return stub.ok(card);
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
    }

    static boolean expired(Transaction t) {
        return System.currentTimeMillis() >= t.payBefore;
    }

    /** GET v1/wm/history/paymentguide/get/{paymentMethodId}?paymentGuideType=: the method's guides of that type (none for an unknown one). */
    private Reply guide(Call c, int paymentMethodId) {
        stub.signedIn(c);
        String type = "";
        for (String pair : c.query.split("&")) {
            if (pair.startsWith("paymentGuideType=")) type = pair.substring("paymentGuideType=".length());
        }
        List<Object> guides = new ArrayList<>();
        Map<String, String> byName = stub.state.paymentGuides.getOrDefault(paymentMethodId, Collections.emptyMap())
                .getOrDefault(type, Collections.emptyMap());
        for (Map.Entry<String, String> g : byName.entrySet()) {
            guides.add(map("guideName", g.getKey(), "guideDescription", g.getValue()));
        }
        return stub.ok(guides);
    }

    /**
     * PUT v1/wm/history/transaction/{id}/continue: a waiting order whose time has not run out is
     * opened again for payment (a fresh attempt: INITIATED) and its payment page (a web page of the
     * stand-in's aggregator, at PAY_PAGES) handed out as ContinuePaymentModel; any other order is 400.
     */
    private Reply continuePayment(Transaction t) {
        if (!WAITING.contains(t.status) || expired(t)) throw fail(400, "not_waiting", "This order can no longer be paid");
        t.status = "INITIATED";
        return stub.ok(map("transactionId", t.id, "actionType", "WebView", "launchUrl", PAY_PAGES,
                "paymentMethodId", t.details.get("paymentMethodId"), "brandName", t.details.get("paymentMethodName"),
                "aggregatorName", "backend stand-in"));
    }

    /** PUT v1/wm/history/transaction/{id}/cancel: a waiting order is cancelled ("true"); any other can't be any more. */
    private Reply cancel(Transaction t) {
        if (!WAITING.contains(t.status)) return stub.ok(map("status", "false", "message", "This order can no longer be cancelled"));
        t.status = "PAYMENT_CANCELLED";
        return stub.ok(map("status", "true", "message", "Order cancelled"));
    }

    /** PUT v1/cancelTransaction/{id}, sent when the app's countdown ends: a waiting order whose time has run out expires ("true"). */
    private Reply expire(Transaction t) {
        if (!WAITING.contains(t.status)) return stub.ok(map("status", "false", "message", "This order is not waiting for payment"));
        if (!expired(t)) return stub.ok(map("status", "false", "message", "The time to pay has not run out yet"));
        t.status = "PAYMENT_EXPIRED";
        return stub.ok(map("status", "true", "message", "Order expired"));
    }

    /** The payment guides the stand-in starts with: how to pay into a virtual account and at Alfamart. */
    static Map<Integer, Map<String, Map<String, String>>> seedGuides() {
        Map<String, String> virtualAccount = new LinkedHashMap<>();
        virtualAccount.put("ATM", "#Insert your card and enter your PIN#Choose Other transactions, then Transfer to virtual account"
                + "#Enter the virtual account number#Check the amount and confirm");
        virtualAccount.put("Mobile banking", "#Log in to your bank's app#Choose Transfer, then Virtual account"
                + "#Enter the virtual account number#Check the amount and confirm with your PIN");
        Map<String, String> alfamart = new LinkedHashMap<>();
        alfamart.put("Alfamart", "#Tell the cashier you want to pay an online order#Show the payment code#Pay the amount shown"
                + "#Keep the receipt");
        Map<Integer, Map<String, Map<String, String>>> guides = new LinkedHashMap<>();
        for (int id : new int[]{151, 401, 451}) guides.put(id, new LinkedHashMap<>(Collections.singletonMap("1", virtualAccount)));
        for (int id : new int[]{453, 501}) guides.put(id, new LinkedHashMap<>(Collections.singletonMap("1", alfamart)));
        // Type 2: the steps shown when a payment is confirmed (PaymentConfirmationFragment, OvoInstructionFragment).
        guides.get(151).put("2", Collections.singletonMap("How to pay with BCA Virtual Account",
                "Open your BCA mobile app#Choose m-Transfer, then BCA Virtual Account#Enter the payment code and confirm"));
        guides.put(601, new LinkedHashMap<>(Collections.singletonMap("2", Collections.singletonMap("How to pay with OVO",
                "Enter your OVO number#Open the OVO app and confirm the payment within 30 seconds"))));
        return guides;
    }
}
