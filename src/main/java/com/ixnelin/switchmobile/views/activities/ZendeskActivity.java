/*
 * Opens a Zendesk chat conversation for the signed-in user and offers a close button. On first
 * creation it fills the chat visitor profile with the stored name, email and a phone number. It
 * then launches the Zendesk messaging screen with the chat engine. A recreated instance skips
 * this, so the messaging screen is not launched again.
 */
package com.ixnelin.switchmobile.views.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.utills.UserPreferences;

import zendesk.chat.Chat;
import zendesk.chat.ChatEngine;
import zendesk.chat.ProfileProvider;
import zendesk.chat.VisitorInfo;
import zendesk.messaging.MessagingActivity;
import zendesk.messaging.MessagingConfiguration;

public class ZendeskActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView closeButton;

    @Override
    public void onClick(View view) {
        // Only the close image finishes the activity.
        if (view.getId() == R.id.imageView2) {
            Log.e("TAN", "onClick: ");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zendesk);
        getSupportActionBar().hide();

        try {
            closeButton = findViewById(R.id.imageView2);
            closeButton.setOnClickListener(this);
            if (savedInstanceState != null) {
                // activity is recreated
                return;
            }
            ProfileProvider provider = Chat.INSTANCE.providers().profileProvider();

            String res = (UserPreferences.getInstance(this).getDashboardData());
            DashboardResponseModel dashboardResponseModel = new Gson().fromJson(res, DashboardResponseModel.class);

            // The phone is the SIM order's number when the cached dashboard has one, and otherwise
            // the stored user number.
            String phone = "";
            if(dashboardResponseModel.getSimOrder()!=null) {

                if(dashboardResponseModel.getSimOrder().getMdn()!=null){
                    phone = dashboardResponseModel.getSimOrder().getMdn();
                }else{
                    phone = UserPreferences.getInstance(this).getUserNumber();
                }

            }else{
                 phone = UserPreferences.getInstance(this).getUserNumber();
            }
            // No completion callback is passed, so the outcome of the profile update is not
            // observed.
            provider.setVisitorInfo(VisitorInfo.builder()
                            .withName(UserPreferences.getInstance(this).getUserName())
                            .withEmail(UserPreferences.getInstance(this).getUserEmail())
                            .withPhoneNumber(phone)
                            .build()


                    , null);


            // show starts the messaging activity on top of this one, which stays underneath until
            // it is closed.
            MessagingConfiguration.Builder builder = MessagingActivity.builder();
            builder.withEngines(ChatEngine.engine());

            // Launch the messaging activity
            builder.show(this);

        } catch (Exception e) {
            // Failures, for example from missing dashboard data, are only printed.
            e.printStackTrace();
        }
    }
}
