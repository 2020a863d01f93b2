/*
 * Runs the app's push and analytics paths under Robolectric and checks what each leaves behind:
 * local broadcasts, media players, notifications, started activities and the event lists of Braze
 * and AppsFlyer. Pushes go in through deliverPush, which hands a data message to the app's
 * messaging service. Braze's push events go in through brazeBroadcast. Both helpers idle the main
 * looper, so work the app posts has run before the asserts. Each test gets a fresh phone rule with
 * its backend, and AppsFlyer events are collected by the AppsFlyerEventsSeen shadow.
 */
package com.ixnelin.switchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appboy.Appboy;
import com.appboy.enums.inappmessage.DismissType;
import com.appboy.models.IInAppMessage;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.appboy.ui.inappmessage.InAppMessageOperation;
import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnelin.switchmobile.broadCastReceiver.MyFirebaseMessagingService;
import com.ixnelin.switchmobile.host.AppsFlyerEventsSeen;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.CommonActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.LanguageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendState;

/**
 * The app's background parts: push messages as Firebase hands them to the app's messaging
 * service, Braze's push broadcasts, Braze's in-app messages and the analytics events the screens
 * send to Braze and AppsFlyer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppsFlyerEventsSeen.class)
public class PushAndAnalyticsTest {

    /**
     * The data field of every push these tests deliver. The title and message feed the
     * notification and broadcast checks, and the whole string must match Braze's logged event word
     * for word.
     */
    private static final String PUSH = "{\"title\":\"Plan renewed\",\"message\":\"Your plan runs until 30 June\","
            + "\"is_background\":false,\"image\":\"\",\"timestamp\":\"1717000000000\",\"payload\":{\"plan\":7}}";

    /**
     * Gives each test a backend and the signIn helper used by the tests that need a signed-in
     * user.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * Robolectric's application, shared by the helpers for system services, broadcasts and started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushInTheForegroundIsBroadcastWithASoundAndHandedToBraze() {
        // Collects the message extra of each local pushNotification broadcast, so the test can
        // check there was exactly one.
        List<String> broadcast = new ArrayList<>();
        // The receiver is registered before the push arrives, because a local broadcast reaches
        // only receivers that are already registered.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0); // the ringer is not silent
        // Registers the default notification sound with the shadow media player, with an 800 ms
        // length and no preparation delay, so the player the service creates for the sound can
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(800, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Records every player created, so that the first one can be checked as playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        deliverPush();

        assertEquals(Collections.singletonList("Your plan runs until 30 June"), broadcast);
        assertTrue(players.get(0).isPlaying());
        List<String> braze = Appboy.getInstance(app).getLoggedEvents();
        // Braze's events are logged in the form "name {key=value}". The push is the last event,
        // with the raw data JSON under the data key.
        assertEquals("push {data=" + PUSH + "}", braze.get(braze.size() - 1));
        // The foreground path broadcasts the message and plays a sound, but posts no notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void pushInTheBackgroundShowsANotificationThatOpensTheApp() throws Exception {
        // With an empty list of running processes, the service treats the app as being in the
        // background and posts a notification instead of broadcasting.
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.emptyList()); // no process of the app in the foreground

        deliverPush();

        Notification notification = notifications().get(0);
        assertEquals("Plan renewed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your plan runs until 30 June", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sends the notification's pending intent, as a tap would. Robolectric records the
        // activity start on the application.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Your plan runs until 30 June", opened.getStringExtra("message"));
        // Masking checks that both flags are set and ignores any other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                opened.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void openedBrazePushWithTheAppsLinkOpensItsScreenThroughCommonActivity() throws Exception {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        // Received and deleted events lead to no screen. Only an opened push with a uri starts an
        // activity.
        brazeBroadcast("APPBOY_PUSH_RECEIVED", new Bundle());
        brazeBroadcast("APPBOY_PUSH_DELETED", new Bundle());
        assertNull(shadowOf(app).getNextStartedActivity());

        Bundle push = new Bundle();
        push.putString("cid", "campaign-7");
        push.putString("uri", "https://links.example/NIYj");
        // The uri extra is the link the app follows when the push is opened.
        brazeBroadcast("APPBOY_NOTIFICATION_OPENED", push);

        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://links.example/NIYj"), link.getData());
        // The app starts a plain VIEW intent for the link, and the package manager resolves it to
        // CommonActivity.
        assertEquals(CommonActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Robolectric does not launch started intents, so CommonActivity is built by hand from the
        // link. Phone.waitForStart then returns the intent CommonActivity starts for HomeActivity.
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, link).setup().get();
        Intent deals = Phone.waitForStart(common, HomeActivity.class);
        assertEquals("DEALS", deals.getStringExtra("Page"));
    }

    @Test
    public void inAppMessageButtonAndHtmlLinkOpenCommonActivity() {
        // A screen is set up first. Clearing the started activities afterwards leaves only those
        // started by the in-app listener.
        Robolectric.buildActivity(LanguageActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        AppboyInAppMessageManager braze = AppboyInAppMessageManager.getInstance();
        IInAppMessageManagerListener listener = braze.getInAppMessageManagerListener();
        IInAppMessage message = message("switchmobile://service-plan/promo");
        // The listener does not consume the message on arrival and lets it be displayed at once.
        assertFalse(listener.onInAppMessageReceived(message));
        assertEquals(InAppMessageOperation.DISPLAY_NOW, listener.beforeInAppMessageDisplayed(message));

        // A one-element array, so the lambda can record that the message was closed.
        boolean[] closed = {false};
        // True means the listener handled the click itself. It closes the message through the
        // given callback and starts CommonActivity with the button's uri.
        assertTrue(listener.onInAppMessageButtonClicked(message, () -> Uri.parse("https://links.example/K8cA"),
                animate -> closed[0] = true));
        assertTrue(closed[0]);
        Intent button = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), button.getComponent().getClassName());
        assertEquals("https://links.example/K8cA", button.getStringExtra("URI"));
        // Here the whole flag set is compared, so no other flag may be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, button.getFlags());
        listener.onInAppMessageDismissed(message); // the SDK reports the closed message dismissed
        // Dismissal after the button click starts no second activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A link in an HTML message is handled the same way as a button: CommonActivity, with the
        // link in its URI extra.
        assertTrue(braze.getHtmlInAppMessageActionListener().onOtherUrlAction(message, "https://links.example/qG60", new Bundle()));
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://links.example/qG60", link.getStringExtra("URI"));
    }

    @Test
    public void dashboardEventsReachBrazeAndAppsFlyer() throws Exception {
        // The id of the returned user is the customer id expected in AppsFlyer's login event.
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        UserPreferences prefs = UserPreferences.getInstance(app);
        prefs.setFirstLogin(true); // as the sign-up screens leave the phone
        // This user id becomes br_user_id in the dashboard event.
        prefs.setUserId("ana@example.com");

        Robolectric.buildActivity(HomeActivity.class).setup();

        // HomeActivity clears the first-login flag once it has sent the login event, so the event
        // lists are complete by the time the wait ends.
        Phone.waitFor("the first-login event", () -> !prefs.isFirstLogin());
        assertTrue(AppsFlyerEventsSeen.events().contains("af_login {customer_user_id=" + ana.id + "}"));
        assertTrue(Appboy.getInstance(app).getLoggedEvents().contains("event br_dashboard_home {br_user_id=ana@example.com}"));
    }

    /** Firebase hands a data message to the app's messaging service, as on a phone. */
    private void deliverPush() {
        // "from" and "data" are the keys of the bundle that RemoteMessage wraps. The service reads
        // the push JSON from the data key.
        Bundle fcm = new Bundle();
        fcm.putString("from", "sender-1");
        fcm.putString("data", PUSH);
        // setupService creates the service and runs its onCreate before the message is handed
        // over.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(fcm));
        // Runs what the service posted to the main thread, such as broadcast delivery, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Braze tells the app of its push (received, opened or deleted) by a broadcast. */
    private void brazeBroadcast(String action, Bundle extras) {
        // The action is the package name, then ".intent.", then the Braze action. setPackage
        // limits delivery to the app's own receivers.
        app.sendBroadcast(new Intent(app.getPackageName() + ".intent." + action).setPackage(app.getPackageName()).putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        // Every notification posted through the NotificationManager so far, in the shadow's
        // record.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * A minimal in-app message: no extras, the given uri, and dismiss types ignored.
     */
    private static IInAppMessage message(String uri) {
        return new IInAppMessage() {
            @Override
            public Map<String, String> getExtras() {
                return Collections.emptyMap();
            }

            @Override
            public Uri getUri() {
                return Uri.parse(uri);
            }

            @Override
            public void setDismissType(DismissType dismissType) {
            }
        };
    }
}
