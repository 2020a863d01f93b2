/*
 * Shows a paged, searchable list of deals for one category or for all categories, keeping views
 * and list state in static fields so the static loaders and search methods can reach them.
 * Lifecycle callbacks bind the views, read the category from the arguments and build two adapters
 * over one shared deals list. onResume, pull-to-refresh, reaching the bottom of the list, emptying
 * the search and retry buttons then call loadAllDeals or loadCategory. Those fetch a page through
 * the activity-scoped view model and either replace or extend the list, and a shared loading flag
 * lets only one of them run at a time. When the arguments carry a deals model with category id 2,
 * a broadcast receiver registered from onStart to onStop drives an hour/minute/second timer and
 * shows a timeout dialog.
 */
package com.ixnelin.switchmobile.views.fragments.deals;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.deals.DealsAdapter;
import com.ixnelin.switchmobile.adapters.deals.SpecialItemAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.broadCastReceiver.TimerBroadcastReceiver;
import com.ixnelin.switchmobile.model.deals.AllDealsModel;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;
import com.ixnelin.switchmobile.model.deals.CategoryModel;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.model.deals.FilterModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.service.FlashDealTimerService;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.EmptyStateView;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.deals.DealsViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Acts as its own click, deal-action, text-watch and refresh listener, so bindViews and
 * onCreateView register this instance directly on the views and adapters.
 */
public class DealsFragment2 extends BaseFragment implements View.OnClickListener, DealsAdapter.DealActionListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener {

    private View rootView20;
    /**
     * Static so the timer receiver and the static loaders write to the views of whichever instance
     * last ran onCreateView.
     */
    private static TextView timerHr;
    private static TextView timerMin;
    private static TextView timerSec;
    private Button categoryButton;
    private Button popularityButton;
    private ImageView backButton;
    /**
     * Cleared in onResume; handleKeyPress reads it to spot an emptied, focused search box.
     */
    public static EditText searchEdit;
    private static TextView allPointsView;
    private static TextView popularityView;
    private static TextView pointsView;
    private static TextView rubyView;
    private static View noDealsPlaceholder;
    private static ConstraintLayout dealsLayout;
    private static ConstraintLayout flashTimerLayout;
    private static View bottomDivider;
    private static CountDownTimer countDownTimer;
    private static SpecialItemAdapter flashDealsAdapter;
    private static DealsAdapter dealsAdapter;
    private static RecyclerView recyclerView;
    private static CategoryModel categoryModel;
    /**
     * Set in onAttach so the static loaders can write the current category back into this
     * fragment's arguments.
     */
    private static DealsFragment2 instance;
    private static CategoryDetailsModel categoryDetails;
    /**
     * Scoped to the host activity in onActivityCreated, so every instance under the same activity
     * shares it.
     */
    private static DealsViewModel viewModel;
    private static ApiService apiService;
    /**
     * The bundle returned by getArguments at attach time; the loaders put the current category
     * into it and hand it back through setArguments.
     */
    private static Bundle arguments;
    /**
     * Filled in place by loadFilters and passed to the sort screen by the popularity button; stays
     * empty until the first filter response arrives.
     */
    private ArrayList<FilterModel> filters = new ArrayList<>();
    /**
     * Length of the search text after the previous change; onTextChanged compares against it to
     * act only when a threshold is crossed.
     */
    private int previousTextLength = 0;
    /**
     * Backs both adapters; every loader and search clears or appends to this same object and never
     * reassigns it, so the adapters keep seeing the current rows.
     */
    private static List<DealOrchastratorNoMessageModel> deals = new ArrayList<>();
    /**
     * Sort filter sent with category loads: a chosen filter's id, "1" when none was chosen or for
     * category 3, and "0" for category 2.
     */
    private static String filterId;
    private static String categoryId;
    private static TextView headTitle;
    private static Activity hostActivity;
    private static Activity attachedActivity;
    /**
     * True while loadAllDeals or loadCategory waits for a response; calls made meanwhile are
     * dropped, not queued.
     */
    private static boolean loading = false;
    /**
     * Page index sent to the server; the scroll listener advances it before a load-more call and
     * fresh loads reset it to 0.
     */
    private static int pageNo = 0;
    /**
     * Written only by loadCategory, from the first element of its response; it bounds how far the
     * scroll listener pages.
     */
    private static int pageCount = 0;
    private static SwipeRefreshLayout refreshLayout;
    private static NestedScrollView scrollView;
    /**
     * Reassigned to the response list on a fresh load and extended on load-more; its size, not
     * that of deals, decides between list and placeholder.
     */
    private static List<AllDealsModel> allDeals = new ArrayList<>();
    private static View errorView;
    AllDealsModel allDealsModel;
    /**
     * Category id that switches the list to the flash-deal adapter and forces the default filter.
     */
    private static int flashDealCategoryId = 3;
    /**
     * Category id meaning all categories, loaded through loadAllDeals instead of loadCategory.
     */
    private static int allDealsCategoryId = -1;
    /**
     * Kept in a field so the dialog's own OK button can dismiss it.
     */
    private AlertDialog timeoutDialog = null;
    /**
     * The host activity, cast in onAttach, so a host that does not implement CategoryListener
     * fails there with a ClassCastException.
     */
    private static CategoryListener listener;

