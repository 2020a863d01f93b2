/*
 * Shared base for the app's fragments. It offers a vertical list layout helper and two alert
 * dialogs with a single button that the user can only close with that button. On attach it stores
 * each host callback interface that the host context implements in a protected field, which
 * subclasses call to navigate. The static activity reference is set on attach and set again on
 * every resume, where the fragment's class name is also sent to Firebase Analytics as the current
 * screen. The base view is inflated only when a nonzero layout resource id is held; otherwise
 * subclasses supply their own view.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PlanSelectionListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;

public abstract class BaseFragment extends Fragment {

    /**
     * method for recycler view
     *
     * @return LinearLayoutManager
     */
    public LinearLayoutManager createLinearLayoutManager() {
        // The layout manager is built on the host activity, so call this only while the fragment
        // is attached; the result lays items out top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }


    public void setTextViewText(TextView textView, String text) {
        textView.setText(text);
    }

    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(message);
        // A non-cancelable dialog ignores back presses and outside taps, so the OK button is the
        // only way to close it.
        builder.setCancelable(false);
        builder.setPositiveButton(this.getContext().getString(R.string.ok), (dialog, id) -> {
            dialog.cancel();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same blocking dialog as showAlertDialog, except the caller supplies the positive button's
     * label in place of the shared OK string.
     */
    public void showAlertDialogWithButton(String message, String buttonLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(buttonLabel, (dialog, id) -> {
            dialog.cancel();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each listener field below stays null unless the attaching context implements that interface,
     * so subclasses calling them depend on the host activity type.
     */
    protected PaymentListener navigator;
    /**
     * Static, so every fragment shares one reference: the activity of the fragment that was
     * attached or resumed most recently.
     */
    protected static FragmentActivity activity;
    /**
     * Zero means no layout is set; onCreateView then returns null and builds no view.
     */
    private int layoutResId;
    protected View rootView;
    protected PurchaseListener callbackListener;
    protected PlanSelectionListener baseListener;
    protected PurchaseListener.PurchaseCallback dataCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any exception from these casts is printed and swallowed. Listeners assigned before the
        // failure stay set, and later ones stay null.
        try {
            if (context instanceof PaymentListener) {
                navigator = ((PaymentListener) context);
            }
            if (context instanceof PurchaseListener) {
                callbackListener = ((PurchaseListener) context);
            }
            if (context instanceof PlanSelectionListener) {
                baseListener = ((PlanSelectionListener) context);
            }

            if (context instanceof PurchaseListener.PurchaseCallback) {
                dataCallback = ((PurchaseListener.PurchaseCallback) context);
            }
            if (context instanceof Activity) {
                activity = ((FragmentActivity) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a nonzero id the inflated view is kept in rootView for subclasses; it is not
        // attached to the container because the fragment manager adds it.
        if (layoutResId != 0) {
            rootView = inflater.inflate(layoutResId, container, false);
            return rootView;
        }
        return null;

    }

    @Override
    public void onResume() {
        // Every resume sets the shared activity again, so subclass code running after
        // super.onResume sees this fragment's host.
        activity = requireActivity();
        try {
            FirebaseAnalytics mAnalytics;
            mAnalytics = FirebaseAnalytics.getInstance(activity);
            // The fragment's simple class name serves as both screen name and screen class, so
            // each subclass is reported as a separate screen.
            mAnalytics.setCurrentScreen(activity, getClass().getSimpleName(), getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
