/*
 * Shows the user's avatar screen: it fetches one AllAccessoryModel from the gamification API
 * through AccessoryListViewModel and fills in the level texts, a progress bar, three body-part
 * images, an accessory list, a character background and a tab strip of levels paired with a
 * ViewPager. onCreateView inflates the layout and binds every view in initViews, and only
 * afterwards does onActivityCreated create the view model and start loadAvatarData, so the
 * callbacks always find their views bound. On failure the content is hidden and an empty-state
 * panel offers a retry that calls loadAvatarData again. The toolbar back arrow and the hardware
 * back key share one rule: the static backToDashboard flag chooses between opening the dashboard
 * and a normal back press, and is cleared when used.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.AvatarFashionAdapter;
import com.ixnelin.switchmobile.adapters.avatar.AvatarMessagePagerAdapter;
import com.ixnelin.switchmobile.model.avatar.AllAccessoryModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CircularProgressBar;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.viewmodel2.AccessoryListViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

public class AvatarDetailsFragment extends BaseFragment implements View.OnClickListener, AvatarFashionAdapter.FashionItemListener {

    /**
     * Static, so its value is shared by every instance and outlives any single fragment; when
     * true, the next back action opens the dashboard instead of popping the back stack, and that
     * action resets it to false.
     */
    public static boolean backToDashboard = false;

    RecyclerView accessoriesList;

    /**
     * Rebuilt on each successful load from the model's accessory parts; this fragment is handed to
     * it as the listener, which is how taps reach onItemClick.
     */
    private AvatarFashionAdapter accessoryAdapter;
    private AccessoryListViewModel viewModel;
    private TextView userLevelText, levelNameText, characterNameText, pointsText;
    private ScrollView scrollView;
    /**
     * Holds the last non-null response from loadAvatarData, and stays null until onSuccess runs;
     * updateUserLevelViews reads it.
     */
    private AllAccessoryModel avatarModel;
    /**
     * Only assigned when the response holds at least one level, so with no levels the pager
     * receives null or a previously built adapter.
     */
    private AvatarMessagePagerAdapter levelPagerAdapter;
    private ImageView headImage, upperImage, lowerImage, crownImage, backgroundImage;
    private ProgressBar levelProgressBar;
    private TabLayout levelTabLayout;
    private ViewPager levelViewPager;
    /**
     * Same view that getView() returns later in onActivityCreated.
     */
    View rootView14;
    private View errorView;

    public static AvatarDetailsFragment newInstance() {
        AvatarDetailsFragment instance = new AvatarDetailsFragment();
        return instance;
    }

    /**
     * Fills level name, "earned/total" points and level number from the model's user level, and
     * leaves the views untouched when the model or its user level is null. The "" + prefix turns a
     * null value into the text "null". When a percentage is present it drives the linear progress
     * bar; the string round-trip through Integer.parseInt keeps the number, so 75 becomes progress
     * 75. Only a percentage of exactly 100 paints the crown orange, and nothing here sets it back.
     */
    private void updateUserLevelViews() {
        if (avatarModel != null && avatarModel.getUserLevel() != null) {
            levelNameText.setText("" + avatarModel.getUserLevel().getLevelName());
            pointsText.setText(avatarModel.getUserLevel().getPointsEarned() + "/" + avatarModel.getUserLevel().getTotalLevelPoints());
            userLevelText.setText("" + avatarModel.getUserLevel().getUserLevel());
            if (avatarModel != null && avatarModel.getUserLevel().getAvatarLevelPercentage() != null) {
                levelProgressBar.setProgress(Integer.parseInt("" + avatarModel.getUserLevel().getAvatarLevelPercentage()));
                if (avatarModel.getUserLevel().getAvatarLevelPercentage() == 100) {
                    crownImage.setBackground(getResources().getDrawable(R.drawable.perfect_circle_orange));
                }
            }
        }
    }

    /**
     * First argument applies to the scrollable content, second to the error panel; callers pass
     * opposite values so exactly one of the two is shown.
     */
    private void toggleContentVisibility(int visibilityFlag, int errorViewFlag) {
        errorView.setVisibility(errorViewFlag);
        scrollView.setVisibility(visibilityFlag);
    }

    /**
     * Looks up all views once from the freshly inflated layout; loadAvatarData's callbacks write
     * into these fields, so this must run before any result arrives. The circular bar is drawn as
     * a full ring (100, width 8, yellow) and is not kept in a field, so it never changes
     * afterwards.
     */
    public void initViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView_deals);
        scrollView.setFillViewport(true);
        accessoriesList = (RecyclerView) view.findViewById(R.id.recyclerView_fashion);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        accessoriesList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        levelTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        TextView title = (TextView) view.findViewById(R.id.head_title);
        title.setText(getResources().getString(R.string.txt_head_ava));
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);
        levelViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        levelProgressBar = (ProgressBar) view.findViewById(R.id.progressBar4);
        crownImage = (ImageView) view.findViewById(R.id.image_crown);
        CircularProgressBar circularProgressBar7 = (CircularProgressBar) view.findViewById(R.id.progressBar6);
        userLevelText = (TextView) view.findViewById(R.id.progress_percentage);
        levelNameText = (TextView) view.findViewById(R.id.text_grande);
        pointsText = (TextView) view.findViewById(R.id.grande_points);
        characterNameText = (TextView) view.findViewById(R.id.explore);
        headImage = (ImageView) view.findViewById(R.id.image_head);
        upperImage = (ImageView) view.findViewById(R.id.image_upper);
        lowerImage = (ImageView) view.findViewById(R.id.image_lower);
        backgroundImage = (ImageView) view.findViewById(R.id.imageView17);
        errorView = view.findViewById(R.id.errorView);
        circularProgressBar7.setProgress(100);
        circularProgressBar7.setProgressWidth(8);
        circularProgressBar7.setProgressColor(getContext().getResources().getColor(R.color.yellow));
    }

    /**
     * Called by AvatarFashionAdapter with the id of the tapped accessory, which the treasure-chest
     * screen receives under the key "SelectedAvatarFashion".
     */
    @Override
    public void onItemClick(Integer id) {
        Bundle bundle = new Bundle();
        bundle.putInt("SelectedAvatarFashion", id);
        navigator.onPaymentResult(AppScreen.AVATAR_TREASURE_CHEST, bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment and created before loadAvatarData, which calls into it.
        viewModel = ViewModelProviders.of(this).get(AccessoryListViewModel.class);
        loadAvatarData();
        // The root view has to be focusable and focused to receive key events at all; without this
        // the back-key listener below is never called.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key-down event is consumed too, so the activity never handles back by
                    // itself; the navigation itself runs once, on ACTION_UP.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    // Same choice as the back arrow in onClick: a one-time redirect to the
                    // dashboard, clearing the flag before navigating.
                    if (backToDashboard == true) {
                        backToDashboard = false;
                        navigator.onPaymentStarted(AppScreen.DASHBOARD);
                    } else {
                        getActivity().onBackPressed();
                    }
                    return true;
                }
                // Any key other than back is left unhandled so normal dispatch continues.
                return false;
            }
        });
    }

    /**
     * Only the back arrow registers this listener, in initViews.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            if (backToDashboard == true) {
                backToDashboard = false;
                navigator.onPaymentStarted(AppScreen.DASHBOARD);
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView14 = inflater.inflate(R.layout.avatar_details_flow_b_fragment, container, false);
        initViews(rootView14);
        return rootView14;
    }

    /**
     * Shows the overlay spinner, then has the view model fetch the accessory list with a new
     * gamification ApiService and the CryptoHelper instance; the outcome arrives in the observer
     * below. This method is also the retry action of the error panel, so each retry builds a new
     * service and observer.
     */
    private void loadAvatarData() {
        AppUtils.showOverlayProgress(getActivity());
        viewModel.getAccessoryList(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), CryptoHelper.getInstance(activity), new DisposableSingleObserver<AllAccessoryModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.dismissTopAndGeneralProgress();
                // Hides the content and reveals errorView, which EmptyStateView fills with the
                // no-internet state and a button that reruns loadAvatarData.
                toggleContentVisibility(View.GONE, View.VISIBLE);
                EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, view -> loadAvatarData());
                ApiRequests.handleHttpError(e, activity);
            }

            @Override
            public void onSuccess(AllAccessoryModel messageListModel) {
                // Stored first so updateUserLevelViews, called a few lines below, reads this
                // response.
                avatarModel = messageListModel;
                AppUtils.dismissTopAndGeneralProgress();
                if (avatarModel != null) {
                    toggleContentVisibility(View.VISIBLE, View.GONE);

                    updateUserLevelViews();
                    // Takes the first accessory of parts 0, 1 and 2 as head, upper body and legs,
                    // so the response must carry at least three parts, each with at least one
                    // accessory; the placeholder drawables show until the images load.
                    AppUtils.loadImage(headImage, avatarModel.getAvatarAccessoryParts().get(0).getAcessoryList().get(0).getImage(), R.drawable.ic_male3_head_new_placeholder);
                    AppUtils.loadImage(upperImage, avatarModel.getAvatarAccessoryParts().get(1).getAcessoryList().get(0).getImage(), R.drawable.ic_male3_body_new_placeholder);
                    AppUtils.loadImage(lowerImage, avatarModel.getAvatarAccessoryParts().get(2).getAcessoryList().get(0).getImage(), R.drawable.ic_male3_leg_new_placeholder);
                    accessoryAdapter = new AvatarFashionAdapter(getContext(), AvatarDetailsFragment.this, avatarModel.getAvatarAccessoryParts());
                    accessoriesList.setAdapter(accessoryAdapter);
                    accessoryAdapter.notifyDataSetChanged();

                    // Requires a non-null character name, which is shown in upper case.
                    characterNameText.setText(messageListModel.getCharacterName().toUpperCase());

                    // Background by character id, or by character name when no id is sent
                    if (messageListModel.getCharacterId() == null) {
                        // Without an id the background is matched by substring of the name, so a
                        // name like "The Thinker" picks the thinker background; a name containing
                        // none of the four words leaves the background as it was.
                        if (messageListModel.getCharacterName().contains("Trendsetter")) {
                            backgroundImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_ava_background_trendsetter));
                        } else if (messageListModel.getCharacterName().contains("Thinker")) {
                            backgroundImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_ava_background_thinker));
                        } else if (messageListModel.getCharacterName().contains("Explorer")) {
                            backgroundImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_ava_background_explorer));
                        } else if (messageListModel.getCharacterName().contains("Challenger")) {
                            backgroundImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_ava_background_challenger));
                        }
                    } else if (messageListModel.getCharacterId() == 18) {
                        // Ids 18, 16, 19 and 17 select the same four backgrounds as the names
                        // above; any other id leaves the background unchanged.
                        backgroundImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_ava_background_trendsetter));
                    } else if (messageListModel.getCharacterId() == 16) {
                        backgroundImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_ava_background_thinker));
                    } else if (messageListModel.getCharacterId() == 19) {
                        backgroundImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_ava_background_explorer));
                    } else if (messageListModel.getCharacterId() == 17) {
                        backgroundImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_ava_background_challenger));
                    }
                    // Existing tabs are removed first so a later successful load does not append a
                    // second set of level tabs.
                    levelTabLayout.removeAllTabs();
                    if (avatarModel != null && avatarModel.getAvatarLevelList() != null && avatarModel.getAvatarLevelList().size() > 0) {
                        for (int i = 0; i < avatarModel.getAvatarLevelList().size(); i++) {
                            levelTabLayout.addTab(levelTabLayout.newTab().setText(avatarModel.getAvatarLevelList().get(i).getLevelName()));
                        }
                        // Page count is the number of tabs just added, one page per level; three
                        // levels give three tabs and three pages.
                        levelPagerAdapter = new AvatarMessagePagerAdapter(avatarModel, getChildFragmentManager(), levelTabLayout.getTabCount());
                    }
                    // Tab taps move the pager, and the page-change listener added below moves the
                    // tab highlight on swipes, keeping both in step.
                    levelTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            levelViewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                    levelViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(levelTabLayout));
                    levelViewPager.setAdapter(levelPagerAdapter);
                    // The response is logged twice, once through toString and once as Gson JSON.
                    AppUtils.trackEvent("onSuccess", messageListModel.toString());
                    AppUtils.trackEvent(AllAccessoryModel.class.getSimpleName(), new Gson().toJson(messageListModel));
                } else {
                    // A null body still ends the loading state through onScreenReady; content and
                    // error visibility keep whatever state they had.
                    AppUtils.onScreenReady(activity);
                }
            }
        });
    }

    /**
     * Only the base call; all view setup happens in onCreateView and onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
