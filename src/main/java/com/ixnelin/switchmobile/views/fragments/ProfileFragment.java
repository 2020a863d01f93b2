/*
 * Shows the signed-in user's profile screen: name, contact details, photo, saved payment cards,
 * chosen interests and reward counts. It also supports pull-to-refresh, an error view with a retry
 * action, and a logout flow. After the view is inflated, onActivityCreated binds the views and
 * starts loadProfile, which fetches the profile through the view model and, on success, fills the
 * views and caches the profile in preferences. Taps are routed by view id to the host's navigation
 * callbacks, passing card lists, interest lists or the reward model in bundles where the target
 * screen needs data. Logout asks for confirmation, then on a successful request clears the stored
 * tokens and restarts at the login screen.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.InterestsAdapter;
import com.ixnelin.switchmobile.adapters.PaymentCardAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.model.InterestModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.UserProfileModel;
import com.ixnelin.switchmobile.model.deals.RewardModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.UserProfileViewModel;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    TextView accountText, simSettingText, referralText, userNameText, userNumberText, userEmailText, seeAllPaymentText, seeAllInterestsText, helpText, languageOption, logoutText, wishlistText, claimProgressText, appVersionText, transactionHistoryText;
    ConstraintLayout paymentInfoLayout, interestLayout;
    RecyclerView paymentRecycler, interestRecycler;
    PaymentCardAdapter paymentAdapter;
    TextView pointsText, rubyText;
    Button editProfileButton;
    View contentView;
    NestedScrollView scrollView;
    View errorView;
    SwipeRefreshLayout swipeRefresh;
    InterestsAdapter interestAdapter;
    private UserProfileViewModel viewModel;
    private UserProfileModel userProfile;
    private TextView languageText;
    private ImageView languageImage, profileImage;
    /**
     * Set to true only after the logout request succeeds and to false when it fails.
     */
    boolean loggedOut;
    BottomNavigationView bottomNavigation;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in contentView rather than the base rootView; onActivityCreated passes
        // it to initViews, so this must run first.
        contentView = inflater.inflate(R.layout.profile_fragment, container, false);
        return contentView;
    }

    public static BaseFragment newInstance(Bundle bundle) {
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(bundle);
        return profileFragment;
    }

    /**
     * Any loader already showing is hidden first, so at most one is visible. During a swipe
     * refresh no loader is shown, because the swipe indicator already shows progress.
     */
    private void loadProfile() {
        AppUtils.hideLoader();
        if (!swipeRefresh.isRefreshing()) {
            AppUtils.showLoader(activity);
        }
        // Both callbacks stop the loader and the swipe indicator before doing anything else, so
        // the screen never stays in a loading state whatever the result.
        this.viewModel.loadUserProfile(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), CryptoHelper.getInstance(activity), new DisposableSingleObserver<UserProfileModel>() {
            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                AppUtils.hideLoader();
                AppUtils.stopRefreshing(swipeRefresh);
                setContentVisibility(View.GONE, View.VISIBLE);
                // The retry action calls loadProfile again, which re-runs the whole fetch,
                // including the loader choice.
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> loadProfile());
                ApiRequests.handleApiError(th, activity);
            }

            @Override
            public void onSuccess(UserProfileModel profileModel) {
                AppUtils.hideLoader();
                AppUtils.stopRefreshing(swipeRefresh);
                // userProfile is overwritten even with null before the check, so a null response
                // also blocks the wishlist tap until a later load succeeds. The content and error
                // views stay as they were.
                userProfile = profileModel;
                if (profileModel == null) {
                    AppUtils.showGenericError(activity);
                    return;
                }
                setContentVisibility(View.VISIBLE, View.GONE);
                // The profile is cached twice, once as JSON under the model's simple class name
                // and once through UserPreferences, before any view is filled.
                AppUtils.saveString(UserProfileModel.class.getSimpleName(), new Gson().toJson(profileModel));
                UserPreferences.getInstance(activity).setUserProfileData(profileModel);
                userNameText.setText(profileModel.getName());
                userEmailText.setText(profileModel.getEmailId());
                userNumberText.setText(profileModel.getMobileNo());
                // This branch only sets a placeholder or background; Glide below loads the URL in
                // either case and falls back to the user icon when the URL is null or fails.
                if (profileModel.getProfileImageUrl() != null) {
                    profileImage.setBackgroundResource(R.drawable.ic_oval);
                } else {
                    profileImage.setImageResource(R.drawable.ic_profile_user);
                }
                UserPreferences.getInstance(activity).setUserName(profileModel.getName());
                UserPreferences.getInstance(activity).setUserEmail(profileModel.getEmailId());

                // A null payment list hides the whole section, but an empty list keeps it visible
                // with no cards. A later non-null list makes the section visible again.
                if (viewModel.cardDetails != null) {
                    paymentInfoLayout.setVisibility(View.VISIBLE);
                    paymentAdapter = new PaymentCardAdapter(activity, viewModel.cardDetails);
                    LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                    paymentRecycler.setLayoutManager(manager);
                    paymentRecycler.setItemAnimator(new DefaultItemAnimator());
                    paymentRecycler.setAdapter(paymentAdapter);
                    paymentAdapter.notifyDataSetChanged();
                } else {
                    paymentInfoLayout.setVisibility(View.GONE);
                }

                // Only interests whose interested flag is true are shown. When the view model's
                // list is null or empty, the section is hidden but an adapter is still built over
                // an empty list.
                List<InterestModel> interestModelList = new ArrayList<>();
                if (viewModel.interestModels != null && viewModel.interestModels.size() > 0) {
                    interestLayout.setVisibility(View.VISIBLE);
                    for (InterestModel interest : viewModel.interestModels) {
                        if (interest.getInterested()) {
                            interestModelList.add(interest);
                        }
                    }
                } else {
                    interestLayout.setVisibility(View.GONE);
                }

                try {
                    interestAdapter = new InterestsAdapter(activity, interestModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is null here only if the first load's constructor threw; on later
                // loads an earlier adapter may remain if construction fails.
                if (interestAdapter != null) {
                    LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                    interestRecycler.setLayoutManager(manager);
                    interestRecycler.setItemAnimator(new DefaultItemAnimator());
                    interestRecycler.setAdapter(interestAdapter);
                    interestAdapter.notifyDataSetChanged();
                }

                // Without a reward model both counters read "0" instead of keeping values from an
                // earlier load.
                if (profileModel.getRewardModel() != null) {
                    pointsText.setText(profileModel.getRewardModel().getPoints() + "");
                    rubyText.setText(profileModel.getRewardModel().getRuby() + "");
                } else {
                    pointsText.setText("0");
                    rubyText.setText("0");
                }
                Glide.with(getContext()).load(profileModel.getProfileImageUrl()).apply(new RequestOptions().placeholder(R.drawable.ic_profile_user).centerCrop()
                        .error(R.drawable.ic_profile_user)).apply(RequestOptions.circleCropTransform()).into(profileImage);

            }
        });
    }


    /**
     * The first argument goes to the scroll view and the second to the error view, for example
     * (GONE, VISIBLE) hides the content and shows the error view.
     */
    private void setContentVisibility(int visible, int gone) {
        errorView.setVisibility(gone);
        scrollView.setVisibility(visible);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so the card and interest lists it holds
        // survive configuration changes together with it.
        viewModel = ViewModelProviders.of(this).get(UserProfileViewModel.class);
        // initViews must run before loadProfile, which reads swipeRefresh and fills the bound
        // views.
        initViews(contentView);
        // Any progress, dialog, loader or bottom sheet left open by the previous screen is closed
        // before this screen loads.
        AppUtils.hideProgress();
        AppUtils.hideAlertDialog();
        AppUtils.hideLoader();
        AppUtils.hideBottomSheet();
        if (getActivity() != null) {
            // The bottom navigation belongs to the host activity layout, not to this fragment's
            // view.
            bottomNavigation = getActivity().findViewById(R.id.navigation);
        }
        loadProfile();
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A profile passed in the arguments under "rewardModel" seeds userProfile, so the
            // wishlist tap works before the first load finishes; loadProfile later replaces it.
            userProfile = (UserProfileModel) bundle.getSerializable("rewardModel");
            int ruby = bundle.getInt("rubyValue");
            int point = bundle.getInt("pointValue");
        }

        languageText = view.findViewById(R.id.langText);
        languageImage = view.findViewById(R.id.langImageView);
        profileImage = view.findViewById(R.id.textView9);
        this.editProfileButton = view.findViewById(R.id.edit_profile);
        this.accountText = view.findViewById(R.id.account_txt);
        this.simSettingText = view.findViewById(R.id.sim_setting);
        this.helpText = view.findViewById(R.id.help);
        this.logoutText = view.findViewById(R.id.logout);
        this.appVersionText = view.findViewById(R.id.app_version);
        this.referralText = view.findViewById(R.id.button3);
        this.languageOption = view.findViewById(R.id.language);
        this.claimProgressText = view.findViewById(R.id.textView119);
        this.wishlistText = view.findViewById(R.id.wishlist);
        this.transactionHistoryText = view.findViewById(R.id.txn_history);

        this.userNameText = view.findViewById(R.id.name_user);
        this.userEmailText = view.findViewById(R.id.user_email);
        this.userNumberText = view.findViewById(R.id.user_number);
        this.seeAllPaymentText = view.findViewById(R.id.see_allpayment);
        this.seeAllInterestsText = view.findViewById(R.id.textView37);

        this.pointsText = view.findViewById(R.id.textView122);
        this.rubyText = view.findViewById(R.id.textView124);
        this.paymentInfoLayout = view.findViewById(R.id.payment_info);
        this.interestLayout = view.findViewById(R.id.intrest_lay);
        this.paymentRecycler = view.findViewById(R.id.payment_info_rec);
        this.interestRecycler = view.findViewById(R.id.interest_rec);
        this.scrollView = view.findViewById(R.id.scrollView2);
        this.errorView = view.findViewById(R.id.errorView);
        this.swipeRefresh = view.findViewById(R.id.swipeRefreshProfile);
        swipeRefresh.setOnRefreshListener(this);

        this.accountText.setOnClickListener(this);
        this.editProfileButton.setOnClickListener(this);
        this.simSettingText.setOnClickListener(this);
        this.referralText.setOnClickListener(this);
        this.seeAllPaymentText.setOnClickListener(this);
        this.seeAllInterestsText.setOnClickListener(this);

        this.helpText.setOnClickListener(this);
        this.logoutText.setOnClickListener(this);
        this.languageOption.setOnClickListener(this);
        this.claimProgressText.setOnClickListener(this);
        this.wishlistText.setOnClickListener(this);
        this.transactionHistoryText.setOnClickListener(this);

        // Set App Version
        String appVersion = "1.1.6-release";
        // Only the part before the first hyphen is shown, for example "1.1.6-release" gives
        // "1.1.6".
        String[] versionArray = appVersion.split("-");
        this.appVersionText.setText(getResources().getString(R.string.text_app_version) + versionArray[0]);
    }


    @Override
    public void onClick(View view) {
        // Screens that need no data are opened with onPaymentStarted. Screens that need data get
        // onPaymentResult with a bundle; the history tab is passed a null bundle.
        switch (view.getId()) {

            case R.id.account_txt:
                navigator.onPaymentStarted(AppScreen.ACCOUNT_DETAILS);
                break;
            case R.id.edit_profile:
                navigator.onPaymentStarted(AppScreen.EDIT_PROFILE);
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            case R.id.sim_setting:
                navigator.onPaymentStarted(AppScreen.SIM_SETTING);
                break;
            case R.id.textView37:
                try {
                    Bundle bundle = new Bundle();
                    // The list is copied into an ArrayList so it can be stored as Serializable. If
                    // the view model list is still null, the copy throws and the catch prints it,
                    // so nothing opens.
                    bundle.putSerializable("userInterestImages", new ArrayList<>(viewModel.interestModels));
                    navigator.onPaymentResult(AppScreen.INTEREST_SCREEN, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.see_allpayment:
                try {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PaymentList", new ArrayList<>(viewModel.cardDetails));
                    navigator.onPaymentResult(AppScreen.SEEALL_PAYMENT, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.help:
                navigator.onPaymentStarted(AppScreen.USER_HELP);
                break;
            case R.id.language:
                navigator.onPaymentStarted(AppScreen.LANGUAGE_BOTTOM);
                // The label and flag are refreshed right after the language screen is requested,
                // and again on the next resume.
                updateLanguage();
                break;
            case R.id.textView119:
                navigator.onPaymentStarted(AppScreen.PROGRESS_DETAIL_CLAIM);
                break;
            case R.id.button3:
                navigator.onPaymentStarted(AppScreen.REFERAL_CODE);
                break;
            case R.id.txn_history:
                try {
                    navigator.onPaymentResult(AppScreen.HISTORY_TAB, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.wishlist:
                try {
                    // The reward model is passed as a Parcelable keyed by its class's simple name;
                    // when no profile is loaded the tap does nothing.
                    if (userProfile != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(RewardModel.class.getSimpleName(), userProfile.getRewardModel());
                        navigator.onPaymentResult(AppScreen.DEALS_FAV_LIST, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void logout() {
        AppUtils.showLoader(activity);
        // A failure only hides the loader and reports the error; tokens stay and the user remains
        // on this screen.
        viewModel.requestOtp(RetrofitFactory.createGsonApi(activity).create(ApiService.class), CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable th) {
                AppUtils.hideLoader();
                loggedOut = false;
                ApiRequests.handleApiError(th, activity);
            }

            @Override
            public void onSuccess(OtpResponse apiBaseModel) {
                AppUtils.hideLoader();
                loggedOut = true;
                UserPreferences.getInstance(activity).isGuest();
                UserPreferences.getInstance(activity).clearAccessToken();
                UserPreferences.getInstance(activity).clearTempToken();
                Intent loginRegisterIntent = new Intent(activity, LoginRegisterActivity.class);
                loginRegisterIntent.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.LOGIN_WITH_PIN);
                // CLEAR_TASK with NEW_TASK removes every existing activity, so back cannot return
                // to the signed-in screens after logout.
                loginRegisterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                loginRegisterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(loginRegisterIntent);
                activity.finish();

                // Name and email are read from the text views rather than userProfile, so they
                // hold whatever the last successful load displayed.
                AppboyEvents.logLogout(activity, userEmailText.getText().toString(), userNameText.getText().toString(), UserPreferences.getInstance(activity).getLogoutTime(), UserPreferences.getInstance(activity).getLastLoginTime());
            }
        });
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getResources().getString(R.string.logout));
        builder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_logout));
        // Logout runs only from the positive button; the negative button has an empty action and
        // the dialog simply closes.
        builder.setPositiveButton("" + getResources().getString(R.string.yes_), (dialog, which) -> logout());
        builder.setNegativeButton("" + getResources().getString(R.string.no), (dialog, which) -> {

        });
        builder.create().show();

    }

    @Override
    public void onResume() {
        // super.onResume runs first because it sets the shared activity that updateLanguage and
        // the navigator calls rely on.
        super.onResume();

        updateLanguage();
        bottomNavigation.setVisibility(View.VISIBLE);
        // The host is told to show its bottom navigation as well, after the view is made visible
        // directly.
        navigator.onPaymentStarted(AppScreen.SHOW_BOTTOM_NAVIGATION);

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRefresh() {
        // Swipe refresh re-runs the same load; since isRefreshing is then true, no extra loader is
        // shown.
        loadProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateLanguage() {
        // Only "en" and "in" change the label and flag, and each writes its own value back
        // unchanged; any other stored value leaves both views as they were.
        String language = UserPreferences.getInstance(activity).getAppLanguage();

        if (language.equals("en")) {

            UserPreferences.getInstance(activity).setAppLanguage("en");
            languageText.setText(getResources().getString(R.string.english_small));
            languageImage.setImageResource(R.drawable.ic_icon_united_states);

        } else if (language.equals("in")) {
            UserPreferences.getInstance(activity).setAppLanguage("in");
            languageText.setText(getResources().getString(R.string.indonesia_small));
            languageImage.setImageResource(R.drawable.ic_icon_indonesia);
        }
    }
}
