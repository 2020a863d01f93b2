package com.ixnelin.switchmobile.utills;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.ResultListener;
import com.ixnelin.switchmobile.views.custom.Progress.ProgressBuilder;

import java.lang.ref.WeakReference;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: the intent keys that pick the first screen of LoginRegisterActivity, the
 * progress indicators shown while requests run, message dialogs, locale and font scale, status
 * bar, keyboard, image loading, date and text formatting, and logging.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Intent extra that LoginRegisterActivity reads to pick its first fragment, and its values.
     * PAGE_NAME_KEY and LOGIN_PAGE hold the same text as ApiRequests.PAGE_NAME and
     * ApiRequests.LOGIN_PAGE, which the 401 handler puts on the login intent, so that intent
     * opens the login screen too.
     */
    public static final String PAGE_NAME_KEY = "PAGENAME";
    public static final String LOGIN_PAGE = "LOGINPAGE";
    public static final String LOGIN_WITH_PIN = "LOGINWITHPIN";
    public static final String CREATE_USER_ID = "CREATEUSERID";
    public static final String GUEST_LOGIN = "GUESTLOGIN";

    /**
     * Page name for the customise-plan screen, sent both under "Page" and under PAGE_NAME_KEY to
     * DataPlanActivity; the same text as AppScreen.CUSTOMIZE_PLAN, like the other "Page" values.
     */
    public static final String CUSTOMIZE_PLAN = "CUSTOMIZE_PLAN";

    /**
     * Extra on the login intent telling why the login screen was opened.
     */
    public static final String EXTRA_LOGIN_SOURCE = "loginSource";
    public static final String SOURCE_SESSION_EXPIRED = "SESSION_EXPIRED";

    /**
     * The dashboard's comma-separated coach-mark status, saved by saveCoachMarkStatus. Never
     * null: "" until a dashboard has been loaded.
     */
    public static String sourcePage = "";

    private static final String PREFERENCES_FILE = "app_utils";
    private static final long MAIN_PROGRESS_DISMISS_DELAY_MS = 500;
    private static final float DIMMED = 0.5f;
    private static final int SMALL_PROGRESS_SIZE_DP = 56;
    private static final int LOG_CHUNK = 4000;

    /**
     * Input forms of the dates the server sends, longest first, so a date with a time is not
     * read by a shorter pattern.
     */
    private static final String[] SERVER_DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "dd-MM-yyyy HH:mm:ss",
            "dd/MM/yyyy HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "dd-MM-yyyy HH:mm",
            "dd/MM/yyyy HH:mm",
            "yyyy-MM-dd",
            "dd-MM-yyyy",
            "dd/MM/yyyy"
    };
    private static final String DISPLAY_DATE = "dd MMM yyyy";
    private static final String LONG_DATE = "EEEE, dd MMM yyyy";
    private static final String TIME_ONLY = "HH:mm";
    private static final String LONG_DATE_TIME = "dd MMM yyyy, HH:mm";

    /**
     * The application context, taken from the first context any helper receives; used by the
     * helpers that get none (saveString, handleOtpToken).
     */
    private static Context appContext;

    /**
     * The progress indicators. general is the overlay shown while a screen's request runs; top is
     * the "main" one the deals screens show; loader is the full-screen loader; progress is the
     * progress dialog of the home and plan screens.
     */
    private static final Overlay general = new Overlay();
    private static final Overlay top = new Overlay();
    private static final Overlay loader = new Overlay();
    private static final Overlay progress = new Overlay();

    private static Dialog alertDialog;
    private static BottomSheetDialog bottomSheet;

    /**
     * One progress dialog slot. A slot shows at most one dialog; showing it again for the same
     * activity keeps the dialog that is up, for another activity it replaces it.
     */
    private static final class Overlay {
        private ProgressBuilder builder;
        private WeakReference<Activity> owner = new WeakReference<>(null);

        void show(Context context, float dimAmount, int sizeDp) {
            Activity activity = findActivity(context);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            remember(activity);
            if (builder != null && builder.isShowing() && owner.get() == activity) {
                return;
            }
            dismiss();
            ProgressBuilder next = ProgressBuilder.create(activity).setCancelable(false);
            if (sizeDp > 0) {
                next.setSize(sizeDp, sizeDp);
            }
            next.show();
            // The dialog's window exists once it is shown; the builder itself never dims.
            Window window = next.getWindow();
            if (window != null && dimAmount > 0) {
                window.setDimAmount(dimAmount);
            }
            builder = next;
            owner = new WeakReference<>(activity);
        }

        void dismiss() {
            if (builder != null) {
                builder.dismiss();
                builder = null;
            }
            owner.clear();
        }

        /**
         * Dismisses the dialog that is up now after delayMs, unless it was replaced meanwhile.
         */
        void dismissLater(long delayMs) {
            final ProgressBuilder shown = builder;
            if (shown == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (builder == shown) {
                    dismiss();
                }
            }, delayMs);
        }
    }

    private static void remember(Context context) {
        if (appContext == null && context != null) {
            Context application = context.getApplicationContext();
            appContext = application != null ? application : context;
        }
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    // ---- progress indicators ----

    public static void showOverlayProgress(Context context) {
        general.show(context, 0f, 0);
    }

    /**
     * The second overlay style: the same overlay over a dimmed screen.
     */
    public static void showOverlayProgressSecond(Context context) {
        general.show(context, DIMMED, 0);
    }

    public static void clearOverlayProgress() {
        general.dismiss();
    }

    public static void showMainProgress(Context context) {
        top.show(context, 0f, 0);
    }

    /**
     * Lets the main progress stay up a moment longer, so the list it covered can draw first.
     */
    public static void dismissMainProgressDelayed() {
        top.dismissLater(MAIN_PROGRESS_DISMISS_DELAY_MS);
    }

    public static void dismissTopAndGeneralProgress() {
        top.dismiss();
        general.dismiss();
    }

    /**
     * Gives the screen back to the user after a request that brought nothing to show: every
     * progress indicator is closed; no message is shown.
     */
    public static void onScreenReady(Context context) {
        remember(context);
        general.dismiss();
        top.dismiss();
        loader.dismiss();
        progress.dismiss();
    }

    /**
     * The full-screen loader: dims the whole screen while it runs.
     */
    public static void showLoader(Context context) {
        loader.show(context, DIMMED, 0);
    }

    public static void hideLoader() {
        loader.dismiss();
    }

    public static void showProgress(Context context) {
        progress.show(context, 0f, 0);
    }

    /**
     * The progress dialog at a small size, for a quick action that leaves the screen readable.
     */
    public static void showSmallProgress(Context context) {
        progress.show(context, 0f, SMALL_PROGRESS_SIZE_DP);
    }

    public static void hideProgress() {
        progress.dismiss();
    }

    public static void stopRefreshing(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    // ---- dialogs and messages ----

    /**
     * Dismisses the last message dialog AppUtils showed, if it is still up.
     */
    public static void hideAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    /**
     * Dismisses the sheet of showLockedDialog, if it is still up.
     */
    public static void hideBottomSheet() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
        bottomSheet = null;
    }

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        remember(context);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The live activity behind context, to put a dialog on; without one (an application context,
     * a closing screen) the message is shown as a toast instead and null is returned.
     */
    private static Activity dialogHost(Context context, String message) {
        remember(context);
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return null;
        }
        return activity;
    }

    /**
     * An OK dialog with an optional title.
     */
    private static void showMessage(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        Activity activity = dialogHost(context, message);
        if (activity == null) {
            return;
        }
        hideAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        alertDialog = builder.show();
    }

    public static void showErrorDialog(Context context, String message) {
        showMessage(context, null, message);
    }

    public static void showErrorDialog(Context context, String title, String description) {
        showMessage(context, title, description);
    }

    /**
     * For a request that succeeded but brought no data.
     */
    public static void showGenericError(Context context) {
        if (context != null) {
            showMessage(context, null, context.getString(R.string.utils_generic_error));
        }
    }

    public static void showLoginFailed(Context context) {
        if (context != null) {
            showMessage(context, null, context.getString(R.string.utils_login_failed));
        }
    }

    /**
     * HTTP 429: the server's text (as it arrived) under a "too many attempts" title.
     */
    public static void showRateLimitDialog(Context context, String text) {
        if (context == null) {
            return;
        }
        String message = text == null || text.trim().isEmpty()
                ? context.getString(R.string.utils_generic_error) : text;
        showMessage(context, context.getString(R.string.utils_rate_limit_title), message);
    }

    /**
     * HTTP 423 (account locked): a sheet with the server's header and message and an OK button.
     */
    public static void showLockedDialog(Context context, String header, String message) {
        if (context == null) {
            return;
        }
        Activity activity = dialogHost(context, message);
        if (activity == null) {
            return;
        }
        hideBottomSheet();
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.utils_message_sheet, null);
        TextView titleView = content.findViewById(R.id.utils_sheet_title);
        TextView messageView = content.findViewById(R.id.utils_sheet_message);
        Button okButton = content.findViewById(R.id.utils_sheet_button);
        titleView.setText(header);
        titleView.setVisibility(header == null || header.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        okButton.setOnClickListener(v -> sheet.dismiss());
        sheet.setContentView(content);
        sheet.show();
        bottomSheet = sheet;
    }

    /**
     * Shown when the app cannot start (no network). It cannot be dismissed except through its
     * button, which hands an empty Bundle to the listener.
     */
    public static void showWarningDialog(Activity activity, ResultListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        remember(activity);
        hideAlertDialog();
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.utils_no_internet_title)
                .setMessage(R.string.utils_no_internet_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onResult(new Bundle());
                    }
                })
                .show();
    }

    /**
     * Builds, without showing, a dialog that only its button closes. An empty title is left out,
     * and iconRes is used only when it is a resource id (above 0).
     */
    public static AlertDialog createMessageDialog(Context context, String title, String message, String buttonText,
                                                  DialogInterface.OnClickListener listener, int iconRes) {
        remember(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, listener);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (iconRes > 0) {
            builder.setIcon(iconRes);
        }
        AlertDialog dialog = builder.create();
        alertDialog = dialog;
        return dialog;
    }

    // ---- device, locale, window ----

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        remember(context);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        // Without capabilities to read, the connection state of the active network decides.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAndroidId(Context context) {
        remember(context);
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Switches the app's strings and formats to the language code ("en", "in"), for this screen
     * and for the application. Storing the choice is left to the caller. A null or empty code
     * changes nothing.
     */
    public static void setLocale(String language, Context context) {
        if (language == null || language.trim().isEmpty() || context == null) {
            return;
        }
        remember(context);
        Locale locale = new Locale(language.trim());
        Locale.setDefault(locale);
        applyLocale(context.getResources(), locale);
        Context application = context.getApplicationContext();
        if (application != null && application.getResources() != context.getResources()) {
            applyLocale(application.getResources(), locale);
        }
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Keeps text at its designed size whatever the system font size is.
     */
    public static void resetFontScale(Configuration configuration, Context context) {
        if (configuration == null || context == null || configuration.fontScale == 1.0f) {
            return;
        }
        remember(context);
        configuration.fontScale = 1.0f;
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * DFAULT gives a white status bar with dark icons; any other style the theme's dark primary
     * colour with light icons. view is any view of the screen (the decor view when null).
     */
    public static void setStatusBarStyle(View view, Activity activity, AppScreen style) {
        if (activity == null) {
            return;
        }
        remember(activity);
        Window window = activity.getWindow();
        View target = view != null ? view : window.getDecorView();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = target.getSystemUiVisibility();
        if (style == AppScreen.DFAULT) {
            window.setStatusBarColor(Color.WHITE);
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        target.setSystemUiVisibility(flags);
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void showKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        remember(context);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        remember(activity);
        View focused = activity.getCurrentFocus();
        View target = focused != null ? focused : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void selectTab(TabLayout tabLayout, int position) {
        if (tabLayout == null) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    // ---- images ----

    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        try {
            Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
        } catch (IllegalArgumentException e) {
            // Glide refuses loads for a screen that is already destroyed.
            Log.w(TAG, "Image not loaded: " + e.getMessage());
        }
    }

    public static void loadDefaultImage(ImageView imageView, String url) {
        loadImage(imageView, url, R.drawable.placeholder_image);
    }

    // ---- dates and text ----

    private static Date parseServerDate(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        for (String pattern : SERVER_DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * Formats a server date in the current language; text that is no known date form is returned
     * as it is.
     */
    private static String formatServerDate(String text, String outputPattern) {
        Date date = parseServerDate(text);
        if (date == null) {
            return text;
        }
        return new SimpleDateFormat(outputPattern, Locale.getDefault()).format(date);
    }

    /**
     * Milliseconds since the epoch, for ordering by date; a missing or unreadable date counts as
     * 0 (the epoch).
     */
    public static Long parseDateToMillis(String date) {
        Date parsed = parseServerDate(date);
        return parsed == null ? 0L : parsed.getTime();
    }

    /**
     * "dd MMM yyyy", for example "05 Mar 2021".
     */
    public static String formatDateDisplay(String date) {
        return formatServerDate(date, DISPLAY_DATE);
    }

    /**
     * Weekday and date, for example "Friday, 05 Mar 2021".
     */
    public static String formatDateLong(String date) {
        return formatServerDate(date, LONG_DATE);
    }

    /**
     * "HH:mm", for example "14:30".
     */
    public static String formatTimeOnly(String date) {
        return formatServerDate(date, TIME_ONLY);
    }

    /**
     * Date and time, for example "05 Mar 2021, 14:30".
     */
    public static String formatDateTimeLong(String date) {
        return formatServerDate(date, LONG_DATE_TIME);
    }

    /**
     * Rewrites date from one pattern to another; text that does not match inputPattern is
     * returned as it is.
     */
    public static String reformatDate(String date, String inputPattern, String outputPattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat input = new SimpleDateFormat(inputPattern, Locale.US);
        input.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date parsed = input.parse(date, position);
        if (parsed == null || position.getIndex() != date.length()) {
            return date;
        }
        return new SimpleDateFormat(outputPattern, Locale.US).format(parsed);
    }

    /**
     * Like String.join, but a null list gives "" and null entries are left out.
     */
    public static String joinStrings(String separator, List<String> values) {
        if (values == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (value == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(value);
        }
        return builder.toString();
    }

    // ---- stored values ----

    /**
     * Keeps value under key in the app's own preferences file.
     */
    public static void saveString(String key, String value) {
        if (appContext == null) {
            Log.w(TAG, "No context yet, " + key + " not saved");
            return;
        }
        SharedPreferences preferences = appContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Keeps the dashboard's coach-mark status for the screens that show coach marks (see
     * sourcePage); null is kept as "".
     */
    public static void saveCoachMarkStatus(String coachMarkStatus) {
        sourcePage = coachMarkStatus == null ? "" : coachMarkStatus;
    }

    /**
     * Stores the OTP token a reply carries, so the next verification sends it back. A reply
     * without one leaves the stored token as it is.
     */
    public static void handleOtpToken(String otpToken) {
        if (otpToken == null || otpToken.isEmpty()) {
            return;
        }
        if (appContext == null) {
            Log.w(TAG, "No context yet, OTP token not stored");
            return;
        }
        UserPreferences.getInstance(appContext).setOtpToken(otpToken);
    }

    // ---- logging ----

    /**
     * Records an app event (request, reply, screen data) in the log under the tag "TrackEvent".
     */
    public static void trackEvent(String name, String detail) {
        Log.i("TrackEvent", name + ": " + detail);
    }

    public static void log(String tag, String message) {
        Log.i(String.valueOf(tag), String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }

    /**
     * Debug log for texts longer than one log line holds: written in pieces of 4000 characters.
     */
    public static void logLong(String tag, String message) {
        String text = String.valueOf(message);
        for (int start = 0; start < text.length(); start += LOG_CHUNK) {
            Log.d(String.valueOf(tag), text.substring(start, Math.min(text.length(), start + LOG_CHUNK)));
        }
    }
}
