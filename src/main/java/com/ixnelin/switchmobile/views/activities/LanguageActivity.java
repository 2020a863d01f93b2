/*
 * Routes the user from a language choice to the next screen. proceedWithLanguage applies the
 * locale, then picks the home, PIN login, login/register or welcome screen from stored
 * preferences. onCreate already calls it with the stored language ("en", otherwise "in"), so a
 * launch starts the next screen right away. The two buttons use the same path with an explicit
 * language and also report the choice to analytics. onCreate also resets the guest state,
 * registers in-app message listeners and requests the instance id, all inside one catch that logs
 * any failure.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.brazeutils.HtmlInAppMessageListener;
import com.ixnelin.switchmobile.brazeutils.InAppMessageListener;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;

public class LanguageActivity extends AppCompatActivity implements View.OnClickListener {


    private void proceedWithLanguage(String language) {

        getPreferences(0); // 0 - for private mode

        // The first-login flag is read before setLocale. The order of the branches below sets
        // precedence: a stored access token wins, then a remembered user id, then the onboarding
        // or first-login flags.
        boolean isfistlogin = UserPreferences.getInstance(this).isFirstLogin();
        AppUtils.setLocale(language, this);
        String accessToken = UserPreferences.getInstance(this).getAccessToken();
        UserPreferences.getInstance(this);
        Boolean isOnBoardingDone = UserPreferences.getDefaultFlag();
        String userId = UserPreferences.getInstance(this).getPreviousLoginUserId();
        // A token of more than three characters, for example four, counts as a session and goes
        // home. The flags bring an existing HomeActivity to the front rather than starting a new
        // one.
        if (accessToken.length() > 3) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        }else if(userId !=null && !userId.matches("")) {
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.LOGIN_WITH_PIN);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        }else if (isOnBoardingDone || isfistlogin) {
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else {
            Intent in = new Intent(getApplicationContext(), WelComeActivity.class);
            startActivity(in);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        try {
            UserPreferences.getInstance(this).resetGuest();

            ActionBar actionBar2 = getSupportActionBar();
            actionBar2.hide();


            Button submit = (Button) findViewById(R.id.indiones);
            Button skip = (Button) findViewById(R.id.eng);

            submit.setOnClickListener(this);
            skip.setOnClickListener(this);

            AppUtils.setStatusBarStyle(skip,this, AppScreen.DFAULT);


            // Any stored language other than "en" is treated as "in". The value is written back
            // after navigation has started, so the stored value ends up as one of those two codes.
            if (UserPreferences.getInstance(this).getAppLanguage().equals("en")) {
                proceedWithLanguage("en");
                UserPreferences.getInstance(this).setAppLanguage("en");
            } else {
                proceedWithLanguage("in");
                UserPreferences.getInstance(this).setAppLanguage("in");
            }


            AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(new InAppMessageListener(getApplicationContext()));
            AppboyInAppMessageManager.getInstance().setCustomHtmlInAppMessageActionListener(new HtmlInAppMessageListener(getApplicationContext()));
            // Only a failure of the instance-id task is handled, by logging it; a successful
            // result is not used here.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.w("", "getInstanceId failed", task.getException());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Each button applies its locale and navigates, then stores the language and reports its
        // upper-cased code to AppsFlyer. Other view ids do nothing.
        switch (view.getId()) {
            case R.id.indiones:
                proceedWithLanguage("in");
                UserPreferences.getInstance(this).setAppLanguage("in");
                AppsFlyerEvents.putContentParam(this, "IN");
                break;

            case R.id.eng:
                proceedWithLanguage("en");
                UserPreferences.getInstance(this).setAppLanguage("en");
                AppsFlyerEvents.putContentParam(this, "EN");
                break;
            default:
                break;
        }
    }
}
