/*
 * Fills a shared empty-state layout with the image, subtitle, description and button that suit one
 * EmptyStateType. show makes the layout visible, looks up its five child views into the static
 * fields, and lets one per-type method set them. It then nulls the fields again. Types with a
 * button wrap the caller's listener in a handler that forwards each click with a null view, so the
 * caller gets one callback whatever the type. No method resets the layout first, so values set by
 * one call stay on the views until a later call overwrites them.
 */
package com.ixnelin.switchmobile.utills;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelin.switchmobile.R;

/**
 * Configures a shared empty-state layout for one case. View references sit in static fields only
 * during a show call, so only the layout passed to that call is affected, and calls belong on the
 * main thread.
 */
public class EmptyStateView {

    private static TextView errorTitleView, descriptionView;
    private static TextView errorSubTitleView;
    @SuppressLint("StaticFieldLeak")
    private static Button retryButton;
    @SuppressLint("StaticFieldLeak")
    private static ImageView errorImageView;


    /**
     * Each constant picks one branch in show. NON has no case there, so for NON show only makes
     * the layout visible and leaves its previous contents.
     */
    public enum EmptyStateType {
        SERVER_ERROR,
        NO_DATA,
        NO_INTERNET,
        UN_KNOW_ERROR,
        HISTORY_EMPTY_DATA,
        NO_COUPON_DATA,
        NO_MISSION_ACHIEVEMENT,
        NO_MISSION_IN_PROGRESS,
        NO_NOTIFICATION,
        NO_ADDRESS,
        NO_POINTS_TRANSACTION,
        NO_RUBY_TRANSACTION,
        NON
    }

    /**
     * emptyView must contain the five ids that bindViews looks up, and context supplies the string
     * resources. listener may be null, because every forwarded click checks it before calling it.
     */
    public static void show(
        View emptyView,
        EmptyStateType type,
        Context context,
        View.OnClickListener listener
    ) {
        bindViews(emptyView);

        // NO_DATA reaches showNoData, which changes nothing. UN_KNOW_ERROR and SERVER_ERROR only
        // attach the click handler, so the image and texts stay as this layout last had them.
        switch (type) {
            case NO_DATA:
                showNoData(context);
                break;
            case NO_INTERNET:
                showNoInternet(listener, context);
                break;
            case UN_KNOW_ERROR:
                showUnknownError(listener, context);
                break;
            case SERVER_ERROR:
                showServerError(listener, context);
                break;
            case HISTORY_EMPTY_DATA:
                showHistoryEmpty(context);
                break;
            case NO_COUPON_DATA:
                showNoCoupon(listener, context);
                break;
            case NO_MISSION_IN_PROGRESS:
                showNoMissionInProgress(listener, context);
                break;
            case NO_MISSION_ACHIEVEMENT:
                showNoMissionAchievement(listener, context);
                break;
            case NO_NOTIFICATION:
                showNoNotification(context);
                break;
            case NO_ADDRESS:
                showNoAddress(context);
                break;
            case NO_POINTS_TRANSACTION:
                showNoPointsTransaction(listener, context);
                break;
            case NO_RUBY_TRANSACTION:
                showNoRubyTransaction(listener, context);
                break;
        }

        // This runs after every branch, NON included, so the static fields hold the views only for
        // the length of one show call.
        errorTitleView = descriptionView = errorSubTitleView = null;
        retryButton = null;
        errorImageView = null;
    }

    private static void bindViews(View emptyView) {
        // Visibility is set before any per-type work, so even a type that changes nothing leaves
        // the layout shown.
        emptyView.setVisibility(View.VISIBLE);
        retryButton = emptyView.findViewById(R.id.retryButton);
        errorImageView = emptyView.findViewById(R.id.errorImage);
        errorSubTitleView = emptyView.findViewById(R.id.errorSubTitle);
        errorTitleView = emptyView.findViewById(R.id.errorTitle);
        descriptionView = emptyView.findViewById(R.id.textView54);
    }

    private static void showNoData(Context context) {
    }

