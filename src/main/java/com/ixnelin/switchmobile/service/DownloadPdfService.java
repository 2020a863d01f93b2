/*
 * Android service that renders the full content of the current screen's ScrollView into a one-page
 * PDF in the public Downloads folder and reports the outcome by broadcast. configure() must run
 * before the service starts, because onStartCommand calls saveScreenshotAsPdf at once and that
 * method reads the static activity and invoice id. The bitmap is written to a temporary file in
 * external storage and loaded back as an iText Image to size the page. The temporary file is
 * deleted once the PDF is written. Both failure branches and the success path end in
 * broadcastResult.
 */
package com.ixnelin.switchmobile.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.ScrollView;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.ixnelin.switchmobile.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadPdfService extends Service {
    /**
     * These are static so configure() can set them before the service exists. They keep their
     * values across service instances until configure() is called again.
     */
    static Activity activity;
    static int invoiceId;
    ScrollView scrollContainer;

    /**
     * Paints the view onto a new ARGB_8888 bitmap. The view's background drawable goes first, or
     * white when it has none, so areas without a background come out white in the PDF. Note that
     * the arguments are height, then width.
     */
    private Bitmap drawViewToBitmap(View view, int height, int width) {
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return createBitmap;
    }

    public static void configure(Activity currentActivity, int invoiceid) {
        activity = currentActivity;
        invoiceId = invoiceid;
    }

    public void saveScreenshotAsPdf() {
        scrollContainer = (ScrollView) activity.findViewById(R.id.scrollView);
        // Sizes the bitmap from the ScrollView's first child, so the whole scrollable content is
        // captured rather than just the visible part. This requires the ScrollView to have a
        // laid-out child.
        Bitmap drawViewToBitmap = drawViewToBitmap(scrollContainer, this.scrollContainer.getChildAt(0).getHeight(), this.scrollContainer.getChildAt(0).getWidth());
        new Intent("android.intent.action.SEND").setType("image/jpeg");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        drawViewToBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
        try {
            file.createNewFile();
            try (FileOutputStream imageOut = new FileOutputStream(file)) {
                imageOut.write(byteArrayOutputStream.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
            broadcastResult("Something went wrong");
            return;
        }
        try {
            // Reads back the image written above. If that write failed, "Something went wrong"
            // has already been broadcast and this point is not reached.
            Image image = Image.getInstance(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
            // The page size equals the image's scaled size, so the image placed at 0,0 below
            // covers the page exactly.
            Rectangle pageSize = new Rectangle(image.getScaledWidth(), image.getScaledHeight());
            Document document = new Document(pageSize);
            File dir = new ContextWrapper(activity).getDir("SwitchInvoice", 0);
            if (!dir.exists()) {
                dir.createNewFile();
                dir.mkdir();
            }
            dir.toString();
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The file name carries the invoice id, for example invoice 42 gives
            // SwitchInvoice42.pdf. A repeat download of the same invoice overwrites that file.
            FileOutputStream pdfOut = new FileOutputStream(externalStoragePublicDirectory.toString() + "/SwitchInvoice"+invoiceId+".pdf");
            try {
                // The writer must be attached before open(), and close() writes the page out. The
                // finally block closes pdfOut even if adding the image throws.
                PdfWriter.getInstance(document, pdfOut);
                document.open();
                image.setAbsolutePosition(0.0F, 0.0F);
                document.add(image);
                document.close();
            } finally {
                pdfOut.close();
            }
            // The temporary image is deleted only after the PDF is written; if anything above
            // throws, the catch returns first and the file stays.
            File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
            file2.delete();
        } catch (Exception e) {
            e.printStackTrace();
            broadcastResult("Something went wrong");
            return;
        }
        // Receivers of com.ixnelin.switch.PDF tell success from failure only by the text in the
        // "result" extra.
        broadcastResult("SwitchInvoice"+invoiceId+".pdf downloaded successfully in Download folder");

    }

    /**
     * Sends the message as the result extra on com.ixnelin.switch.PDF and then stops the service,
     * so each call ends the current run.
     */
    public void broadcastResult(String message) {
        Intent DownloadPdfIntent = new Intent("com.ixnelin.switch.PDF");
        DownloadPdfIntent.putExtra("result", message);
        sendBroadcast(DownloadPdfIntent);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8 and later this creates a silent low-importance channel and goes foreground
        // with notification id 1, as a service started with startForegroundService must do soon
        // after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            synchronized (this) {
                NotificationChannel notificationChannel = new NotificationChannel("PDFService"
                        , "PDFDownloadService"
                        , NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setSound(null, null);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(this, "PDFService")
                        .build();
                startForeground(1, notification);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The whole capture runs synchronously inside this callback. START_NOT_STICKY keeps the
        // system from restarting the service after it is killed.
        saveScreenshotAsPdf();
        return START_NOT_STICKY;
    }
}
