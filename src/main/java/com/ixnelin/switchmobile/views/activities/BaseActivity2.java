/*
 * Common base for the app's activities. It applies the saved app language on creation and offers
 * helpers that put fragments into the R.id.container view by replacing, adding on top, or
 * returning to an existing back-stack entry. Back-stack entries are named after the fragment's
 * class name, which is how the pop-to-existing helpers find them. Each helper records the fragment
 * it was given in currentFragment. It also shows bottom sheets that cannot be cancelled by the
 * user.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;

public abstract class BaseActivity2 extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    protected Toolbar toolbar;
    /**
     * The fragment last passed to a helper. Back presses do not update it, and a reused back-stack
     * entry leaves it pointing at the unused new instance.
     */
    protected Fragment currentFragment;
    protected ApiService apiService;

    private FrameLayout findContainer() {
        return findViewById(R.id.container);
    }

    /**
     * Replaces the container content with slide animations and tags the fragment for lookup. The
     * back-stack entry is named after the class. The commit is asynchronous, so the fragment is
     * not attached yet when this returns.
     */
    public Fragment addFragmentWithTag(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        transaction.replace(R.id.container, fragment, tag);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
        currentFragment = fragment;
        return fragment;
    }

    /**
     * With cancelable false, the sheet closes only from its own code, not by back press or an
     * outside tap.
     */
    public void showBottomSheet(BottomSheetDialogFragment bottomSheetDialog) {
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public interface OnBuyListener {
        void onBuy();
        void onActivate(String status, Bundle result);
        void showPlanDetails();
    }

    /**
     * If an entry named after the fragment's class exists, it pops back to that entry (flag 0
     * keeps it) and the passed instance is never shown. Otherwise it hides the fragment now in the
     * container and adds the new one over it, so the hidden one keeps its state. The container
     * must already hold a fragment to hide.
     */
    public Fragment showFragmentOnBackStack(Fragment fragment) {
        final String fragmentTag = fragment.getClass().getName();
        final FragmentManager fm = getSupportFragmentManager();
        if (!fm.popBackStackImmediate(fragmentTag, 0)) { //fragment not in back stack, create it.
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fm.findFragmentById(R.id.container));
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragmentTag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Allowing state loss lets this run after state is saved, but the transaction is then
            // lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        }
        currentFragment = fragment;
        return fragment;
    }

    /**
     * Removes the container's views, then replaces the fragment without a back-stack entry, so
     * back does not return to the previous fragment.
     */
    public void replaceFragment(Fragment fragment) {
        currentFragment = fragment;
        findContainer().removeAllViews();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Any exception thrown while the base class dispatches the result is printed and swallowed
     * instead of crashing the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclasses shown here call setContentView, so their layouts inflate
        // after the saved language is applied.
        AppUtils.setLocale(com.ixnelin.switchmobile.utills.UserPreferences.getInstance(this).getAppLanguage(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                } else {
                    // permission denied
                }
                return;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds on top of the container with fades, after clearing its views, and records no back-stack
     * entry, so back cannot undo it.
     */
    public void replaceFragmentFading(Fragment fragment) {
        currentFragment = fragment;
        findContainer().removeAllViews();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        transaction.add(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Like showFragmentOnBackStack, but it replaces the container's fragment with slide animations
     * instead of hiding it. For example, pushing a second CouponDetailsFragment while one is
     * stacked pops back to the first and discards the new one.
     */
    public Fragment pushFragment(Fragment fragment) {
        final String fragmentTag = fragment.getClass().getName();
        final FragmentManager fm = getSupportFragmentManager();
        if (!fm.popBackStackImmediate(fragmentTag, 0)) {//fragment not in back stack, create it.
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
        }
        currentFragment = fragment;
        return fragment;
    }

    /**
     * Same reuse-or-replace logic as pushFragment, without animations.
     */
    public Fragment showFragment(Fragment fragment) {
        final String fragmentTag = fragment.getClass().getName();
        final FragmentManager fm = getSupportFragmentManager();
        if (!fm.popBackStackImmediate(fragmentTag, 0)) {//fragment not in back stack, create it.
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
        }
        currentFragment = fragment;
        return fragment;
    }
}
