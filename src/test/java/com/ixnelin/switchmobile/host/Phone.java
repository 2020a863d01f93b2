package com.ixnelin.switchmobile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.CommonActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import device.PhotoCamera;

/** Test helpers for driving the app's screens on the Robolectric phone. */
public final class Phone {

    private Phone() {
    }

    /**
     * Preferences as on a new install: the singleton of an earlier test is dropped, and requests an
     * earlier test left running are cancelled so their replies can't land in this one; ButterKnife
     * takes taps again (it waits for the main looper after each, which an earlier test may have left);
     * nothing is held in front of the camera.
     */
    public static void freshInstall() throws ReflectiveOperationException {
        ApiRequests.clearDisposables();
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
        Field instance = UserPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserPreferences.setDefaultFlag(false);
        PhotoCamera.hold(null);
    }

    /** The phone has an internet connection (AppUtils.isNetworkAvailable reads it). */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper while the app's requests are answered on background threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the activity starts the target screen and returns that intent. */
    public static Intent waitForStart(Activity activity, Class<?> target) throws InterruptedException {
        waitFor(target.getSimpleName(), () -> {
            Intent i = shadowOf(activity).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(target.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Follows a link of the app (as the browser hands it to CommonActivity) and returns the screen it starts, once started. */
    public static Activity followLink(String link, Class<? extends Activity> target) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), CommonActivity.class);
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, view).setup().get();
        return Robolectric.buildActivity(target, waitForStart(common, target)).setup().get();
    }

    /** The fragment shown in the host's R.id.container. */
    public static Fragment page(FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the container shows a fragment of this class. */
    public static Fragment waitForPage(FragmentActivity host, Class<? extends Fragment> type) throws InterruptedException {
        waitFor(type.getSimpleName(), () -> type.isInstance(page(host)));
        return page(host);
    }

    /** A fragment (page or sheet, or a page inside one of them) of this class that the host shows. */
    public static Fragment shown(FragmentActivity host, Class<? extends Fragment> type) {
        return shown(host.getSupportFragmentManager().getFragments(), type);
    }

    private static Fragment shown(java.util.List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment inside = f.isAdded() ? shown(f.getChildFragmentManager().getFragments(), type) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    /** Pulls the list down as a finger would: the layout shows its spinner and tells its listener. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Every text shown under the view (TextViews and their subclasses), in layout order, one a line. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Lays the list out on a phone-sized screen, so that its rows are views to read and tap. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the text where it shows: the click goes to the nearest clickable view holding it. */
    public static void tapText(View root, String text) throws InterruptedException {
        View v = waitForText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    public static void tap(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
    }

    /** Types a 4-digit code into the OTP screens' four fields, focus moving as on a phone. */
    public static void typeOtp(Fragment page, String code) {
        int[] ids = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        page.getView().findViewById(ids[0]).requestFocus();
        for (int i = 0; i < 4; i++) {
            type(page, ids[i], code.substring(i, i + 1));
        }
    }

    /** The shown text view under root whose text is this (a card's title, a tab, a button), or null. */
    public static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until a view under root shows this text, and returns it. */
    public static TextView waitForText(View root, String text) throws InterruptedException {
        waitFor("\"" + text + "\"", () -> textView(root, text) != null);
        return textView(root, text);
    }

    /** The view with this id in the same row or card as v (its nearest ancestor that holds one). */
    public static View near(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** The list row (a RecyclerView's child) that holds v, as a finger on v taps it. */
    public static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The list's row at this position, after the main looper has run and the list is laid out (null if it has none). */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = laidOut(list).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
