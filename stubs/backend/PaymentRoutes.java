/*
 * Backend stand-in for tests (not app code): the payment service (a billing service) for any
 * order's transaction (BackendState.Transaction): the payment methods offered for an amount, the
 * pre-check and the status of a transaction, the payment page and the wallets' app links (the
 * payment guides and continuing a payment are HistoryRoutes'). It answers unpaid: opening the page or an app link leaves the
 * transaction waiting for payment (a payment code, or pending). Nothing here marks a transaction
 * paid; only a test does, by setting its status.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendState.PaymentMethod;
import backend.BackendState.Transaction;
import backend.BackendState.User;

import static backend.BackendStub.fail;
import static backend.BackendStub.map;

final class PaymentRoutes implements BackendStub.Routes {

    /** The payment page's path below the stand-in's url(): PAGE + "/" + methodId + "/" + transactionId. */
    static final String PAGE = "/pay";
    /** Where a wallet method's app link is asked for. */
    static final String APP_LINK = "/applink";

    private final BackendStub stub;
    private final BackendState state;

    PaymentRoutes(BackendStub stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    @Override
    public BackendStub.Reply route(BackendStub.Call c) {
        String[] p = c.path.split("/");
        String route = c.method + " " + c.path;
        if (route.startsWith("GET v1/starterpak/paymentMethods/") || route.startsWith("GET v1/purchase/paymentMethods/")) return methods(c, p[3]);
        if (route.startsWith("GET v1/transaction/validate/")) return validate(c, p[3]);
        if (route.startsWith("GET v1/transaction/status/")) return stub.ok(status(transaction(c, p[3])));
        if (route.startsWith("PUT v1/wm/update/creaditcard/transaction/")) return stub.ok(status(transaction(c, p[5])));
        if (route.startsWith("GET " + PAGE.substring(1) + "/")) return page(c, p);
        if (route.startsWith("GET " + APP_LINK.substring(1) + "/") && p.length == 3) return appLink(c, p[1], p[2]);
        if (route.startsWith("GET spi/redirect/")) return redirect(c, p[2]);
        return null;
    }

    /** GET v1/starterpak/paymentMethods/{amount} (and v1/purchase/...): List<PaymentMethodModel>, the methods that take the amount. */
    private BackendStub.Reply methods(BackendStub.Call c, String amount) {
        stub.signedIn(c);
        double value;
        try {
            value = Double.parseDouble(amount.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            throw fail(400, "invalid_request", "amount is not a number: " + amount);
        }
        List<Object> out = new ArrayList<>();
        for (PaymentMethod m : state.paymentMethods) {
            if (value >= m.min && value <= m.max) out.add(methodModel(m));
        }
        return stub.ok(out);
    }

    private static Map<String, Object> methodModel(PaymentMethod m) {
        return map("paymentMethodId", m.id, "categoryId", m.categoryId, "categoryName", m.categoryName, "brandName", m.brandName,
                "actionType", m.actionType, "launchUrl", m.actionType.equals("Deep Link") ? APP_LINK : PAGE,
                "aggegatorId", 1, "aggregatorName", "Payment stand-in");
    }

    /** GET v1/transaction/validate/{transactionId}: PaymentStatusDTO, the status before a payment starts. */
    private BackendStub.Reply validate(BackendStub.Call c, String transactionId) {
        Transaction t = transaction(c, transactionId);
        return stub.ok(map("status", t.status, "paymentMethod", t.details.getOrDefault("paymentMethodName", "")));
    }

    /** TransactionStatusResponseModel of the transaction. */
    private static Map<String, Object> status(Transaction t) {
        List<String> amount = Collections.singletonList(String.valueOf(t.amount));
        return map("transactionId", t.id, "status", t.status, "item", t.details.getOrDefault("description", t.kind),
                "paymentCode", t.details.getOrDefault("virtualAccount", ""),
                "content", map("revenue", amount, "price", amount, "quantity", Collections.singletonList("1"),
                        "contentId", Collections.singletonList(t.kind + "-" + t.id)));
    }

    /**
     * GET pay/{methodId}/{transactionId}[/{wallet number}] (or pay/{transactionId}): the payment
     * page. The payment starts with the method and waits: a virtual account gets its payment code,
     * others pend (a wallet's from the number given).
     */
    private BackendStub.Reply page(BackendStub.Call c, String[] p) {
        c.plain = true;
        Transaction t = transaction(c, p.length > 2 ? p[2] : p[1]);
        PaymentMethod m = p.length > 2 ? method(p[1]) : null;
        if (m != null && HistoryRoutes.WAITING.contains(t.status)) start(t, m);
        if (m != null && p.length > 3) t.details.put("walletNumber", p[3]);
        String html = "<html><body><h1>Payment</h1><p>Transaction " + t.id + ": Rp " + t.amount + "</p>"
                + (m == null ? "" : "<p>" + m.brandName + " " + t.details.getOrDefault("walletNumber", "") + "</p>")
                + (t.details.containsKey("virtualAccount") ? "<p>Payment code " + t.details.get("virtualAccount") + "</p>" : "")
                + "<p>Status: " + t.status + "</p><a href=\"" + stub.url() + "/spi/redirect/" + t.id + "\">Back to the app</a></body></html>";
        return new BackendStub.Reply(200, "text/html; charset=utf-8", html);
    }

    private static void start(Transaction t, PaymentMethod m) {
        t.details.put("paymentMethodId", m.id);
        t.details.put("paymentMethodName", m.brandName);
        t.details.put("categoryName", m.categoryName);
        if (m.categoryName.equals("Virtual Account")) {
            t.details.put("virtualAccount", String.format("8808%012d", t.id));
            t.status = "PAYMENT_CODE_GENERATED";
        } else {
            t.details.remove("virtualAccount");
            t.status = "PAYMENT_PENDING";
        }
    }

    /** GET spi/redirect/{transactionId}: where the page returns to the app. */
    private BackendStub.Reply redirect(BackendStub.Call c, String transactionId) {
        c.plain = true;
        Transaction t = transaction(c, transactionId);
        return new BackendStub.Reply(200, "text/html; charset=utf-8", "<html><body><p>Transaction " + t.id + ": " + t.status + "</p></body></html>");
    }

    /** GET applink/{methodId}/{transactionId}: the wallet app's link for the payment (plain text); the payment pends. */
    private BackendStub.Reply appLink(BackendStub.Call c, String methodId, String transactionId) {
        c.plain = true;
        Transaction t = transaction(c, transactionId);
        PaymentMethod m = method(methodId);
        if (!m.actionType.equals("Deep Link")) throw fail(400, "invalid_request", m.brandName + " has no app link");
        if (HistoryRoutes.WAITING.contains(t.status)) start(t, m);
        String wallet = m.brandName.toLowerCase().replace(" ", "");
        return new BackendStub.Reply(200, "text/plain; charset=utf-8",
                "https://" + wallet + ".link/pay?merchant=switch&ref=" + t.id + "&amount=" + t.amount);
    }

    private PaymentMethod method(String id) {
        for (PaymentMethod m : state.paymentMethods) {
            if (String.valueOf(m.id).equals(id)) return m;
        }
        throw fail(404, "not_found", "No payment method " + id);
    }

    /** The signed-in user's transaction with this id; 404 otherwise. */
    private Transaction transaction(BackendStub.Call c, String id) {
        User u = stub.signedIn(c);
        for (Transaction t : state.transactions) {
            if (String.valueOf(t.id).equals(id) && t.user == u) return t;
        }
        throw fail(404, "not_found", "No transaction " + id);
    }
}
