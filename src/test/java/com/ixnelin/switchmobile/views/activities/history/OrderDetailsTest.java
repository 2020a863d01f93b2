package com.ixnelin.switchmobile.views.activities.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Orders;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;
import backend.BackendState.Transaction;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void explore() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        Transaction order = Orders.simOrder(phone.backend(), ana, "+6281299990001");
        OrderDetailsActivity details = com.ixnelin.switchmobile.host.HistoryScreens.openOrder(1, 0);
        Phone.waitFor("x", () -> ((TextView) details.findViewById(R.id.status)).getText().length() > 0);
        for (int id : new int[]{R.id.status, R.id.txt_transaction_id_value, R.id.txt_bca_account_no, R.id.txt_payable_amount_value, R.id.txt_timer_hr, R.id.txt_timer_min, R.id.mdn_number_txt}) {
            System.out.println("VIEW " + details.getResources().getResourceEntryName(id) + " = " + ((TextView) details.findViewById(id)).getText());
        }
        Phone.waitFor("y", () -> false);
    }
}