    private static void showNoInternet(View.OnClickListener listener, Context context) {
        errorImageView.setImageResource(R.drawable.ic_connection_lost);
        retryButton.setVisibility(View.VISIBLE);
        // INVISIBLE hides the title but keeps its space in the layout, unlike GONE, so the
        // subtitle and description stay in place. The button label is not set here, so it keeps
        // whatever text the layout or an earlier call gave it.
        errorTitleView.setVisibility(View.INVISIBLE);
        errorSubTitleView.setText(context.getResources().getString(R.string.wait_a_minute));
        descriptionView.setText(context.getResources().getString(R.string.check_your_connection));

        // onClick receives null instead of the button, so a listener cannot use the view argument
        // to tell which type fired it.
        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

    private static void showUnknownError(View.OnClickListener listener, Context context) {

        // Only the handler changes here; button visibility and label are whatever the layout last
        // had.
        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

    private static void showServerError(View.OnClickListener listener, Context context) {

        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

    private static void showHistoryEmpty(Context context) {
        errorImageView.setImageResource(R.drawable.transaction);
        // The button is hidden but still takes space. No handler is attached, so any handler from
        // an earlier call on this layout stays on it.
        retryButton.setVisibility(View.INVISIBLE);
        errorTitleView.setVisibility(View.INVISIBLE);
        errorSubTitleView.setText(context.getResources().getString(R.string.history_title));
        descriptionView.setText(context.getResources().getString(R.string.history_subtitle));
    }

    private static void showNoCoupon(View.OnClickListener listener, Context context) {
        errorImageView.setImageResource(R.drawable.ic_not_have_coupon);
        retryButton.setVisibility(View.VISIBLE);
        // The label is replaced here, and it stays on this layout's button when a later type
        // leaves the label untouched.
        retryButton.setText(context.getResources().getString(R.string.text_get_voucher));
        errorTitleView.setVisibility(View.INVISIBLE);
        errorSubTitleView.setText(context.getResources().getString(R.string.no_coupons_list));
        descriptionView.setText(context.getResources().getString(R.string.no_coupon_list_content));

        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

    private static void showNoMissionAchievement(View.OnClickListener listener, Context context) {
        errorImageView.setImageResource(R.drawable.ic_achievement);
        // GONE removes the button from the layout, yet its label is still set. No handler is
        // attached, so one from an earlier call on this layout remains.
        retryButton.setVisibility(View.GONE);
        retryButton.setText(context.getResources().getString(R.string.text_find_mission));
        errorTitleView.setVisibility(View.INVISIBLE);
        errorSubTitleView.setText(context.getResources().getString(R.string.coming_soon_title));
        descriptionView.setText(context.getResources().getString(R.string.no_mission_achievement));
    }

    private static void showNoMissionInProgress(View.OnClickListener listener, Context context) {
        errorImageView.setImageResource(R.drawable.ic_empty_progress_mission);
        retryButton.setVisibility(View.VISIBLE);
        errorTitleView.setVisibility(View.INVISIBLE);
        // This label is the same one showNoMissionAchievement sets.
        retryButton.setText(context.getResources().getString(R.string.text_find_mission));
        errorSubTitleView.setText(context.getResources().getString(R.string.no_mission_started));
        descriptionView.setText(context.getResources().getString(R.string.no_mission_started_content));

        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

    private static void showNoNotification(Context context) {
        errorImageView.setImageResource(R.drawable.ic_notification_empty);
        retryButton.setVisibility(View.INVISIBLE);
        errorTitleView.setVisibility(View.INVISIBLE);
        errorSubTitleView.setText(context.getResources().getString(R.string.notification_empty_title));
        descriptionView.setText(context.getResources().getString(R.string.notification_empty_message));
    }

    private static void showNoAddress(Context context) {
        // The address case reuses the in-progress mission image, with its own texts.
        errorImageView.setImageResource(R.drawable.ic_empty_progress_mission);
        retryButton.setVisibility(View.INVISIBLE);
        errorTitleView.setVisibility(View.INVISIBLE);
        errorSubTitleView.setText(context.getResources().getString(R.string.delivery_address_empty));
        descriptionView.setText(context.getResources().getString(R.string.delivery_address_empty_message));
    }

    private static void showNoPointsTransaction(View.OnClickListener listener, Context context) {
        errorImageView.setImageResource(R.drawable.ic_not_have_point);
        retryButton.setVisibility(View.VISIBLE);
        errorTitleView.setVisibility(View.INVISIBLE);
        // The points and ruby cases differ only in image and string resources; both show the
        // button and forward its clicks.
        retryButton.setText(context.getResources().getString(R.string.no_points_transaction_button));
        errorSubTitleView.setText(context.getResources().getString(R.string.no_points_transaction_title));
        descriptionView.setText(context.getResources().getString(R.string.no_points_transaction_content));

        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

    private static void showNoRubyTransaction(View.OnClickListener listener, Context context) {
        errorImageView.setImageResource(R.drawable.ic_not_have_ruby);
        retryButton.setVisibility(View.VISIBLE);
        errorTitleView.setVisibility(View.INVISIBLE);
        retryButton.setText(context.getResources().getString(R.string.no_ruby_transaction_button));
        errorSubTitleView.setText(context.getResources().getString(R.string.no_ruby_transaction_title));
        descriptionView.setText(context.getResources().getString(R.string.no_ruby_transaction_content));

        retryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

}
