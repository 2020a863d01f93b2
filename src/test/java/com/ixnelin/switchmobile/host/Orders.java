package com.ixnelin.switchmobile.host;

import backend.BackendState;
import backend.BackendState.Transaction;
import backend.BackendState.User;
import backend.BackendStub;

/**
 * Orders put into the backend stand-in's state as the SIM order and plan purchase flows leave
 * them (details under the history's JSON names), waiting for their payment into a virtual account.
 */
public final class Orders {

    private Orders() {
    }

    /** A SIM order: a number, the starter pack, delivery by courier to an address. */
    public static Transaction simOrder(BackendStub backend, User user, String mdn) {
        Transaction t = order(backend, user, "SIM", 160000);
        synchronized (backend.state()) {
            t.details.put("transactionType", 1);
            t.details.put("mdn", mdn);
            t.details.put("planName", "Starter pack");
            t.details.put("description", "SIM card");
            t.details.put("shippingAddress", "Jl. Sudirman 1, Jakarta");
            t.details.put("deliveryCharge", 10000);
            t.details.put("deliveryPartner", "JNE");
        }
        return t;
    }

    /** A plan bought for the user's number. */
    public static Transaction planOrder(BackendStub backend, User user, String planName) {
        Transaction t = order(backend, user, "PLAN", 50000);
        synchronized (backend.state()) {
            t.details.put("transactionType", 2);
            t.details.put("mdn", user.mdn);
            t.details.put("planName", planName);
            t.details.put("description", "Service plan");
        }
        return t;
    }

    /** A saved address of the user in Jakarta Selatan (as an earlier order left it), of type Home. */
    public static BackendState.Address savedAddress(BackendStub backend, User user, String detail) {
        BackendState state = backend.state();
        synchronized (state) {
            BackendState.Address a = state.newAddress(user);
            a.name = user.name;
            a.mobileNo = "081298765432";
            a.city = state.cities.get(0);
            a.cityName = a.city.name;
            a.pin = 12190;
            a.detail = detail;
            a.type = "Home";
            return a;
        }
    }

    private static Transaction order(BackendStub backend, User user, String kind, long amount) {
        BackendState state = backend.state();
        synchronized (state) {
            Transaction t = state.newTransaction(user, kind, amount);
            t.details.put("paymentMethodId", 151);
            t.details.put("paymentMethodName", "BCA Virtual Account");
            t.details.put("virtualAccount", "8808" + (1000000000L + t.id));
            return t;
        }
    }
}
