package com.ixnelin.switchmobile.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.views.activities.WebViewActivity;
import com.ixnelin.switchmobile.views.fragments.PaymentConfirmationFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import backend.BackendState;
import backend.BackendStub;

/** The payment steps an order's ChoosePaymentFragment leads to: a method of its list, the confirmation, the payment page. */
public final class PaymentPages {

    private PaymentPages() {
    }

    /** Taps the method (the list ignores taps within 3 s of the last). */
    public static void chooseMethod(FragmentActivity host, String brand) {
        RecyclerView list = Phone.page(host).getView().findViewById(R.id.recycler_e_wallet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = Phone.row(list, i).findViewById(R.id.txt_wallet);
            if (name != null && brand.contentEquals(name.getText())) {
                Phone.row(list, i).findViewById(R.id.index_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no payment method " + brand);
    }

    /** The virtual account (or card) payment: its confirmation with the payment guide, then its page. */
    public static void paidOnThePage(BackendStub backend, FragmentActivity host, String method, BackendState.Transaction t, String path,
            boolean markPaid) throws Exception {
        chooseMethod(host, method);
        Fragment confirmation = Phone.waitForPage(host, PaymentConfirmationFragment.class);
        LinearLayout steps = confirmation.getView().findViewById(R.id.layout_instructions);
        Phone.waitFor("the payment guide", () -> steps.getChildCount() == 3);
        Phone.tap(confirmation, R.id.next);
        onThePage(backend, host, t, path, markPaid);
    }

    /**
     * The payment page opened for a result: the test reads it from the stand-in as a browser
     * would; the page then returns to the app (paid first when the test says so: the payment
     * stand-in never pays) and the app hears the page's result.
     */
    public static void onThePage(BackendStub backend, Activity host, BackendState.Transaction t, String path, boolean markPaid) throws Exception {
        ShadowActivity.IntentForResult request = waitForResultRequest(host, WebViewActivity.class);
        WebViewActivity pageActivity = Robolectric.buildActivity(WebViewActivity.class, request.intent).setup().get();
        WebView web = pageActivity.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(backend.url() + path, url);
        assertTrue(read(url, shadowOf(web).getLastAdditionalHttpHeaders()).contains("Rp " + t.amount));
        if (markPaid) {
            synchronized (backend.state()) {
                t.status = "PAYMENT_SUCCESS";
            }
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, backend.url() + "/spi/redirect/" + t.id);
        Phone.waitFor("the page to close", pageActivity::isFinishing);
        shadowOf(host).receiveResult(request.intent, shadowOf(pageActivity).getResultCode(), shadowOf(pageActivity).getResultIntent());
    }

    public static ShadowActivity.IntentForResult waitForResultRequest(Activity host, Class<?> target) throws InterruptedException {
        Phone.waitFor(target.getSimpleName(), () -> {
            ShadowActivity.IntentForResult r = shadowOf(host).peekNextStartedActivityForResult();
            return r != null && r.intent.getComponent().getClassName().equals(target.getName());
        });
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** The page as a browser gets it, with the headers the app sends. */
    private static String read(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(connection::setRequestProperty);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
