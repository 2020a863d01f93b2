/*
 * Creates one SIM order for Ana, marks it paid and gives it two courier steps, then opens it from
 * history tab 2 to follow its delivery and its receipt. Each screen the app starts is checked
 * through its intent and rebuilt with Robolectric from that intent, since Robolectric only records
 * started activities and services. The receipt test goes on to run DownloadPdfService by hand and
 * opens the PDF it wrote with the com.lowagie PdfReader. It then compares the page and image sizes
 * with the laid-out receipt.
 */
package com.ixnelin.switchmobile.views.activities.history;

import static com.ixnelin.switchmobile.host.HistoryScreens.clipboard;
import static com.ixnelin.switchmobile.host.HistoryScreens.openOrder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Orders;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.service.DownloadPdfService;
import com.ixnelin.switchmobile.views.activities.DeliveryStatusActivity;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;
import com.ixnelin.switchmobile.views.activities.ReceiptActivity;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendState;
import backend.BackendState.Transaction;

/** A paid SIM order on its way, opened from the history's "in process" tab: its delivery and its receipt. */
@RunWith(RobolectricTestRunner.class)
public class PaidOrderTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    private Transaction order;

    @Before
    public void aPaidSimOrderOnItsWay() {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        order = Orders.simOrder(phone.backend(), ana, "+6281299990001");
        order.status = "PAYMENT_SUCCESS"; // paid (only a test marks a transaction paid)
        // Steps are added oldest first, so the details screen shows the last one added as the
        // latest.
        order.track("Picked up by the courier");
        order.track("On its way to Jakarta");
    }

    @Test
    public void deliveryTrackingShowsTheCouriersSteps() throws Exception {
        OrderDetailsActivity details = openOrder(2, 0);
        TextView latest = details.findViewById(R.id.tracking_description);
        Phone.waitFor("the tracking", () -> latest.getText().toString().equals("On its way to Jakarta"));

        details.findViewById(R.id.check_here_text).performClick();
        Intent tracking = Phone.waitForStart(details, DeliveryStatusActivity.class);
        DeliveryStatusActivity delivery = Robolectric.buildActivity(DeliveryStatusActivity.class, tracking).setup().get();
        RecyclerView steps = delivery.findViewById(R.id.recyclerview_tracking_order);
        assertEquals(2, steps.getAdapter().getItemCount());
        // The delivery screen lists the two steps newest first, so the first step tracked sits at
        // child 1.
        assertEquals("Picked up by the courier", text(steps.getChildAt(1), R.id.tracking_description));
        // The courier name and the tracking id ID1001 appear joined on one line.
        assertEquals("JNE : ID1001", ((TextView) delivery.findViewById(R.id.txt_transaction_id)).getText().toString());

        delivery.findViewById(R.id.txt_copy).performClick();
        // Copying takes the transaction id alone, without the courier or the ID prefix.
        assertEquals("1001", clipboard());
    }

    @Test
    public void theReceiptDownloadsAsAnInvoicePdf() throws Exception {
        OrderDetailsActivity details = openOrder(2, 0);
        TextView total = details.findViewById(R.id.txt_total_payment_value);
        // Waits for the total so the order's details have loaded before the receipt is opened.
        Phone.waitFor("the payment detail", () -> total.getText().toString().equals("Rp 160000"));

        details.findViewById(R.id.txt_see_details).performClick();
        Intent open = Phone.waitForStart(details, ReceiptActivity.class);
        // visible() attaches the receipt to a window so it is laid out, and the PDF's sizes below
        // are compared with that layout.
        ReceiptActivity receipt = Robolectric.buildActivity(ReceiptActivity.class, open).setup().visible().get();
        assertEquals("1001", ((TextView) receipt.findViewById(R.id.receipt_transaction_id)).getText().toString());
        assertEquals("Starter pack", ((TextView) receipt.findViewById(R.id.receipt_product)).getText().toString());
        // The receipt's total is shown without the Rp prefix.
        assertEquals("160000", ((TextView) receipt.findViewById(R.id.receipt_total)).getText().toString());

        receipt.findViewById(R.id.btn_download_receipt).performClick();
        // The download button starts DownloadPdfService, which Robolectric only records, so the
        // service is built and started by hand.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadPdfService.class, download).create().startCommand(0, 1);
        // Idling runs whatever the service posted to the main looper before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("SwitchInvoice1001.pdf downloaded successfully in Download folder", ShadowToast.getTextOfLatestToast());
        // The file name carries the transaction id 1001.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SwitchInvoice1001.pdf");
        // One page the size of the receipt, holding the receipt's picture.
        View content = ((ViewGroup) receipt.findViewById(R.id.scrollView)).getChildAt(0);
        PdfReader invoice = new PdfReader(pdf.getPath());
        assertEquals(1, invoice.getNumberOfPages());
        assertEquals(content.getWidth(), (int) invoice.getPageSize(1).getWidth());
        assertEquals(content.getHeight(), (int) invoice.getPageSize(1).getHeight());
        // Page 1's resources hold exactly one XObject, the receipt's image.
        PdfDictionary pictures = invoice.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        assertEquals(1, pictures.size());
        // The image's key is not known, so the first key is taken and resolved to the image's
        // dictionary.
        PdfDictionary picture = (PdfDictionary) PdfReader.getPdfObject(pictures.get(pictures.getKeys().iterator().next()));
        assertEquals(content.getWidth(), picture.getAsNumber(PdfName.WIDTH).intValue());
        assertEquals(content.getHeight(), picture.getAsNumber(PdfName.HEIGHT).intValue());
    }

    /**
     * Reads a TextView's text by id from a row of the tracking list.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
