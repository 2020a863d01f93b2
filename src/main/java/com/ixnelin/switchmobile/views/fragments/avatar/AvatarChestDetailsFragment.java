/*
 * Shows a treasure-chest screen where the user browses avatar accessories grouped by part into
 * tabs, previews them on head, upper-body and lower-body images, and equips or buys them.
 * onActivityCreated obtains the AccessoryViewModel and calls loadAccessories, whose success stores
 * the response in allAccessoryModel and calls displayAccessories to build the tabs and pager
 * adapter. Selecting a tab calls selectPartType, which hands the part's default accessory to
 * onAccessorySelected; that method shows the locked dialog, equips an owned item through
 * buyAccessory, or reveals the buy button, which opens the purchase popup via callbackListener.
 * The public purchaseAccessory refetches the data and moves to the buy-success screen.
 * allAccessoryModel, selectedPartType and selectedTabIndex are shared state, so data must be
 * loaded and a part selected before accessory actions run.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.AvatarAccessoryPagerAdapter;
import com.ixnelin.switchmobile.callbacks.AccessoryListener;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.avatar.AccessoryModel;
import com.ixnelin.switchmobile.model.avatar.AccesssoryTypeModel;
import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.model.avatar.UserLevelModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel2.AccessoryViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;

public class AvatarChestDetailsFragment extends BaseFragment implements View.OnClickListener, AccessoryListener {
    /**
     * Holds the instance most recently made by newInstance; onClick passes it to
     * callbackListener.onPurchase along with the popup arguments.
     */
    private static AvatarChestDetailsFragment sInstance;
    private AllAccessoryModel allAccessoryModel;
    private AvatarAccessoryPagerAdapter adapter;
    private View errorView;
    private ConstraintLayout detailsHolder;
    private AccessoryViewModel viewModel;
    private ProgressBar progressBar;
    private TextView accessoryNameText, progressText, progressCoins, progressRuby;
    /**
     * selectedFashion comes from the "SelectedAvatarFashion" argument and picks the first tab
     * shown after loading; selectedTabIndex is the tab position set in onTabSelected and indexes
     * getAvatarAccessoryParts in applyAccessory and purchaseAccessory.
     */
    private int selectedFashion, selectedTabIndex;
    private Button buyButton;
    /**
     * Set in onAttach and used by bindViews to build the progress drawable, which works because
     * attach comes before onCreateView in the fragment lifecycle.
     */
    Context context;

    /**
     * Set by selectPartType; its id (1, 2 or 3 are matched below) chooses which avatar image to
     * update and is sent with purchase requests, so it must be non-null before
     * onAccessorySelected, buyAccessory or purchaseAccessory run.
     */
    private AccesssoryTypeModel selectedPartType;
    private AccessoryModel selectedAccessory;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView headImage, upperImage, lowerImage, selectedImage;
    private AlertDialog lockedDialog;
    CircularProgressDrawable progressDrawable;

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
    }

    /**
     * Creates the fragment with the given arguments, which must contain the int
     * "SelectedAvatarFashion" read in bindViews, and records it in sInstance, replacing any
     * earlier one.
     */
    public static AvatarChestDetailsFragment newInstance(Bundle args) {
        sInstance = new AvatarChestDetailsFragment();
        sInstance.setArguments(args);
        return sInstance;
    }

    /**
     * Rebuilds tabs and pager from allAccessoryModel: one tab per part in list order, and each
     * accessory that is both purchased and default is drawn on the avatar. The part's list
     * position picks the image: 0 head, 1 upper, 2 lower; later positions get a tab but no avatar
     * image. The name label is set only for the defaultTab part, so defaultTab 1 shows the
     * equipped upper-body item's name. If a part has several purchased defaults, the last one in
     * the list wins.
     */
    private void displayAccessories(int defaultTab) {
        updateLevelInfo();
        // Tabs and pager views are cleared first so a repeat call, as after a purchase, does not
        // add duplicate tabs.
        tabLayout.removeAllTabs();
        viewPager.removeAllViews();
        for (int i = 0; i < allAccessoryModel.getAvatarAccessoryParts().size(); i++) {
            AccesssoryTypeModel accesssoryTypeModel = allAccessoryModel.getAvatarAccessoryParts().get(i);
            tabLayout.addTab(tabLayout.newTab().setText(accesssoryTypeModel.getName()));
            for (int j = 0; j < accesssoryTypeModel.getAcessoryList().size(); j++) {
                AccessoryModel accessoryModel = accesssoryTypeModel.getAcessoryList().get(j);
                if (accessoryModel.getPurchased() && accessoryModel.getDefaultAccesory()) {
                    switch (i) {
                        case 0:
                            if (defaultTab == i) {
                                accessoryNameText.setText(accessoryModel.getAccessoryName());
                            }
                            AppUtils.loadImage(headImage, accessoryModel.getImage(), R.drawable.ic_male3_head_new_placeholder);
                            break;
                        case 1:
                            if (defaultTab == i) {
                                accessoryNameText.setText(accessoryModel.getAccessoryName());
                            }
                            AppUtils.loadImage(upperImage, accessoryModel.getImage(), R.drawable.ic_male3_body_new_placeholder);
                            break;
                        case 2:
                            if (defaultTab == i) {
                                accessoryNameText.setText(accessoryModel.getAccessoryName());
                            }
                            AppUtils.loadImage(lowerImage, accessoryModel.getImage(), R.drawable.ic_male3_leg_new_placeholder);
                            break;
                    }
                }
            }
        }
        // The adapter is built after the tabs so getTabCount equals the number of parts; this
        // fragment is passed as the AccessoryListener that receives accessory selections.
        adapter = new AvatarAccessoryPagerAdapter(getChildFragmentManager(), allAccessoryModel, tabLayout.getTabCount(), AvatarChestDetailsFragment.this);
        viewPager.setAdapter(adapter);

        // The page change listener added in bindViews keeps the tab strip in step with this page.
        viewPager.setCurrentItem(defaultTab);
    }

    /**
     * Inflates the locked-item layout into a cancelable dialog stored in lockedDialog, with the
     * dialog_box background; the close icon dismisses it. Each call builds a new dialog.
     */
    private void showLockedDialog() {
        View customAlertDialogView;
        customAlertDialogView = getLayoutInflater().inflate(R.layout.avatar_item_locked_alertdialog, null);
        ImageView imageView_close = customAlertDialogView.findViewById(R.id.img_close_alert_lock);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BaseFragment.activity);
        dialogBuilder.setView(customAlertDialogView);
        dialogBuilder.setCancelable(true);
        lockedDialog = dialogBuilder.create();
        // The window is checked because setBackgroundDrawable needs it; the background is set
        // before show so it applies when the dialog first appears.
        if (lockedDialog.getWindow() != null && !lockedDialog.isShowing()) {
            lockedDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_box));
            lockedDialog.show();
        }
        imageView_close.setOnClickListener(v -> {
            lockedDialog.dismiss();
        });
    }

    /**
     * Clears any open progress, shows the overlay progress, then asks the view model for all
     * accessories through the gamification Retrofit API and CryptoHelper; both callbacks dismiss
     * the progress first.
     */
    private void loadAccessories() {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        viewModel.getAllAccessories(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), CryptoHelper.getInstance(BaseFragment.activity), new DisposableSingleObserver<AllAccessoryModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                // On failure the details are hidden and the error view shows a no-internet state
                // whose action calls this method again, so a retry repeats the whole request;
                // handleHttpError then reacts to the error.
                toggleContent(View.GONE, View.VISIBLE);
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> {
                    //Reload content
                    loadAccessories();
                });
                ApiRequests.handleHttpError(e, BaseFragment.activity);
            }

            @Override
            public void onSuccess(AllAccessoryModel apiResponse) {
                AppUtils.dismissTopAndGeneralProgress();
                // The response is stored before the null check, so a null response also clears
                // allAccessoryModel; then only onScreenReady runs and content visibility is left
                // as it was.
                allAccessoryModel = apiResponse;
                if (apiResponse != null) {

                    toggleContent(View.VISIBLE, View.GONE);
                    AppUtils.trackEvent(AllAccessoryModel.class.getSimpleName(), new Gson().toJson(apiResponse));
                    displayAccessories(selectedFashion);
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Sends a purchase request for an accessory of the selected part type; onAccessorySelected
     * calls it for an item already marked purchased, so it serves to equip an owned item. A
     * "success" status, compared case-insensitively, makes applyAccessory update the avatar
     * locally without refetching; any other status is shown as a toast.
     */
    private void buyAccessory(final AccessoryModel mAccessoryModel) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        AppUtils.trackEvent("mSelectedAccesssoryTypeModel-accessoryModel", "" + selectedPartType.getId() + " - " + mAccessoryModel.getId());
        AccessoryViewModel.purchaseAccessory(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), selectedPartType.getId(), mAccessoryModel.getId(), CryptoHelper.getInstance(BaseFragment.activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, getActivity());
            }

            @Override
            public void onSuccess(OtpResponse apiResponse) {
                if (apiResponse != null) {
                    if (apiResponse.getStatus().equalsIgnoreCase("success")) {
                        applyAccessory(mAccessoryModel, false);

                    } else {
                        Toast.makeText(getActivity(), "" + apiResponse.getStatus(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
                // Progress is dismissed after every response path, including null and non-success.
                AppUtils.dismissTopAndGeneralProgress();
            }
        });
    }

    /**
     * Draws the accessory on the avatar and makes it the single default in the selected tab's
     * list. With isDefault true its points are first subtracted from pointsEarned, e.g. 120 earned
     * minus a 30-point item leaves 90, and the level labels refresh; buyAccessory passes false, so
     * points are unchanged.
     */
    private void applyAccessory(AccessoryModel mAccessoryModel, boolean isDefault) {
        if (isDefault) {
            allAccessoryModel.getUserLevel().setPointsEarned(allAccessoryModel.getUserLevel().getPointsEarned() - mAccessoryModel.getPoints());
            updateLevelInfo();
        }
        // Here the part type id, not the tab position, picks the image: id 1 head, 2 upper, 3
        // lower; any other id updates neither the avatar nor the preview.
        switch (selectedPartType.getId()) {
            case 1:
                AppUtils.loadImage(headImage, mAccessoryModel.getImage(), R.drawable.ic_male3_head_new_placeholder);
                AppUtils.loadDefaultImage(selectedImage, mAccessoryModel.getImage());
                break;
            case 2:
                AppUtils.loadImage(upperImage, mAccessoryModel.getImage(), R.drawable.ic_male3_body_new_placeholder);
                AppUtils.loadDefaultImage(selectedImage, mAccessoryModel.getImage());
                break;
            case 3:
                AppUtils.loadImage(lowerImage, mAccessoryModel.getImage(), R.drawable.ic_male3_leg_new_placeholder);
                AppUtils.loadDefaultImage(selectedImage, mAccessoryModel.getImage());
                break;
        }
        //If Purchased and select
        for (int i = 0; i < allAccessoryModel.getAvatarAccessoryParts().get(selectedTabIndex).getAcessoryList().size(); i++) {
            // The matching entry becomes default and purchased; every other entry in this tab
            // loses default but keeps its purchased flag, so only one default remains per part.
            if (allAccessoryModel.getAvatarAccessoryParts().get(selectedTabIndex).getAcessoryList().get(i).getId().compareTo(mAccessoryModel.getId()) == 0) {
                allAccessoryModel.getAvatarAccessoryParts().get(selectedTabIndex).getAcessoryList().get(i).setDefaultAccesory(true);
                allAccessoryModel.getAvatarAccessoryParts().get(selectedTabIndex).getAcessoryList().get(i).setPurchased(true);
            } else {
                allAccessoryModel.getAvatarAccessoryParts().get(selectedTabIndex).getAcessoryList().get(i).setDefaultAccesory(false);


            }
        }
        // Only the selected tab's page is refreshed with the updated model.
        adapter.updateAccessories(selectedTabIndex, allAccessoryModel);
    }

    /**
     * Writes the user level into the header, with progress text as earned/total, e.g. "90/200",
     * plus coins and rubies. The bar value goes through its string form, so it must read as an int
     * such as 45; a form like 45.5 makes parseInt throw NumberFormatException.
     */
    private void updateLevelInfo() {
        final UserLevelModel level = allAccessoryModel.getUserLevel();
        progressText.setText(level.getPointsEarned() + "/" + level.getTotalLevelPoints());
        progressCoins.setText(level.getPoints() + "");
        progressRuby.setText(level.getRuby() + "");
        if (allAccessoryModel != null && allAccessoryModel.getUserLevel().getAvatarLevelPercentage() != null) {
            progressBar.setProgress(Integer.parseInt("" + allAccessoryModel.getUserLevel().getAvatarLevelPercentage()));
        }
    }

    /**
     * Callers pass opposite VISIBLE and GONE values so exactly one of the details and the error
     * view is visible.
     */
    private void toggleContent(final int detailsVisibility, final int errorVisibility) {
        errorView.setVisibility(errorVisibility);
        detailsHolder.setVisibility(detailsVisibility);
    }

    /**
     * Refetches accessories through fetchAccessories with the selected part type id and the given
     * accessory id. When the response reports success it replaces allAccessoryModel, rebuilds the
     * tabs on the current tab and navigates to the buy-success screen; otherwise its message is
     * toasted. The progress is dismissed after every response path.
     */
    public void purchaseAccessory(final AccessoryModel mAccessoryModel) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        AppUtils.trackEvent("mSelectedAccesssoryTypeModel-accessoryModel", "" + selectedPartType.getId() + " - " + mAccessoryModel.getId());
        AccessoryViewModel.fetchAccessories(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), selectedPartType.getId(), mAccessoryModel.getId(), CryptoHelper.getInstance(BaseFragment.activity), new DisposableSingleObserver<AllAccessoryModel>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, getActivity());
            }

            @Override
            public void onSuccess(AllAccessoryModel apiResponse) {
                if (apiResponse != null) {
                    if (apiResponse.getSuccess()) {
                        allAccessoryModel = apiResponse;
                        displayAccessories(selectedTabIndex);
                        Bundle args = new Bundle();
                        args.putSerializable(UserLevelModel.class.getSimpleName(), allAccessoryModel.getUserLevel());
                        // The keys are the class simple names that BuySuccessFragment reads;
                        // selectedAccessory, not the parameter, is passed as the bought item.
                        args.putSerializable(AccessoryModel.class.getSimpleName(), selectedAccessory);
                        navigator.onPaymentResult(AppScreen.AVATAR_BUY_ITEM_SUCCESS_FRAGMENT, args);
                    } else {
                        Toast.makeText(getActivity(), "" + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
                AppUtils.dismissTopAndGeneralProgress();
            }
        });
    }

    /**
     * Records the part type and selects its first accessory flagged default; if none is flagged,
     * only selectedPartType changes and the preview and buy button keep their previous state.
     */
    public void selectPartType(AccesssoryTypeModel accesssoryTypeModel) {
        selectedPartType = accesssoryTypeModel;
        for (final AccessoryModel mAccessoryModel : accesssoryTypeModel.getAcessoryList()) {
            if (mAccessoryModel.getDefaultAccesory()) {
                onAccessorySelected(mAccessoryModel);
                break;
            }
        }

    }

    @Override
    public void onAccessorySelected(AccessoryModel accessoryModel) {
        if (!accessoryModel.getLock()) {
            selectedAccessory = accessoryModel;
            buyButton.setVisibility(View.INVISIBLE);
            switch (selectedPartType.getId()) {
                case 1:
                    accessoryNameText.setText(accessoryModel.getAccessoryName());
                    AppUtils.loadImage(selectedImage, selectedAccessory.getImage(), R.drawable.ic_male3_head_new_placeholder);
                    break;
                case 2:
                    accessoryNameText.setText(accessoryModel.getAccessoryName());
                    AppUtils.loadImage(selectedImage, selectedAccessory.getImage(), R.drawable.ic_male3_body_new_placeholder);
                    break;
                case 3:
                    accessoryNameText.setText(accessoryModel.getAccessoryName());
                    AppUtils.loadImage(selectedImage, selectedAccessory.getImage(), R.drawable.ic_male3_leg_new_placeholder);
                    break;
            }
            // False only for an item both default and purchased, the one already equipped; a
            // purchased non-default item is equipped via buyAccessory, and an unpurchased one
            // shows its points price on the buy button.
            if (!accessoryModel.getDefaultAccesory() || !selectedAccessory.getPurchased()) {
                if (selectedAccessory.getPurchased()) {
                    buyAccessory(selectedAccessory);
                } else {
                    buyButton.setText(accessoryModel.getPoints() + "");
                    buyButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showLockedDialog();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Back uses the activity's back handling; the buy button sends the current user level and
     * selectedAccessory under class-name keys to callbackListener.onPurchase to open the buy
     * popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_buy_color:
                Bundle args = new Bundle();
                args.putSerializable(UserLevelModel.class.getSimpleName(), allAccessoryModel.getUserLevel());
                args.putSerializable(AccessoryModel.class.getSimpleName(), selectedAccessory);
                callbackListener.onPurchase(AppScreen.AVATAR_BUY_ITEM_POPUP_FRAGMENT, args, sInstance);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and arguments are bound here, before onActivityCreated starts loading data.
        final View rootView = inflater.inflate(R.layout.avatar_chest_details_flow_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    public AvatarChestDetailsFragment() {
        new ArrayList<>();
    }

    /**
     * Reads the starting fashion from the arguments, which must be non-null, finds the views, sets
     * the title and wires back and buy clicks; the circular progress drawable is configured and
     * started here.
     */
    public void bindViews(View rootView) {
        selectedFashion = getArguments().getInt("SelectedAvatarFashion");
        progressBar = rootView.findViewById(R.id.progressBar4);
        progressText = rootView.findViewById(R.id.progress_text);
        progressCoins = rootView.findViewById(R.id.progress_coins);
        progressRuby = rootView.findViewById(R.id.progress_ruby);
        accessoryNameText = rootView.findViewById(R.id.txt_accessory_name);
        headImage = rootView.findViewById(R.id.image_head);
        upperImage = rootView.findViewById(R.id.image_upper);
        lowerImage = rootView.findViewById(R.id.image_lower);
        selectedImage = rootView.findViewById(R.id.image_selected);
        buyButton = rootView.findViewById(R.id.btn_buy_color);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        errorView = rootView.findViewById(R.id.errorView);
        detailsHolder = rootView.findViewById(R.id.constraintAvatarChestDetailsHolder);
        ((TextView) rootView.findViewById(R.id.head_title)).setText(getResources().getString(R.string.txt_head_treasure_chest));
        ((ImageView) rootView.findViewById(R.id.back)).setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStrokeWidth(5f);
        progressDrawable.setCenterRadius(30f);
        progressDrawable.start();
        buyButton.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager, asks the adapter to ensure that page's fragment, and selects
                // the part's default accessory; this reads allAccessoryModel, so it depends on
                // data having loaded.
                selectedTabIndex = tab.getPosition();
                viewPager.setCurrentItem(selectedTabIndex);
                if (adapter != null) {
                    adapter.ensureFragment(selectedTabIndex);
                }
                selectPartType(allAccessoryModel.getAvatarAccessoryParts().get(selectedTabIndex));
            }
        });
        // Page swipes select the matching tab, which runs the tab listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, and loading starts only after onCreateView
        // has bound the views.
        viewModel = ViewModelProviders.of(this).get(AccessoryViewModel.class);
        loadAccessories();
    }
}