    // Reloads the current list when the search field is emptied with the delete key
    public void handleKeyPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (searchEdit.isFocused() && searchEdit.getText().toString().length() == 0) {
                // Uses the same split as onResume: id -1 goes to loadAllDeals, any other id
                // reloads the current category with no new filter.
                if (categoryDetails.getId() == allDealsCategoryId) {
                    loadAllDeals(false);
                } else {
                    loadCategory(categoryDetails, null, false);
                }
            }
        }
    }

    /**
     * setCategoryTitle reports every title change through onCategoryTitleChanged.
     */
    public interface CategoryListener {
        void onCategoryFilterSelected(CategoryDetailsModel category, FilterModel filter);
        void onCategoryTitleChanged(String name);
    }

    private void applyCategoryModel(CategoryModel categoryModel) {
    }


    /**
     * Loads one page across all categories; isLoadMore false restarts at page 0 and replaces the
     * list, true appends the page the scroll listener has already moved pageNo to.
     */
    private void loadAllDeals(final boolean isLoadMore) {

        if (!loading) {
            loading = true;
            // Clears any progress still pending, then shows the main progress only if the swipe
            // spinner is not already showing.
            AppUtils.dismissMainProgressDelayed();
            if (!refreshLayout.isRefreshing()) {
                AppUtils.showMainProgress(hostActivity);
            }
            if (!isLoadMore) {
                pageNo = 0;
            }

            // Stores the category in the arguments so a later readArguments, for example when the
            // view is recreated, restores the same category.
            arguments.putParcelable(CategoryDetailsModel.class.getSimpleName(), categoryDetails);
            instance.setArguments(arguments);

            // Switches back to the plain deals adapter if a flash-deal category had left the other
            // adapter installed.
            if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof DealsAdapter)) {
                recyclerView.setAdapter(dealsAdapter);
            }
            viewModel.getAllDeals(apiService, String.valueOf(pageNo), CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<AllDealsModel>>() {
                @Override
                public void onError(Throwable e) {
                    // loading is cleared so the retry button and later refreshes can start a new
                    // request; pageNo keeps any value the scroll listener gave it.
                    AppUtils.trackEvent("onError", e.getMessage());
                    AppUtils.stopRefreshing(refreshLayout);
                    loading = false;
                    AppUtils.dismissMainProgressDelayed();
                    setContentVisibility(View.GONE, View.VISIBLE);
                    EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The retry repeats the same call, so a failed load-more retries that
                            // page rather than page 0.
                            loadAllDeals(isLoadMore);
                        }
                    });
                    ApiRequests.handleHttpError(e, activity);
                }

                @Override
                public void onSuccess(List<AllDealsModel> result) {
                    AppUtils.stopRefreshing(refreshLayout);
                    AppUtils.dismissMainProgressDelayed();
                    loading = false;
                    if (result != null) {
                        if (result.size() > 0) {
                            // Rewards totals come only from the first element of the response.
                            categoryModel.setTotalRewards(result.get(0).getTotalRewards());
                        }
                        updateRewards();
                        AppUtils.trackEvent("onSuccess", result.toString());
                        setContentVisibility(View.VISIBLE, View.GONE);
                        // Load-more appends to allDeals; a fresh load takes the response list
                        // itself and empties deals first.
                        if (isLoadMore) {
                            allDeals.addAll(result);
                        } else {
                            deals.clear();
                            allDeals = result;
                        }
                        // Only the first element's deals reach the adapter: a response of three
                        // models with 10 deals in the first adds just those 10 rows.
                        if (result.size() > 0) {
                            deals.addAll(result.get(0).getDeals());
                        }
                        dealsAdapter.notifyDataSetChanged();
                        if (allDeals.size() != 0) {
                            noDealsPlaceholder.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            noDealsPlaceholder.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // A null body leaves the list untouched and only marks the screen ready.
                        AppUtils.onScreenReady(activity);
                    }
                }
            });
        }
    }

    /**
     * Copies the category details, category model and deals model from the arguments into fields;
     * without arguments it shows a toast and the static fields keep whatever a previous instance
     * left there.
     */
    private void readArguments() {
        if (getArguments() != null) {
            this.categoryDetails = getArguments().getParcelable(CategoryDetailsModel.class.getSimpleName());
            this.categoryModel = getArguments().getParcelable(CategoryModel.class.getSimpleName());
            this.allDealsModel = getArguments().getParcelable(AllDealsModel.class.getSimpleName());
            if (allDealsModel != null && allDealsModel.getCategoryId() == 2) {
                applyCategoryModel(categoryModel);
            }
        } else Toast.makeText(activity, getString(R.string.no_deals), Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up every view from rootView20, hides the save button, sets the default title and
     * registers this fragment for refresh, search text and back clicks; it must run before
     * readArguments and updateRewards, which write to these views.
     */
    private void bindViews() {
        TextView save = rootView20.findViewById(R.id.save);
        headTitle = rootView20.findViewById(R.id.head_title);
        save.setVisibility(View.GONE);
        headTitle.setText(R.string.text_all_vouchers);
        recyclerView = rootView20.findViewById(R.id.recyclerView);
        TextView category = rootView20.findViewById(R.id.category);
        TextView sort = rootView20.findViewById(R.id.sort);
        categoryButton = rootView20.findViewById(R.id.category_button);
        searchEdit = rootView20.findViewById(R.id.edt_search);
        TextView pointsText = rootView20.findViewById(R.id.points1);
        TextView rubyText = rootView20.findViewById(R.id.ruby1);
        pointsView = rootView20.findViewById(R.id.points_value);
        rubyView = rootView20.findViewById(R.id.ruby_value);
        allPointsView = rootView20.findViewById(R.id.allpoints);
        popularityView = rootView20.findViewById(R.id.popularity);
        TextView noDealsTxt = rootView20.findViewById(R.id.txt_no_deals);
        noDealsPlaceholder = rootView20.findViewById(R.id.noDealsPlaceHolder);
        dealsLayout = rootView20.findViewById(R.id.constraint_deals);
        ConstraintLayout iconCategories = rootView20.findViewById(R.id.constraint_deals_icon);
        popularityButton = rootView20.findViewById(R.id.popularity_button);
        flashTimerLayout = rootView20.findViewById(R.id.flash_deals_timer_layout);
        bottomDivider = rootView20.findViewById(R.id.bottomdivider);
        timerHr = rootView20.findViewById(R.id.timer_hr);
        timerMin = rootView20.findViewById(R.id.timer_min);
        timerSec = rootView20.findViewById(R.id.timer_sec);

        backButton = (ImageView) rootView20.findViewById(R.id.back);
        scrollView = rootView20.findViewById(R.id.scrollView_deals);
        errorView = rootView20.findViewById(R.id.errorView);
        refreshLayout = rootView20.findViewById(R.id.swipeRefreshNewDeals);
        refreshLayout.setOnRefreshListener(this);
        searchEdit.addTextChangedListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Compares the requested class name with each entry the activity manager reports as running
     * and stops at the first match.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads one page of a category: with a non-null category it switches to that category, with a
     * null category it re-sorts the current one, so filter must then be non-null.
     */
    public static void loadCategory(CategoryDetailsModel category, FilterModel filter, final boolean isLoadMore) {

        if (!loading) {
            loading = true;
            AppUtils.dismissMainProgressDelayed();
            if (!refreshLayout.isRefreshing()) {
                AppUtils.showMainProgress(hostActivity);
            }
            // Filter path: keeps categoryDetails, takes the filter's id and shows its name on the
            // sort button.
            if (category == null) {
                categoryId = String.valueOf(categoryDetails.getId());
                filterId = String.valueOf(filter.getId());
                popularityView.setText(filter.getName());
            } else {
                categoryDetails = category;
                categoryId = String.valueOf(category.getId());
                setCategoryTitle(categoryDetails.getName());
            }
            if(!isLoadMore) {
                pageNo = 0;
            }

            arguments.putParcelable(CategoryDetailsModel.class.getSimpleName(), categoryDetails);
            instance.setArguments(arguments);
            // Falls back to filter "1" when none was chosen and always for the flash category,
            // resetting the sort label to its default text.
            if (filterId == null || categoryDetails.getId() == flashDealCategoryId) {
                filterId = "1";
                popularityView.setText(hostActivity.getString(R.string.popularity));
            }

            // The flash category is shown with the special-item adapter, every other category with
            // the plain deals adapter; both read the same deals list.
            if (categoryDetails.getId() == flashDealCategoryId) {
                if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof SpecialItemAdapter)) {
                    recyclerView.setAdapter(flashDealsAdapter);
                }
            } else {
                if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof DealsAdapter)) {
                    recyclerView.setAdapter(dealsAdapter);
                }
            }

            // Category 3 hides the sort bar, its divider and the search box.
            if (categoryId.equalsIgnoreCase("3")) {
                dealsLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
            }
            // Category 2 shows the timer and forces filter "0"; this runs after the fallback
            // above, so a null filterId first becomes "1" and then "0".
            if (categoryId.equalsIgnoreCase("2")) {
                flashTimerLayout.setVisibility(View.VISIBLE);
                dealsLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                filterId = "0";
            } else flashTimerLayout.setVisibility(View.GONE);

            viewModel.getCategory(apiService, categoryId, String.valueOf(pageNo), filterId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<CategoryModel>() {
                        @Override
                        public void onSuccess(CategoryModel data) {
                            AppUtils.stopRefreshing(refreshLayout);
                            loading = false;
                            AppUtils.dismissMainProgressDelayed();
                            // Rewards and the category list are taken from the model the view
                            // model stored, not from the data argument.
                            categoryModel = viewModel.category;
                            updateRewards();
                            if (data != null) {
                                AppUtils.trackEvent("onSuccess", data.toString());
                                setContentVisibility(View.VISIBLE, View.GONE);
                                // Same replace-or-append rule as loadAllDeals; only the first
                                // AllDealsModel supplies rows and the page count.
                                if (data.getAllDeals() != null) {
                                    if (isLoadMore) {
                                        allDeals.addAll(data.getAllDeals());
                                    } else {
                                        allDeals = data.getAllDeals();
                                        deals.clear();
                                    }
                                    if (data.getAllDeals().size() > 0) {
                                        deals.addAll(data.getAllDeals().get(0).getDeals());
                                        pageCount = data.getAllDeals().get(0).getPageCount();
                                    }
                                }
                                // Notifies whichever of the two adapters the flash-category check
                                // installed above.
                                if (categoryDetails.getId() == flashDealCategoryId) {
                                    flashDealsAdapter.notifyDataSetChanged();
                                }else{
                                    dealsAdapter.notifyDataSetChanged();
                                }

                                if (allDeals.size() != 0) {
                                    noDealsPlaceholder.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    noDealsPlaceholder.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }

                            } else {
                                AppUtils.onScreenReady(activity);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.trackEvent("onError", e.getMessage());
                            AppUtils.stopRefreshing(refreshLayout);
                            loading = false;
                            AppUtils.dismissMainProgressDelayed();
                            setContentVisibility(View.GONE, View.VISIBLE);
                            EmptyStateView.show(errorView, EmptyStateView.EmptyStateType.NO_INTERNET, activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The retry reuses the original category, filter and
                                    // isLoadMore values.
                                    loadCategory(category, filter, isLoadMore);
                                }
                            });
                            ApiRequests.handleHttpError(e, activity);
                        }
                    });

        }
    }

    /**
     * Replaces the filter list in place on success; on error the previous filters stay and the
     * failure is only reported.
     */
    private void loadFilters() {
        viewModel.getFilters(apiService, CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<FilterModel>>() {
            @Override
            public void onSuccess(List<FilterModel> dataList) {
                if (dataList != null) {
                    AppUtils.trackEvent("onSuccess", dataList.toString());

                    filters.clear();
                    filters.addAll(dataList);
                } else AppUtils.onScreenReady(activity);
            }
            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                ApiRequests.handleHttpError(e, activity);
            }
        });
    }

    /**
     * Needs listener set, so it works only after onAttach; the loaders call it on each category
     * switch and updateRewards calls it on every response.
     */
    public static void setCategoryTitle(String title) {
        allPointsView.setText(title);
        listener.onCategoryTitleChanged(title);
    }

    /**
     * Builds a non-cancelable dialog with only the OK button visible; OK dismisses it and
     * navigates back from the deals screen.
     */
    private void showTimeoutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alertDialog.setCancelable(false);
        View dialog = inflater.inflate(R.layout.custom_alert_dialog_timer,null);
        TextView title = dialog.findViewById(R.id.title_dialog);
        TextView body =  dialog.findViewById(R.id.dialog_description);
        title.setText("Alert!");
        body.setText(R.string.flashdeal_timeout);
        TextView ok =  dialog.findViewById(R.id.ok);
        TextView cancel = dialog.findViewById(R.id.dont_allow);
        TextView positive =  dialog.findViewById(R.id.positive);
        View divider = dialog.findViewById(R.id.vertical_divider);
        positive.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while dismissing or going back is caught and shown as a toast on the
                // attached activity instead of crashing.
                try {
                    timeoutDialog.dismiss();
                    getActivity().onBackPressed();

                }catch(Exception e){
                    Toast.makeText(attachedActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        alertDialog.setView(dialog);
        // Assigned before show so the OK click listener can reach the dialog through the field.
        timeoutDialog = alertDialog.create();
        timeoutDialog.show();

    }

    /**
     * Writes points and ruby counts when totals are known, refreshes the title, and for the
     * all-categories id hides the sort bar, divider, timer and search box.
     */
    private static void updateRewards() {
        if (categoryModel != null && categoryModel.getTotalRewards() != null) {
            pointsView.setText(String.valueOf(categoryModel.getTotalRewards().getPoints()));
            rubyView.setText(String.valueOf(categoryModel.getTotalRewards().getRuby()));
        }
        if (categoryDetails != null) {
            setCategoryTitle(categoryDetails.getName());
            if (categoryDetails.getId() == allDealsCategoryId) {
                dealsLayout.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                flashTimerLayout.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }
    /**
     * A "running" status writes zero-padded values, so 1 hour, 5 minutes and 9 seconds show as 01,
     * 05 and 09; any other status opens the timeout dialog.
     */
    private TimerBroadcastReceiver timerReceiver = new TimerBroadcastReceiver() {
        @Override
        protected void onTimerTick(String status, int hours, int minutes, int seconds) {
            if (status.equalsIgnoreCase("running")) {
                timerHr.setText(String.format("%02d", hours));
                timerMin.setText(String.format("%02d", minutes));
                timerSec.setText(String.format("%02d", seconds));
            } else showTimeoutDialog();
        }
    };

    /**
     * Stores the bundle as arguments; onAttach later keeps a reference to it in the static
     * arguments field.
     */
    public static DealsFragment2 newInstance(Bundle args) {
        DealsFragment2 fragment = new DealsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDealStart(DealOrchastratorNoMessageModel dealOrchastratorNoMessageModel) {
        Bundle args = new Bundle();
        args.putParcelable(DealOrchastratorNoMessageModel.class.getSimpleName(),dealOrchastratorNoMessageModel);
        args.putParcelable(CategoryModel.class.getSimpleName(), categoryModel);
        args.putParcelable(AllDealsModel.class.getSimpleName(),  allDealsModel);
        navigator.onPaymentResult(AppScreen.DETAILS_COUPON,args);
    }

    @Override
    public void showMessage(String s) {
        showAlertDialog(s);
    }

    @Override
    public void setFavourite(Boolean isFavourite, String dealID, Boolean b) {
        // Favourites are handled by the static method of DealsFragment with the same three values.
        DealsFragment.addToFavourite(isFavourite,dealID,b);

    }


    /**
     * Runs after onCreateView and onViewCreated but before onResume, so the view model, host
     * activity and API service exist before the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(DealsViewModel.class);
        hostActivity =  getActivity();
        // Every loader and search in this fragment uses this one API service.
        apiService = RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach order matters: listener, arguments and instance must be set before any loader or
        // setCategoryTitle runs.
        listener = (CategoryListener) context;
        arguments = getArguments();
        instance = this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.attachedActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (categoryDetails != null  && categoryDetails.getId() == flashDealCategoryId ) {
            recyclerView.setAdapter(flashDealsAdapter);
        }else {
            recyclerView.setAdapter(dealsAdapter);
        }
    }

    /**
     * Order matters: views are bound first, then arguments are read and rewards drawn into the
     * bound views, and the adapters are built after readArguments so the deals adapter receives
     * the deals model.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView20 = inflater.inflate(R.layout.new_deals_fragment, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bindViews();
        readArguments();
        updateRewards();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Both adapters wrap the same static deals list, so filling it once serves whichever
        // adapter is installed.
        dealsAdapter = new DealsAdapter(getActivity(), deals, this, allDealsModel);
        flashDealsAdapter = new SpecialItemAdapter(getActivity(),deals, this);
        // Opens the sort screen with the category list, marking the currently shown category as
        // selected; analytics are logged whenever a category model exists, even if the list is
        // empty.
        categoryButton.setOnClickListener(v -> {
            if (categoryModel != null) {
                Bundle bundle = new Bundle();
                List<CategoryDetailsModel> categoryDetails1 = categoryModel.getCategoryDetails();
                if (categoryDetails1 != null && categoryDetails1.size() > 0) {
                    if (categoryId != null) {
                        try {
                            // Mark the currently shown category as selected
                            for(CategoryDetailsModel data: categoryDetails1)
                            {
                                // A categoryId that is not a number makes parseInt throw, which
                                // the catch below absorbs, so nothing is marked.
                                if(data.getId() == Integer.parseInt(categoryId))
                                {
                                    data.setSelectedItem(true);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The cast requires the model to hold an ArrayList; it sits outside the try
                    // block.
                    bundle.putParcelableArrayList(CategoryDetailsModel.class.getSimpleName(), (ArrayList<CategoryDetailsModel>) categoryDetails1);
                    navigator.onPaymentResult(AppScreen.SORT_BY, bundle);
                }
                AppboyEvents.logListOfDeals(activity, UserPreferences.getInstance(activity).getUserId(), categoryDetails.getName());
                AppsFlyerEvents.trackDealsList(activity, UserPreferences.getInstance(activity).getUserId(), categoryDetails.getName());
            }
        });
        // Opens the same sort screen with the filter list, and only once loadFilters has filled
        // it.
        popularityButton.setOnClickListener(v -> {
            if (categoryModel != null && filters != null && filters.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(FilterModel.class.getSimpleName(), filters);
                navigator.onPaymentResult(AppScreen.SORT_BY, bundle);
                AppboyEvents.logListOfDeals(activity, UserPreferences.getInstance(activity).getUserId(), categoryDetails.getName());
                AppsFlyerEvents.trackDealsList(activity, UserPreferences.getInstance(activity).getUserId(), categoryDetails.getName());
            }
        });

        // Pages when the list can no longer scroll down; with pageCount 2, bottom hits fetch pages
        // 1, 2 and 3 and then stop, because 3 <= 2 fails.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(!recyclerView.canScrollVertically(1)){
                    // pageNo advances only when no load is running, so repeated bottom hits during
                    // a load do not skip pages.
                    if(pageNo <= pageCount && !loading){
                        pageNo +=1;
                        if (categoryDetails.getId() == allDealsCategoryId) {
                            loadAllDeals(true);
                        } else {
                            loadCategory(categoryDetails, null, true);
                        }
                    }
                }
            }
        });
        // Logs the deals-list view for the category read from the arguments each time the view is
        // created.
        AppboyEvents.logListOfDeals(activity, UserPreferences.getInstance(activity).getUserId(), categoryDetails.getName());
        AppsFlyerEvents.trackDealsList(activity, UserPreferences.getInstance(activity).getUserId(), categoryDetails.getName());
        return rootView20;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the box held text, this fires onTextChanged, which already starts a reload; the load
        // below is then dropped by the loading flag, though loadFilters still runs.
        searchEdit.setText("");
        if (categoryDetails != null) {
            if (categoryDetails.getId() == allDealsCategoryId) {
                loadAllDeals(false);
            } else {
                loadFilters();
                loadCategory(categoryDetails, null, false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads like onResume; without a category it only stops the spinner so it does not keep
        // spinning.
        if (categoryDetails != null) {
            if (categoryDetails.getId() == allDealsCategoryId) {
                loadAllDeals(false);
            } else {
                loadFilters();
                loadCategory(categoryDetails, null, false);
            }
        } else AppUtils.stopRefreshing(refreshLayout);
    }

    /**
     * First argument sets the scrolling content, second the error view; callers pass opposite
     * VISIBLE and GONE values.
     */
    private static void setContentVisibility(int showScroll, int showErrorPlaceholder) {
        errorView.setVisibility(showErrorPlaceholder);
        scrollView.setVisibility(showScroll);
    }

    /**
     * Server-side keyword search across all categories: replaces the deals list with the results
     * and always refreshes the plain deals adapter.
     */
    private static void searchDeals(String keyword, String categoryId, String filterId) {
        // Unlike the page loaders, neither search method reads or sets the loading flag.
        AppUtils.showMainProgress(hostActivity);
        viewModel.loadDeals(apiService, keyword, categoryId, filterId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<DealOrchastratorNoMessageModel>>() {
            @Override
            public void onSuccess(List<DealOrchastratorNoMessageModel> results) {
                if (results != null) {
                    deals.clear();
                    deals.addAll(results);
                    AppUtils.trackEvent("onSuccess", results.toString());
                    dealsAdapter.notifyDataSetChanged();
                    if (results.size() != 0) {
                        noDealsPlaceholder.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noDealsPlaceholder.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
                AppUtils.dismissMainProgressDelayed();
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.dismissMainProgressDelayed();
                ApiRequests.handleHttpError(e, activity);
            }
        });
    }
    /**
     * Same as searchDeals but through the filter endpoint, refreshing the adapter that matches the
     * current category.
     */
    private static void searchCategoryDeals(String keyword, String categoryId, String filterId) {
        AppUtils.showMainProgress(hostActivity);
        viewModel.loadDealsByFilter(apiService, keyword, categoryId, filterId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<DealOrchastratorNoMessageModel>>() {
            @Override
            public void onSuccess(List<DealOrchastratorNoMessageModel> results) {
                if (results != null) {
                    deals.clear();
                    AppUtils.trackEvent("onSuccess", results.toString());
                    deals.addAll(results);
                    if(categoryDetails.getId() == flashDealCategoryId){
                        flashDealsAdapter.notifyDataSetChanged();
                    }else {
                        dealsAdapter.notifyDataSetChanged();
                    }

                    if (results.size() != 0) {
                        noDealsPlaceholder.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noDealsPlaceholder.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.onScreenReady(activity);
                }
                AppUtils.dismissMainProgressDelayed();
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.trackEvent("onError", e.getMessage());
                AppUtils.dismissMainProgressDelayed();
                ApiRequests.handleHttpError(e, activity);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Thresholds: exactly three characters reached from fewer asks the server, more than three
        // filters the current rows locally, and emptying the box reloads; typing "piz" searches,
        // "pizz" then filters those results, and pasting five characters into an empty box only
        // filters locally.
        if (categoryDetails != null && categoryDetails.getId() == allDealsCategoryId) {
            if (s.length() == 0 && previousTextLength != 0) {
                loadAllDeals(false);
            } else if (s.length() == 3 && previousTextLength < 3) {
                // Searches with the static categoryId and filter "0".
                searchDeals(s.toString(),categoryId,"0");
            } else if (s.length() > 3) {
                dealsAdapter.getFilter().filter(s);
            }
        } else {
            // Same thresholds for a single category, with the local filter applied by whichever
            // adapter the category uses.
            if (s.length() == 0 && previousTextLength != 0) {
                // The list shows what the last filter kept; the empty filter hands it the full list
                // again, which the reload refills.
                dealsAdapter.getFilter().filter(s);
                if(categoryDetails != null) {
                    loadCategory(categoryDetails, null, false);
                }

            } else if (s.length() == 3 && previousTextLength < 3) {
                searchCategoryDeals(s.toString(),categoryId,"0");
            } else if (s.length() > 3) {
                if(categoryDetails != null && categoryDetails.getId() == flashDealCategoryId){
                    flashDealsAdapter.getFilter().filter(s);
                }else {
                    dealsAdapter.getFilter().filter(s);
                }

            }
        }
        // Saved after the branches so the next change compares against this one.
        previousTextLength = s.length();
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    @Override
    public void onStart() {
        super.onStart();
        // Only a deals model with category id 2 registers for the flash-deal broadcast, at
        // priority 997; if the timer service is not running the deal counts as over and the
        // timeout dialog shows at once.
        if(allDealsModel!=null  && allDealsModel.getCategoryId() == 2) {
            IntentFilter filter = new IntentFilter("com.ixnelin.switch.FLASH_DEAL");
            filter.setPriority(997);
            getActivity().registerReceiver(timerReceiver, filter);
            if (!isServiceRunning(FlashDealTimerService.class)) showTimeoutDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters under the same condition used for registering; any exception, such as the
        // IllegalArgumentException for a receiver that is not registered, is ignored.
        if(allDealsModel!=null  && allDealsModel.getCategoryId() == 2) {
            try {
                if (timerReceiver != null)
                    getActivity().unregisterReceiver(timerReceiver);
            } catch (Exception ignored) {
            }
        }

        // Cancels the static countdown timer only when one has been set.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
