/*
 * Shown after a successful registration: when its activity is created, it posts a system
 * notification, and its two buttons lead onward. The home button opens the dashboard with an
 * "isRegistered" flag set to false, and the SIM button opens the number-choice screen, both
 * through the shared navigator. The notification uses the "MYCHANNEL" channel, which
 * createNotificationChannel2 registers on API 26 and later before the notification is built.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.EmptyViewModel2;

public class RegisterSuccessFragment extends BaseFragment implements View.OnClickListener {
    View rootView18;
    TextView messageView;
    Button homepageButton;
    Button buySimButton;
    Bundle extras;

    /**
     * Builds a low-importance channel whose ID must match the one passed to the NotificationCompat
     * builder in showNotification. On releases before API 26 there are no channels, and this does
     * nothing.
     */
    private void createNotificationChannel2() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "name";
            int importance = NotificationManager.IMPORTANCE_LOW;
            String CHANNEL_ID = "MYCHANNEL";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Register the channel with the system.
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static RegisterSuccessFragment newInstance() {
        return new RegisterSuccessFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EmptyViewModel2 viewModel = ViewModelProviders.of(this).get(EmptyViewModel2.class);

        // Notification errors are caught and printed, so the screen still loads if posting fails.
        try {
            showNotification();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homepage_btn:
                try {
                    // A fresh bundle is built on each tap, carrying isRegistered=false to the
                    // dashboard.
                    extras = new Bundle();
                    extras.putBoolean("isRegistered", false);
                    navigator.onPaymentResult(AppScreen.DASHBOARD, extras);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.buy_simcard_btn:
                navigator.onPaymentStarted(AppScreen.CHOOSE_NUMBER);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView18 = inflater.inflate(R.layout.resgister_success_fragment, container, false);
        messageView = (TextView) rootView18.findViewById(R.id.textView4);
        homepageButton = (Button) rootView18.findViewById(R.id.homepage_btn);
        buySimButton = (Button) rootView18.findViewById(R.id.buy_simcard_btn);
        homepageButton.setOnClickListener(this);
        buySimButton.setOnClickListener(this);
        messageView.requestFocus();
        return rootView18;
    }

    /**
     * Posts one notification that reopens the activity with the same intent that started it, both
     * from a tap on the body and from its single action button. The fixed notification ID of 1
     * means a later call replaces the earlier notification instead of adding another.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void showNotification() {

        // On API 26 and later the channel must exist before notify, or the system does not show
        // the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2();
        }
        Intent notificationIntent = activity.getIntent();
        // Uses request code 1 and flags 0; this one PendingIntent serves as both the content
        // intent and the action intent.
        PendingIntent intent = PendingIntent.getActivity(activity.getApplicationContext(), 1, notificationIntent, 0);
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(activity.getApplicationContext(), "MYCHANNEL");
        nBuilder.setColor(Color.WHITE);
        nBuilder.setSmallIcon(R.drawable.ic_flag);
        nBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_flag));
        nBuilder.setContentIntent(intent);
        nBuilder.addAction(R.drawable.ic_flag, "Title", intent);
        nBuilder.setContentTitle("Order your SIM card now");
        nBuilder.setContentText("Your registration completed");
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        notificationManager.notify(1, nBuilder.build());

    }
}
