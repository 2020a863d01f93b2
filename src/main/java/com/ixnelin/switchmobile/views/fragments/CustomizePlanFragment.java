/*
 * Drives a screen where the user builds a mobile plan from a data slider, a calls slider, validity
 * chips and add-ons, or picks a preset category. loadPlans fetches the catalog, and its success
 * handler stores the plan lists and calls setupDataAndCallLists. That method builds the slider
 * stops and lookup maps, then restores a cart passed in the arguments or applies a default
 * category. Slider moves, validity taps and category taps all rewrite the shared dataPlan,
 * callPlan and add-on lists, then redraw the rows and prices. The buy button turns the current
 * selection into a cart for checkout.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.CategoryPlanAdapter;
import com.ixnelin.switchmobile.adapters.PlanAdapter;
import com.ixnelin.switchmobile.adapters.ValidityAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.custom_slider.Slidr;
import com.ixnelin.switchmobile.databinding.PlanDetailBinding;
import com.ixnelin.switchmobile.markers.Marker;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.CoachMarkViewModel;
import com.ixnelin.switchmobile.viewmodel.MixNMatchPlanViewModel;
import com.ixnelin.switchmobile.model.CartPlanDTO;
import com.ixnelin.switchmobile.model.CoachMarkResponse;
import com.ixnelin.switchmobile.model.ServicePlan.MixNMatchCartModel;
import com.ixnelin.switchmobile.model.mixnmatch.CategoryPlanDto;
import com.ixnelin.switchmobile.model.mixnmatch.ExtraDefaultDto;
import com.ixnelin.switchmobile.model.mixnmatch.MixNMatchPlanModel;
import com.ixnelin.switchmobile.model.mixnmatch.PlanDto;
import com.ixnelin.switchmobile.model.mixnmatch.ValidityModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.DashboardMode;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.UserPreferences;

import app.showcase.ShowCaseQueue;
import app.showcase.ShowCaseView;
import app.showcase.listener.OnViewInflatedListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * The fragment listens for its own clicks, validity chips, category cards and app bar scrolling,
 * and the adapters and app bar call back into the methods below. All selection state lives in
 * instance fields, so each handler works from whatever the previous handler left there.
 */
public class CustomizePlanFragment extends BaseFragment implements View.OnClickListener, ValidityAdapter.ValidityListener, CategoryPlanAdapter.OnCategorySelectedListener, AppBarLayout.OnOffsetChangedListener {

    static {
        NumberFormat.getInstance(new Locale("in", "ID"));
    }

    /**
     * Static, so the value outlives the fragment and every instance shares it. setupCoachMarks
     * gives the category list a highlight background only at 0. The back button on the slide-up
     * step sets it to 1, while the done button on the plan step and the back button on the slider
     * step reset it to 0.
     */
    private static int coachMarkStep = 0;
    /**
     * Set by newInstance. setupDataAndCallLists reads its arguments from here, and exitCustomize
     * reports it as the fragment, so the fragment must be created through newInstance with a
     * non-null bundle.
     */
    static CustomizePlanFragment instance;

    /**
     * Components of the displayed total. updateTotalPrice computes data + call + add-on − data
     * discount − call discount. Example: 50000 + 20000 + 10000 − 5000 − 0 = 75000. Each value
     * changes only through its setter, which also redraws the total.
     */
    private BigDecimal dataPlanPrice = new BigDecimal(0), callPrice = new BigDecimal(0), addOnPrice = new BigDecimal(0), dataPlanDiscPrice = new BigDecimal(0), callDiscPrice = new BigDecimal(0);
    /**
     * Cart built by showAddQuota just before it opens the add-quota screen and passes the cart
     * along.
     */
    private MixNMatchCartModel updatedCartModel;
    private PlanDetailBinding binding;
    private PlanAdapter dataPlanAdapter;
    /**
     * Holds the three coach-mark views in display order. setupCoachMarks fills it and
     * onDestroyView cancels it.
     */
    private ShowCaseQueue coachMarkSequence = new ShowCaseQueue();
    /**
     * Slider distance between neighbouring plans, set by setupDataSlider and setupCallSlider as
     * 100 divided by the plan count in integer arithmetic. With 3 plans the step is 33 and the
     * stops are 33, 66 and 99.
     */
    private int dataStep, callStep;

    private TextView dataDescText, callDescText, dataPlanDescText, callSecondDescText, callThirdDescText, callFourthDescText;
    private ConstraintLayout noCallsLayout;

    private ImageView dataImage, callImage, dataSecondImage, callImageSecond, callThirdImage, callFourthImage;
    private List<Integer> sliderSteps = new ArrayList<>();
    /**
     * Slider stop labels as decimal strings, one per filtered plan, in plan order. The listeners
     * match the rounded thumb value against these strings, so the position of a label is the index
     * of the plan it selects.
     */
    private List<String> dataSliderLabels = new ArrayList<>();
    private List<String> callSliderLabels = new ArrayList<>();

    private LinearLayout linearData, linearCall, linearCallSecond, linearDataSecond, linearCallThird, linearCallFourth;
    /**
     * Line-item list for the cart. The buy handler and buildCartModel clear and refill it each
     * time they run.
     */
    private List<CartPlanDTO> cartPlans = new ArrayList<>();
    /**
     * Line items for the chosen data and call plan. Each cart build overwrites their id, quantity
     * and type in place instead of creating new objects.
     */
    CartPlanDTO dataCartPlan = new CartPlanDTO();
    CartPlanDTO callCartPlan = new CartPlanDTO();
    /**
     * Scratch item for one add-on while the cart is built; a fresh object is created for each
     * add-on.
     */
    private CartPlanDTO tempCartPlan;
    private CoachMarkViewModel coachMarkRequest = new CoachMarkViewModel();

    /**
     * Points and ruby earned by the current data and call plans. updatePointsLabels shows the
     * sums, and each pair is zeroed when its slider drops to 0.
     */
    private int dataRuby, dataPoints, callRuby, callPoints;
    private boolean sliderTouched, dealSelected, validityTouched, dataSliderChanged;

    /**
     * Full catalog lists from the plan response, with every validity included. The extraPlans
     * entries carry selectedQuota values that showAddQuota and the edit restore write into.
     */
    private List<PlanDto> dataPlans = new ArrayList<>(), extraPlans = new ArrayList<>();
    private List<Long> dataDefaultValues = new ArrayList<>();
    private List<PlanDto> callPlans = new ArrayList<>();
    private List<Long> callDefaultValues = new ArrayList<>();
    /**
     * Plans whose validity equals the smallest validity in the catalog, in ascending order of
     * default value, built in setupDataAndCallLists. The sliders index into these lists, and the
     * listeners sort them by default value again before indexing.
     */
    private List<PlanDto> filteredCallPlans = new ArrayList<>(), filteredDataPlans = new ArrayList<>();
    private List<CategoryPlanDto> categories = new ArrayList<>();

    /**
     * True only after a cart from the arguments has been restored. The buy handler and
     * buildCartModel then send orderId instead of 0.
     */
    boolean editMode = false;
    /**
     * The data slider listener does its main work only while this is false.
     */
    private boolean sliderBusy = false;

    /**
     * Lookups from plan id to default value and to plan, built once the catalog arrives. The data
     * maps cover only the filtered data plans, while the call id maps cover every call plan.
     */
    Map<Long, Long> dataIdToDefault = new HashMap<>(), callIdToDefaultValue = new HashMap<>();
    /**
     * Default value to slider stop for the filtered plans, sorted by default value. Example:
     * default values 1, 3 and 5 with step 33 give {1: 33, 3: 66, 5: 99}. resetDataSlider and
     * resetCallSlider use these maps to place the thumb for a given plan.
     */
    Map<Long, Integer> dataDefaultToSlider = new TreeMap<>(), callDefaultToSlider = new TreeMap<>();
    /**
     * Rounded price to slider stop. A later plan with the same rounded price replaces the earlier
     * entry.
     */
    Map<Long, Integer> callPriceToSlider = new TreeMap<>(), dataPriceToSlider = new TreeMap<>();
    /**
     * Price to plan, sorted by ascending price. The data map holds only the filtered data plans;
     * the call map holds every call plan, keyed by rounded price.
     */
    Map<Double, PlanDto> dataPriceToPlan = new TreeMap<>();
    Map<Long, PlanDto> callPriceToPlan = new TreeMap<>();
    Map<Long, Long> dataIdToValue = new HashMap<>(), callIdToValue = new HashMap<>();
    Map<Long, PlanDto> dataIdToPlan = new HashMap<>(), callIdToPlan = new HashMap<>();
    /**
     * Its id is sent as the cart's balancer id whenever hasExtraPlans is true, so the response
     * must carry it whenever add-ons can be chosen.
     */
    private PlanDto balancerPlan;

    /**
     * Validities of the filtered plans. setupDataAndCallLists keeps only those present on both
     * sides and copies them into selectedValidities.
     */
    private List<Integer> dataSliderValues = new ArrayList<>(), callSliderValues = new ArrayList<>();
    /**
     * One chip model per distinct validity, in ascending order, with the list index as id. Their
     * enabled and selected flags are rewritten on every slider move and validity choice, then
     * pushed to validityAdapter.
     */
    private List<ValidityModel> validityModels = new ArrayList<>();
    /**
     * Every validity seen in either catalog list. The TreeSet removes duplicates and keeps the
     * values ascending, which makes chip 0 the smallest validity.
     */
    private TreeSet<Integer> allValidities = new TreeSet<>();
    /**
     * Validities offered both for the chosen data value and for the chosen call value; chips
     * outside this list are disabled.
     */
    private List<Integer> filteredValidities = new ArrayList<>();
    /**
     * Validities offered by any call plan (or, for the data set, any data plan) that shares the
     * chosen default value. Each slider listener clears its own set on every move, and an empty
     * set does not narrow the other side.
     */
    private TreeSet<Integer> callValiditySet = new TreeSet<>();
    private TreeSet<Integer> dataValiditySet = new TreeSet<>();
    /**
     * Chosen add-ons, held in two lists that are usually refilled together. The cart builders read
     * the first list when it has entries and fall back to the second; showExtraPlans draws its
     * card from the first.
     */
    private List<PlanDto> selectedExtraPlansList = new ArrayList<>();
    private List<PlanDto> selectedExtraPlans = new ArrayList<>();
    /**
     * Whether add-ons go into the cart. showExtraPlans sets it from the add-on list, a restored
     * cart or a default category can set it directly, and updatePlanSelection clears it when there
     * is no data plan.
     */
    private Boolean hasExtraPlans = Boolean.FALSE;
    /**
     * Sent with the cart. It is set true when add-ons are written into the cart and false when a
     * slider picks a new plan.
     */
    private boolean isMixNMatch = false;
    private ValidityAdapter validityAdapter;
    Set<Integer> selectedValidities = new HashSet<>();
    /**
     * Both labels start empty, and this class only ever sets them to the empty string. The empty
     * check in each slider listener therefore passes, and the category adapter is rebuilt on each
     * move.
     */
    private String callSelectedLabel = "";
    private String dataSelectedLabel = "";
    List<Long> selectedPlanIds = new ArrayList<>();
    private String selectedCategoryName = "";
    /**
     * Adapter of the category list. Slider moves and selectCategory replace it, and
     * highlightCategory notifies it in place, so it must exist before highlightCategory runs.
     */
    private CategoryPlanAdapter planAdapter;
    private Marker listener;
    Marker category;
    /**
     * Together with callPlan, this is the current selection used for prices and for the cart. Null
     * means that side is not chosen, which goes with its slider sitting at 0.
     */
    PlanDto dataPlan;
    private PlanDto callPlan;
    /**
     * Order being edited, taken from the restored cart; 0 for a new order.
     */
    Long orderId;
    private MixNMatchPlanViewModel viewModel;
    /**
     * Holds the cart restored from the arguments, and later the one rebuilt by buildCartModel.
     */
    MixNMatchCartModel cartModel;
    PlanDto selectedCallPlan, selectedDataPlan;
    /**
     * True only while the app bar is fully collapsed, as set by onOffsetChanged. While it is true,
     * the bottom sheet also fades in the second backdrop, bg1.
     */
    boolean sheetExpanded = false;
    /**
     * Makes the next selectCategory rebuild the category adapter and scroll to the match.
     * onValiditySelected sets it and selectCategory clears it.
     */
    boolean categoryChanged = false;
    /**
     * Add-on entry from the response: title, description, image, add-on price and the add-on
     * plans. showExtraDefault, showExtraPlans and setAddOnPrice read it without a null check.
     */
    private ExtraDefaultDto extraDefault;

    /**
     * The views below are bound by ButterKnife in onCreateView from the data-bound root.
     */
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_toolbarBar_title)
    TextView txt_toolbarBar_title;
    @BindView(R.id.plan_recyler)
    RecyclerView plan_recyler;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.toolBarLayout)
    RelativeLayout toolBarLayout;
    @BindView(R.id.img_close_notification)
    ImageView img_close_notification;
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.validRecycler)
    RecyclerView validRecyclerNew;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;

    /**
     * The persistent bottom sheet, its behavior and its callback. setupBottomSheet reattaches them
     * on every resume.
     */
    ConstraintLayout bottomSheetLayout;
    private BottomSheetBehavior<ConstraintLayout> bottomSheet;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;

    /**
     * Three tour steps shown in order: the category list, the data slider and the add-on card.
     */
    private ShowCaseView coachMarkPlan, coachMarkSlider, coachMarkSlideUp;

    public CustomizePlanFragment() {
        new ArrayList<>();
        new ArrayList<>();
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The plan name and price go into the data row, which is shown only for a non-empty name.
     * Each price and discount setter stores its value and recomputes the total, so the total
     * stays current whatever order they are called in.
     */
    private void showDataPlanPrice(String description, BigDecimal price) {
        Log.d("CustomizePlanFragment", "dataPlanPrice: " + price);

        // showDataAttributes also writes the plan name into textDataQuota. Here it gets whatever
        // description the caller passes, so null empties it.
        binding.textDataQuota.setText(description);
        if (description != null && !description.equals("")) {
            binding.textDataQuotaPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(price.doubleValue())));
            binding.layoutDataQuota.setVisibility(View.VISIBLE);
        } else {
            binding.layoutDataQuota.setVisibility(View.GONE);
        }
        // Stored even when the row is hidden, so a call with a null name and a zero price removes
        // the data share from the total.
        dataPlanPrice = price;
        updateTotalPrice();
    }

    /**
     * Shows the discount row only for a value above zero, wrapping the formatted amount in the
     * negative_placeholder string. Zero or a negative value hides the row but is still stored and
     * subtracted. The argument must not be null because compareTo is called on it.
     */
    private void showDataDiscount(BigDecimal discount) {
        Log.d("CustomizePlanFragment", "dataPlanDiscPrice: " + discount);

        if (discount.compareTo(new BigDecimal(0)) > 0) {
            binding.textDataplanDiscPrice.setText(getString(R.string.negative_placeholder, RupiahFormat.formatRupiah(Double.valueOf(discount.doubleValue()))));
            binding.layoutDataplanDisc.setVisibility(View.VISIBLE);
        } else {
            binding.layoutDataplanDisc.setVisibility(View.GONE);
        }
        dataPlanDiscPrice = discount;
        updateTotalPrice();
    }

    /**
     * Called on every resume. The previous callback is removed before a new one is added, so
     * repeated resumes leave one callback from this method on the sheet.
     */
    private void setupBottomSheet() {

        bottomSheetLayout = binding.standardBottomSheet;
        View bg = binding.bottomSheetBg;
        View bg1 = binding.bottomSheetBg1;
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);

        if (bottomSheetCallback != null)
            bottomSheet.removeBottomSheetCallback(bottomSheetCallback);
        bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View view, float slideOffset) {
                // The bg backdrop fades with the sheet's slide offset, from 0 when collapsed to 1
                // when expanded; bg1 joins it only while the app bar is fully collapsed. During
                // the slide both backdrops take clicks and the close icon stops taking them.
                bg.setVisibility(View.VISIBLE);
                if (sheetExpanded) {
                    bg1.setVisibility(View.VISIBLE);
                    bg1.setAlpha(slideOffset);
                } else {
                    bg1.setVisibility(View.GONE);
                }
                bg.setAlpha(slideOffset);
                bg.setClickable(true);
                bg1.setClickable(true);
                img_close_notification.setClickable(false);
            }

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void onStateChanged(View view, int newState) {
                // Collapsed: hide both backdrops, and give the close icon and the back button
                // their clicks back.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bg.setVisibility(View.GONE);
                    bg1.setVisibility(View.GONE);
                    img_close_notification.setClickable(true);
                    back_button.setClickable(true);
                    back_button.setVisibility(View.VISIBLE);
                    bg.setClickable(false);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bg.setVisibility(View.VISIBLE);
                    img_close_notification.setClickable(false);

                    // The cast expects the app bar to sit in a CoordinatorLayout with an
                    // AppBarLayout.Behavior attached.
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) app_bar.getLayoutParams()).getBehavior();

                    // keep the app bar from being dragged while the sheet is open
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                    if (sheetExpanded) {
                        bg1.setVisibility(View.VISIBLE);
                        bg1.setAlpha(1.0F);
                        bg1.setClickable(true);
                    } else {
                        bg1.setVisibility(View.GONE);
                    }
                    bg.setAlpha(1.0F);
                    back_button.setClickable(false);
                    bg.setClickable(true);
                    // Re-applying the stored add-on and discount values redraws those rows and the
                    // total each time the sheet opens.
                    setAddOnPrice(addOnPrice);
                    showDataDiscount(dataPlanDiscPrice);
                    setCallDiscountPrice(callDiscPrice);
                } else if (newState != BottomSheetBehavior.STATE_HIDDEN && newState == BottomSheetBehavior.STATE_DRAGGING
                        && Math.round(callSliderValue) == 0 && Math.round(dataSliderValue) == 0) {
                    // Dragging while both sliders are at 0 snaps the sheet back to collapsed, so
                    // the summary cannot be opened with nothing chosen.
                    bg.setVisibility(View.GONE);
                    bg.setClickable(true);
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

        };
        bottomSheet.addBottomSheetCallback(bottomSheetCallback);

    }

    /**
     * A null plan zeroes the call points.
     */
    private void applyCallPoints(PlanDto plan) {

        if (plan != null) {
            callPoints = plan.getPoints();
        } else {
            callPoints = 0;
        }
    }

    /**
     * Last snapped thumb positions of each slider. The bottom sheet reads them to refuse a drag
     * when both are 0. The listeners write them on every move; the reset methods write them only
     * for a non-null plan.
     */
    private float callSliderValue, dataSliderValue;

    /**
     * Builds the call slider stops. The divisor is the filtered plan count, so the list must be
     * non-empty or the integer division throws. Example: 4 plans give step 25, max 100 and labels
     * 25, 50, 75, 100; 3 plans give step 33 and max 99, so the last stop sits just short of 100.
     */
    private void setupCallSlider(Map<Long, PlanDto> prices) {
        binding.slideMin.setMax(100 / filteredCallPlans.size() * (filteredCallPlans.size()));
        callStep = 100 / filteredCallPlans.size();
        int currentlimit = callStep;
        for (int i = 0; i < filteredCallPlans.size(); i++) {
            if (i > 0) {
                currentlimit += callStep;
            }
            // Label i is (i + 1) × step, so it is the stop of the filtered call plan at index i.
            callSliderLabels.add(String.valueOf(currentlimit));
        }
    }

    /**
     * A null plan zeroes the call ruby.
     */
    private void applyCallRuby(PlanDto plan) {
        if (plan != null) {
            callRuby = plan.getRuby();
        } else {
            callRuby = 0;
        }
    }

    /**
     * Fills the call column and the call share of the total. The discount counts only when the
     * plan price rounds to more than 500; at 500 or below the discount is zeroed. Example: a price
     * of 400 with a discount of 100 shows no discount. Null clears the column, the call points and
     * ruby, and both call amounts.
     */
    private void showCallPlan(PlanDto plan) {
        if (plan != null) {
            binding.textMins.setText(plan.getDefaultValue().toString());
            binding.textMinPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(plan.getPrice().toString())));
            showCallPlanPrice(plan.getPlanName(), BigDecimal.valueOf(plan.getPrice().doubleValue()));
            if (Math.round(plan.getPrice().doubleValue()) > 500L)
                setCallDiscountPrice(new BigDecimal(Math.round(plan.getDiscount().doubleValue())));
            else setCallDiscountPrice(new BigDecimal(0));
        } else {
            binding.textMins.setText("0");
            binding.textMinPrice.setText("Rp 0");
            callRuby = 0;
            callPoints = 0;
            showCallPlanPrice(null, new BigDecimal(0));
            setCallDiscountPrice(new BigDecimal(0));
        }
    }

    /**
     * A null plan zeroes the data points.
     */
    private void applyDataPoints(PlanDto plan) {
        if (plan != null) {
            dataPoints = plan.getPoints();
        } else {
            dataPoints = 0;
        }
    }

    /**
     * Same step scheme as setupCallSlider, applied to the data slider; filteredDataPlans must be
     * non-empty. Example: 5 plans give step 20 and stops 20, 40, 60, 80 and 100.
     */
    private void setupDataSlider(Map<Double, PlanDto> prices) {
        binding.slidePack.setMax(100 / filteredDataPlans.size() * (filteredDataPlans.size()));
        dataStep = 100 / filteredDataPlans.size();
        int currentlimit = dataStep;
        for (int i = 0; i < filteredDataPlans.size(); i++) {
            if (i > 0) {
                currentlimit += dataStep;
            }
            dataSliderLabels.add(String.valueOf(currentlimit));
        }
    }

    /**
     * A null plan zeroes the data ruby.
     */
    private void applyDataRuby(PlanDto plan) {
        if (plan != null) {
            dataRuby = plan.getRuby();
        } else {
            dataRuby = 0;
        }
    }

    /**
     * Data counterpart of showCallPlan, with the same rule that the price must round above 500 for
     * the discount to count. It also sets dataPoints from the plan.
     */
    private void showDataPlan(PlanDto plan) {

        if (plan != null) {
            binding.textDataPlan.setText(plan.getDefaultValue().toString());
            binding.textDataPlanPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(plan.getPrice().doubleValue())));
            showDataPlanPrice(plan.getPlanName(), BigDecimal.valueOf(plan.getPrice().doubleValue()));
            dataPoints = plan.getPoints();
            if (Math.round(plan.getPrice().doubleValue()) > 500L)
                showDataDiscount(new BigDecimal(Math.round(plan.getDiscount().doubleValue())));
            else showDataDiscount(new BigDecimal(0));
        } else {
            binding.textDataPlan.setText("0");
            binding.textDataPlanPrice.setText("Rp 0");
            dataPoints = 0;
            dataRuby = 0;
            showDataPlanPrice(null, new BigDecimal(0));
            showDataDiscount(new BigDecimal(0));
        }
    }

    /**
     * Marks the category whose trimmed name equals the argument as default and clears the flag on
     * the rest. Null, or no match, clears all flags and leaves position at 0. The buy button is
     * enabled either way. The adapter is rebuilt and scrolled only when categoryChanged is set;
     * otherwise the flags change without the list being notified.
     */
    private void selectCategory(String category) {

        setButtonState("#017AFF", true, R.color.colorWhite);
        int position = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (category != null && categories.get(i).getName().trim().equals(category.trim())) {
                categories.get(i).setDefaultFlag(true);
                position = i;
            } else {
                categories.get(i).setDefaultFlag(false);
            }
        }

        if (categoryChanged) {
            planAdapter = new CategoryPlanAdapter(categories, getActivity(), this.category, this);
            plan_recyler.setAdapter(planAdapter);
            planAdapter.notifyDataSetChanged();
            plan_recyler.smoothScrollToPosition(position);
        }
        categoryChanged = false;
    }

    /**
     * Same flag update as selectCategory, but it only notifies the existing adapter, with no
     * rebuild and no scroll; planAdapter must already exist.
     */
    private void highlightCategory(String category) {
        setButtonState("#017AFF", true, R.color.colorWhite);

        for (int i = 0; i < categories.size(); i++) {
            if (category != null && categories.get(i).getName().trim().equals(category.trim())) {
                categories.get(i).setDefaultFlag(true);
            } else {
                categories.get(i).setDefaultFlag(false);
            }
        }
        planAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the placeholder panel for the plan details, collapsing the panel first if it was open,
     * then fills up to three call attribute rows. Exactly two attributes fill rows one and two.
     * More than two fill the first three and ignore the rest. Any other count is handled as a
     * single attribute read from index 0, so the attribute list must hold at least one entry.
     */
    private void showCallAttributes(PlanDto plan) {
        binding.detailPlan.setVisibility(View.VISIBLE);
        binding.detailLinear.setVisibility(View.GONE);
        if (binding.detailPlan.isExpanded())
            binding.detailPlan.collapse();
        if (plan != null) {
            binding.textCalls.setText(plan.getPlanName());
            if (plan.getAttributesDto() != null && plan.getAttributesDto().size() > 1 && plan.getAttributesDto().size() <= 2) {
                // A row shows only for a non-empty description. Its image loads only for a
                // non-empty URL that is not the literal "<null>"; otherwise the ImageView keeps
                // whatever it showed before.
                if (plan.getAttributesDto().get(0).getDescription() != null && plan.getAttributesDto().get(0).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(0).getDescription();
                    callDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(0).getImageUrl() != null && plan.getAttributesDto().get(0).getImageUrl().length() != 0 && !plan.getAttributesDto().get(0).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(0).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(callImage);
                    }
                    linearCall.setVisibility(View.VISIBLE);
                } else {
                    linearCall.setVisibility(View.GONE);
                }

                if (plan.getAttributesDto().get(1).getDescription() != null && plan.getAttributesDto().get(1).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(1).getDescription();
                    callSecondDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(1).getImageUrl() != null && plan.getAttributesDto().get(1).getImageUrl().length() != 0 && !plan.getAttributesDto().get(1).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(1).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(callImageSecond);
                    }
                    linearCallSecond.setVisibility(View.VISIBLE);
                } else {
                    linearCallSecond.setVisibility(View.GONE);
                }


                linearCallThird.setVisibility(View.GONE);
            } else if (plan.getAttributesDto().size() > 2) {

                if (plan.getAttributesDto().get(0).getDescription() != null && plan.getAttributesDto().get(0).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(0).getDescription();
                    callDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(0).getImageUrl() != null && plan.getAttributesDto().get(0).getImageUrl().length() != 0 && !plan.getAttributesDto().get(0).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(0).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(callImage);
                    }
                    linearCall.setVisibility(View.VISIBLE);
                } else {
                    linearCall.setVisibility(View.GONE);
                }

                if (plan.getAttributesDto().get(1).getDescription() != null && plan.getAttributesDto().get(1).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(1).getDescription();
                    callSecondDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(1).getImageUrl() != null && plan.getAttributesDto().get(1).getImageUrl().length() != 0 && !plan.getAttributesDto().get(1).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(1).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(callImageSecond);
                    }
                    linearCallSecond.setVisibility(View.VISIBLE);
                } else {
                    linearCallSecond.setVisibility(View.GONE);
                }

                if (plan.getAttributesDto().get(2).getDescription() != null && plan.getAttributesDto().get(2).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(2).getDescription();
                    callThirdDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(2).getImageUrl() != null && plan.getAttributesDto().get(2).getImageUrl().length() != 0 && !plan.getAttributesDto().get(2).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(2).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(callThirdImage);
                    }
                    linearCallThird.setVisibility(View.VISIBLE);
                } else {
                    linearCallThird.setVisibility(View.GONE);
                }

            } else {
                if (plan.getAttributesDto().get(0).getDescription() != null && plan.getAttributesDto().get(0).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(0).getDescription();
                    callDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(0).getImageUrl() != null && plan.getAttributesDto().get(0).getImageUrl().length() != 0 && !plan.getAttributesDto().get(0).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(0).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(callImage);
                    }
                    linearCall.setVisibility(View.VISIBLE);
                } else {
                    linearCall.setVisibility(View.GONE);
                }
                linearCallSecond.setVisibility(View.GONE);
                linearCallThird.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Data counterpart of showCallAttributes. The first two attributes go to the data rows, with
     * the second image loaded as a bitmap, and a third attribute goes to the callFourth views. The
     * same count rules apply: two, more than two, or otherwise a single one read from index 0.
     */
    private void showDataAttributes(PlanDto plan) {

        binding.detailPlan.setVisibility(View.VISIBLE);
        binding.detailLinear.setVisibility(View.GONE);
        if (binding.detailPlan.isExpanded())
            binding.detailPlan.collapse();
        if (plan != null) {
            binding.textDataQuota.setText(plan.getPlanName());
            if (plan.getAttributesDto() != null && plan.getAttributesDto().size() > 1 && plan.getAttributesDto().size() <= 2) {
                if (plan.getAttributesDto().get(0).getDescription() != null && plan.getAttributesDto().get(0).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(0).getDescription();
                    dataDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(0).getImageUrl() != null && plan.getAttributesDto().get(0).getImageUrl().length() != 0 && !plan.getAttributesDto().get(0).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(0).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(dataImage);
                    }
                    linearData.setVisibility(View.VISIBLE);
                } else {
                    linearData.setVisibility(View.GONE);
                }
                if (plan.getAttributesDto().get(1).getDescription() != null && plan.getAttributesDto().get(1).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(1).getDescription();
                    dataPlanDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(1).getImageUrl() != null && plan.getAttributesDto().get(1).getImageUrl().length() != 0 && !plan.getAttributesDto().get(1).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(1).getImageUrl();

                        RequestBuilder<Bitmap> bitmapRequest = Glide.with(getActivity()).asBitmap();
                        bitmapRequest.load(dataImageUrl);
                        bitmapRequest.into(dataSecondImage);
                    }
                    linearDataSecond.setVisibility(View.VISIBLE);
                } else {
                    linearDataSecond.setVisibility(View.GONE);
                }
                linearCallFourth.setVisibility(View.GONE);
            } else if (plan.getAttributesDto() != null && plan.getAttributesDto().size() > 2) {
                if (plan.getAttributesDto().get(0).getDescription() != null && plan.getAttributesDto().get(0).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(0).getDescription();
                    dataDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(0).getImageUrl() != null && plan.getAttributesDto().get(0).getImageUrl().length() != 0 && !plan.getAttributesDto().get(0).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(0).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(dataImage);
                    }
                    linearData.setVisibility(View.VISIBLE);
                } else {
                    linearData.setVisibility(View.GONE);
                }

                if (plan.getAttributesDto().get(1).getDescription() != null && plan.getAttributesDto().get(1).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(1).getDescription();
                    dataPlanDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(1).getImageUrl() != null && plan.getAttributesDto().get(1).getImageUrl().length() != 0 && !plan.getAttributesDto().get(1).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(1).getImageUrl();

                        RequestBuilder<Bitmap> bitmapRequest = Glide.with(getActivity()).asBitmap();
                        bitmapRequest.load(dataImageUrl);
                        bitmapRequest.into(dataSecondImage);

                    }
                    linearDataSecond.setVisibility(View.VISIBLE);
                } else {
                    linearDataSecond.setVisibility(View.GONE);
                }
                if (plan.getAttributesDto().get(2).getDescription() != null && plan.getAttributesDto().get(2).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(2).getDescription();
                    callFourthDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(2).getImageUrl() != null && plan.getAttributesDto().get(2).getImageUrl().length() != 0 && !plan.getAttributesDto().get(2).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(2).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(callFourthImage);
                    }
                    linearCallFourth.setVisibility(View.VISIBLE);
                } else {
                    linearCallFourth.setVisibility(View.GONE);
                }
            } else {

                if (plan.getAttributesDto().get(0).getDescription() != null && plan.getAttributesDto().get(0).getDescription().length() != 0) {
                    String dataDesc = plan.getAttributesDto().get(0).getDescription();
                    dataDescText.setText(dataDesc);
                    if (plan.getAttributesDto().get(0).getImageUrl() != null && plan.getAttributesDto().get(0).getImageUrl().length() != 0 && !plan.getAttributesDto().get(0).getImageUrl().equals("<null>")) {
                        String dataImageUrl = plan.getAttributesDto().get(0).getImageUrl();
                        Glide.with(getActivity()).load(dataImageUrl).into(dataImage);
                    }
                    linearData.setVisibility(View.VISIBLE);
                } else {
                    linearData.setVisibility(View.GONE);
                }
                linearCallFourth.setVisibility(View.GONE);
                linearDataSecond.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Moves the call thumb to the stop for the plan's default value, looked up in
     * callDefaultToSlider. That value must be a key there, or unboxing the null result throws.
     * Example: a default of 3 mapped to 66 puts the thumb at 66 and records 66 in callSliderValue.
     * Null moves the thumb to 0 without touching callSliderValue.
     */
    private void resetCallSlider(PlanDto plan) {
        // The empty listener goes in first, so any callback raised by setCurrentValue does
        // nothing. Callers reinstall the real listener afterwards with setupCallSliderListener.
        binding.slideMin.setListener(new Slidr.Listener() {
            @Override
            public void valueChanged(Slidr slidr, float progress) {
            }
        });
        if (plan != null) {
            float c = callSliderValue = callDefaultToSlider.get(plan.getDefaultValue()).intValue();
            binding.slideMin.setCurrentValue(c);
        } else {
            binding.slideMin.setCurrentValue(0.0F);
        }
    }

    /**
     * Reports the exit to the host through callbackListener, passing the shared instance. The back
     * key and the alert click both come here.
     */
    private void exitCustomize() {
        callbackListener.onPurchase(AppScreen.EXIT_CUSTOMIZE, null, instance);
    }

    /**
     * Data counterpart of resetCallSlider, using dataDefaultToSlider and dataSliderValue, with the
     * same rule that the plan's default value must be a key.
     */
    private void resetDataSlider(PlanDto plan) {

        binding.slidePack.setListener(new Slidr.Listener() {
            @Override
            public void valueChanged(Slidr slidr, float progress) {
            }
        });
        if (plan != null) {
            float d = dataSliderValue = dataDefaultToSlider.get(plan.getDefaultValue()).intValue();
            binding.slidePack.setCurrentValue(d);
        } else {
            binding.slidePack.setCurrentValue(0.0F);
        }
    }

    /**
     * Starts the catalog request with the overlay spinner showing. Both observer callbacks and the
     * catch block clear the spinner.
     */
    private void loadPlans() {
        try {

            AppUtils.showOverlayProgressSecond(getActivity());
            // The request goes through the long-timeout service with the crypto helper, and the
            // observer below receives the result.
            viewModel.loadMixNMatchPlans(RetrofitFactory.createUserServicesLongTimeoutApi(getActivity()).create(ApiService.class), CryptoHelper.getInstance(activity), new DisposableSingleObserver<MixNMatchPlanModel>() {
                @Override
                public void onError(Throwable e) {
                    // Errors clear the spinner, log an event and go to the shared HTTP error
                    // handler. If that handler itself throws, only the stack trace is printed.
                    AppUtils.clearOverlayProgress();
                    AppUtils.trackEvent("onError", e.getMessage());
                    try {
                        ApiRequests.handleHttpError(e, activity);
                    } catch (Exception ex) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(MixNMatchPlanModel response) {
                    AppUtils.clearOverlayProgress();
                    // A null response leaves the screen as it was.
                    if (response != null) {
                        binding.linear.setVisibility(View.VISIBLE);

                        // Each list is replaced only when the response carries it, so an absent
                        // part keeps its previous value, which starts out empty. getAllPlanDto
                        // must be non-null.
                        if (response.getAllPlanDto().getDataPlansDto() != null)
                            dataPlans = response.getAllPlanDto().getDataPlansDto();

                        if (response.getAllPlanDto().getCallPlansDto() != null)
                            callPlans = response.getAllPlanDto().getCallPlansDto();

                        if (response.getAllPlanDto().getDataPlansDto() != null)
                            dataPlans = response.getAllPlanDto().getDataPlansDto();

                        // extraDefault feeds the add-on card, the add-on price and the add-quota
                        // screen.
                        if (response.getAllPlanDto().getExtraDefaultDto() != null) {
                            extraDefault = response.getAllPlanDto().getExtraDefaultDto();
                            if (extraDefault.getPrice() != null) {
                                int extraPrice = Integer.parseInt(extraDefault.getPrice());
                            }
                        }

                        if (response.getAllPlanDto().getExtraDefaultDto() != null)
                            extraPlans = response.getAllPlanDto().getExtraDefaultDto().getExtraPlanDto();

                        if (response.getAllPlanDto().getBalancerPlanDto() != null)
                            balancerPlan = response.getAllPlanDto().getBalancerPlanDto();

                        if (response.getCategoryPlanDto() != null)
                            categories = response.getCategoryPlanDto();

                        // Placeholder reward labels until a plan is chosen.
                        binding.textTotal.setText("+ " + "0");
                        binding.textPrice.setText("+ " + "0");
                        // showExtraDefault reads extraDefault without a null check, so the
                        // response needs an extra-default entry. setupDataAndCallLists then builds
                        // the sliders and the selection, and checkCoachMarks decides on the tour
                        // last, after the views it points at are filled.
                        showExtraDefault();
                        setupDataAndCallLists();
                        checkCoachMarks();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building the request land here and also clear the spinner.
            e.printStackTrace();
            AppUtils.clearOverlayProgress();
        }
    }


    /**
     * Only the size of the argument is read; the add-on card is always built over
     * selectedExtraPlansList. Any non-empty list charges extraDefault's price once, however many
     * add-ons there are, and that price string must parse as a number. A null or empty list zeroes
     * the add-on price and shows the prompt to add one.
     */
    private void showExtraPlans(List<PlanDto> plans) {

        if (plans != null && plans.size() > 0) {
            binding.textNoDataAdded.setVisibility(View.GONE);
            binding.messageForAddPlan.setVisibility(View.GONE);
            binding.textChange.setVisibility(View.VISIBLE);
            binding.addedDataLayout.setVisibility(View.VISIBLE);
            dataPlanAdapter = new PlanAdapter(selectedExtraPlansList, getActivity());
            binding.setPlanAdapter(dataPlanAdapter);
            dataPlanAdapter.notifyDataSetChanged();

            hasExtraPlans = Boolean.TRUE;
            setAddOnPrice(new BigDecimal(extraDefault.getPrice()));
        } else {
            hasExtraPlans = Boolean.FALSE;
            setAddOnPrice(new BigDecimal(0));
            binding.addedDataLayout.setVisibility(View.GONE);
            binding.textChange.setVisibility(View.GONE);
            binding.messageForAddPlan.setVisibility(View.VISIBLE);
            binding.textNoDataAdded.setVisibility(View.VISIBLE);
        }
        // The card border follows selectedExtraPlansList, not the argument.
        if (selectedExtraPlansList != null && selectedExtraPlansList.size() != 0) {
            binding.cardExtraPlan.setBackground(getContext().getDrawable(R.drawable.border_rv_corners));
        } else
            binding.cardExtraPlan.setBackground(getContext().getDrawable(R.drawable.card_radius_change));
    }

    /**
     * Shows the sums of points and ruby; for example, data 10 and call 5 points give "+ 15".
     * updateTotalPrice also writes textTotal, with the rupiah total, so the user sees whichever
     * ran last.
     */
    private void updatePointsLabels() {
        binding.textTotal.setText("+ " + (getDataPoints() + getCallPoints()));
        binding.textPrice.setText("+ " + (getDataRuby() + getCallRuby()));
    }

    /**
     * Shows a short toast built from the custom_toast layout, anchored at the bottom with a
     * 270-pixel vertical offset.
     */
    private void showToast(String content) {

        final Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        View v = toast.getView();
        ViewGroup group = (ViewGroup) v.findViewById(R.id.toast_layout);

        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.custom_toast, group);

        TextView msgTextView = (TextView) toastLayout.findViewById(R.id.msgText);
        msgTextView.setText(content);

        toast.setGravity(Gravity.BOTTOM, 0, 270);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);
        toast.show();
    }

    @OnClick
    public void alert() {
        exitCustomize();
    }

    /**
     * Shown when a validity chip is tapped with no plan chosen, or when a disabled chip is tapped.
     */
    public void showWarning() {
        showToast(getResources().getString(R.string.warning_ormorechoose));
    }

    /**
     * Reads AppUtils.sourcePage as comma-separated values, which must be non-null. The tour and
     * its spacer appear only when there is a second value and it differs, ignoring case, from the
     * MIX_MATCH dashboard value. Example: "a,b", where b is not that value, starts the tour; a
     * single value never does.
     */
    private void checkCoachMarks() {
        String sourceActivity = AppUtils.sourcePage;
        String[] sourceItems = sourceActivity.split(",");

        if (sourceItems != null && sourceItems.length > 1 && !sourceItems[1].toString().equalsIgnoreCase(DashboardMode.MIX_MATCH.getValue())) {
            binding.spaceTv.setVisibility(View.VISIBLE);
            setupCoachMarks();
        } else {
            binding.spaceTv.setVisibility(View.GONE);
        }
    }


    /**
     * Recomputes the total from the five stored components and writes it to both price views. When
     * either discount is above zero, textCallDisc shows the undiscounted sum struck through.
     * Example: data 50000 with a 5000 discount, call 20000 and no add-on give a total of 65000,
     * with 70000 struck through. Without discounts the view shows txt_price and the strike flag is
     * masked off.
     */
    private void updateTotalPrice() {
        BigDecimal totalPrice = dataPlanPrice.add(callPrice).add(addOnPrice).subtract(dataPlanDiscPrice).subtract(callDiscPrice);

        Log.d("CustomizePlanFragment", "totalPrice: " + totalPrice);
        binding.textPricePrice.setText(RupiahFormat.formatRupiah(Double.valueOf(totalPrice.doubleValue())));
        binding.textTotal.setText(RupiahFormat.formatRupiah(Double.valueOf(totalPrice.doubleValue())));

        if (dataPlanDiscPrice.compareTo(new BigDecimal(0)) > 0 || callDiscPrice.compareTo(new BigDecimal(0)) > 0) {
            BigDecimal totalPriceNoDiscount = dataPlanPrice.add(callPrice).add(addOnPrice);
            Log.d("CustomizePlanFragment", "totalPrice no discount: " + totalPriceNoDiscount);
            binding.textCallDisc.setText(RupiahFormat.formatRupiah(Double.valueOf(totalPriceNoDiscount.doubleValue())));
            binding.textCallDisc.setPaintFlags(binding.textCallDisc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            binding.textCallDisc.setText(getString(R.string.txt_price));
            binding.textCallDisc.setPaintFlags(binding.textCallDisc.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // The buy handler is registered again on every total update. It reads the fields when
        // clicked, so it uses the selection current at that moment.
        binding.buyButton.setOnClickListener((v) -> {

            // Both sliders at 0 means there is nothing to buy, so only the no-calls notice is
            // hidden.
            if (Math.round(binding.slidePack.getCurrentValue()) == 0 && Math.round(binding.slideMin.getCurrentValue()) == 0) {
                hideNoCallsLayout();
            } else {
                // cartPlans is rebuilt from scratch. The data and call items are the shared
                // objects, overwritten in place.
                cartPlans.clear();
                if (dataPlan == null && callPlan == null)
                    return;

                if (dataPlan != null) {
                    dataCartPlan.setId(dataPlan.getId());
                    dataCartPlan.setQuantity(1);
                    dataCartPlan.setServicePlanTypeId((long) dataPlan.getPlanId());
                    cartPlans.add(dataCartPlan);
                }

                if (callPlan != null) {
                    callCartPlan.setId(callPlan.getId());
                    callCartPlan.setQuantity(1);
                    callCartPlan.setServicePlanTypeId((long) callPlan.getPlanId());
                    cartPlans.add(callCartPlan);
                }

                // Add-ons come from selectedExtraPlansList when it has entries, with selectedQuota
                // taking precedence over quantity; otherwise they come from selectedExtraPlans
                // using quantity. Each quantity string must parse as an int.
                if (hasExtraPlans) {
                    if (selectedExtraPlansList.size() > 0) {
                        isMixNMatch = true;

                        for (int i = 0; i < selectedExtraPlansList.size(); i++) {
                            long planTypeId = selectedExtraPlansList.get(i).getPlanId();
                            long id = selectedExtraPlansList.get(i).getId();
                            tempCartPlan = new CartPlanDTO();
                            tempCartPlan.setId(id);
                            if (selectedExtraPlansList.get(i).getSelectedQuota() != null) {
                                tempCartPlan.setQuantity(Integer.parseInt(selectedExtraPlansList.get(i).getSelectedQuota()));
                            } else {
                                tempCartPlan.setQuantity(Integer.parseInt(selectedExtraPlansList.get(i).getQuantity()));
                            }
                            tempCartPlan.setServicePlanTypeId(planTypeId);
                            cartPlans.add(tempCartPlan);
                        }
                    } else if (selectedExtraPlans.size() > 0) {
                        isMixNMatch = true;

                        for (int i = 0; i < selectedExtraPlans.size(); i++) {
                            long planTypeId = selectedExtraPlans.get(i).getPlanId();
                            long id = selectedExtraPlans.get(i).getId();
                            tempCartPlan = new CartPlanDTO();
                            tempCartPlan.setId(id);
                            tempCartPlan.setQuantity(Integer.parseInt(selectedExtraPlans.get(i).getQuantity()));
                            tempCartPlan.setServicePlanTypeId(planTypeId);
                            cartPlans.add(tempCartPlan);
                        }
                    }
                }
                // balancerPlan must be non-null when hasExtraPlans is true. Without add-ons the
                // balancer id is 0.
                Long balancerId = hasExtraPlans ? balancerPlan.getId() : Long.valueOf(0L);

                // A new order is sent with order id 0. The edit branch below differs only in
                // sending orderId.
                if (!editMode) {
                    MixNMatchCartModel cart = new MixNMatchCartModel(cartPlans, Long.valueOf(0L), balancerId, isMixNMatch, 1);
                    Bundle args = new Bundle();
                    args.putSerializable(MixNMatchCartModel.class.getSimpleName(), cart);
                    if (selectedCategoryName != null) {
                        selectedCategoryName = selectedCategoryName;
                    }

                    // Analytics receive material codes, not ids: null for a side that is not
                    // chosen, plus an array of add-on codes that stays empty when there are no
                    // add-ons.
                    String dataPlanId = dataPlan != null ? dataPlan.getMaterialCode() : null;
                    String callPlanId = callPlan != null ? callPlan.getMaterialCode() : null;
                    List<String> addOnIds = new ArrayList<>();
                    String[] addOnIdsArray = new String[0];

                    if (hasExtraPlans) {
                        if (selectedExtraPlansList.size() > 0) {
                            for (int i = 0; i < selectedExtraPlansList.size(); i++) {
                                addOnIds.add(String.valueOf(selectedExtraPlansList.get(i).getMaterialCode()));
                            }
                            // The array is sized to the number of codes, then filled by toArray
                            // below.
                            addOnIdsArray = new String[addOnIds.size()];
                        } else if (selectedExtraPlans.size() > 0) {
                            for (int i = 0; i < selectedExtraPlans.size(); i++) {
                                addOnIds.add(String.valueOf(selectedExtraPlans.get(i).getMaterialCode()));
                            }
                            addOnIdsArray = new String[addOnIds.size()];
                        }
                        addOnIdsArray = addOnIds.toArray(addOnIdsArray);
                    }

                    // The total text, with "Rp" removed and trimmed, goes to both analytics calls;
                    // its digits keep whatever format RupiahFormat produced.
                    String totalPriceStr = null;
                    if (binding.textTotal.getText() != null) {
                        totalPriceStr = binding.textTotal.getText().toString();
                        totalPriceStr = totalPriceStr.replace("Rp", "").trim();
                    }

                    AppsFlyerEvents.trackInitiateSm(activity, selectedCategoryName, dataPlanId, callPlanId, addOnIdsArray, totalPriceStr);
                    AppboyEvents.logInitiateSm(activity, selectedCategoryName, dataPlanId, callPlanId, addOnIdsArray, totalPriceStr);

                    // Opens checkout with the cart stored in the bundle under the cart class's
                    // simple name, which is the key setupDataAndCallLists looks for when
                    // restoring.
                    navigator.onPaymentResult(AppScreen.SERVICE_PLAN_CHECKOUT_FROM_MIX_N_MATCH, args);
                } else {
                    // Edit mode: the same cart, sent with the order id being edited.
                    MixNMatchCartModel cart = new MixNMatchCartModel(cartPlans, orderId, balancerId, isMixNMatch, 1);
                    Bundle args = new Bundle();
                    args.putSerializable(MixNMatchCartModel.class.getSimpleName(), cart);

                    if (selectedCategoryName != null) {
                        selectedCategoryName = selectedCategoryName;
                    }
                    String dataPlanId = dataPlan != null ? dataPlan.getMaterialCode() : null;
                    String callPlanId = callPlan != null ? callPlan.getMaterialCode() : null;
                    List<String> addOnIds = new ArrayList<>();
                    String[] addOnIdsArray = new String[0];

                    if (hasExtraPlans) {
                        if (selectedExtraPlansList.size() > 0) {
                            for (int i = 0; i < selectedExtraPlansList.size(); i++) {
                                addOnIds.add(String.valueOf(selectedExtraPlansList.get(i).getMaterialCode()));
                            }
                            addOnIdsArray = new String[addOnIds.size()];
                        } else if (selectedExtraPlans.size() > 0) {
                            for (int i = 0; i < selectedExtraPlans.size(); i++) {
                                addOnIds.add(String.valueOf(selectedExtraPlans.get(i).getMaterialCode()));
                            }
                            addOnIdsArray = new String[addOnIds.size()];
                        }
                        addOnIdsArray = addOnIds.toArray(addOnIdsArray);
                    }
                    String totalPriceStr = null;
                    if (binding.textTotal.getText() != null) {
                        totalPriceStr = binding.textTotal.getText().toString();
                        totalPriceStr = totalPriceStr.replace("Rp", "").trim();
                    }

                    AppsFlyerEvents.trackInitiateSm(activity, selectedCategoryName, dataPlanId, callPlanId, addOnIdsArray, totalPriceStr);
                    AppboyEvents.logInitiateSm(activity, selectedCategoryName, dataPlanId, callPlanId, addOnIdsArray, totalPriceStr);
                    navigator.onPaymentResult(AppScreen.SERVICE_PLAN_CHECKOUT_FROM_MIX_N_MATCH, args);
                }
            }
        });
    }

    /**
     * Shown when the add-on card is tapped while the data slider is at 0.
     */
    private void showNoDataMessage() {

        showToast(getResources().getString(R.string.no_data_added));
    }

    /**
     * Runs after each successful catalog load. It builds the validity chips, keeps the plans of
     * the smallest validity for the sliders, derives the slider stops and lookup maps, and
     * installs the slider listeners. It then picks a starting selection: a cart from the arguments
     * (edit mode), a default category, or the selection already held in the fields.
     */
    private void setupDataAndCallLists() {

        binding.linear.setVisibility(View.VISIBLE);
        // The add-on image, the add-on card and the change link are all handled in onClick.
        binding.planUpImage.setOnClickListener(this);
        binding.cardConstraint.setOnClickListener(this);
        binding.textChange.setOnClickListener(this);

        // Example: call validities 30 and 7 plus data validities 7, 30 and 1 yield chips 0, 1 and
        // 2 for validities 1, 7 and 30. At least one plan must exist, since the steps below read
        // chip 0.
        for (int i = 0; i < callPlans.size(); i++) {
            allValidities.add(callPlans.get(i).getValidity());

        }
        for (int i = 0; i < dataPlans.size(); i++) {
            allValidities.add(dataPlans.get(i).getValidity());

        }

        List<Integer> validityList = new ArrayList<>(allValidities);
        validityModels.clear();

        for (int i = 0; i < validityList.size(); i++) {
            // Each chip starts unselected and enabled.
            ValidityModel model = new ValidityModel(Integer.valueOf(i), validityList.get(i), false, true);
            validityModels.add(model);
        }

        if (Math.round(dataSliderValue) == 0 && Math.round(callSliderValue) == 0) {
            binding.validityLinear.setVisibility(View.VISIBLE);
        }

        // More than one validity shows the chip row and creates the adapter. A single validity
        // hides the row, and the adapter is not created here.
        if (validityModels.size() > 1) {
            binding.validityLinear.setVisibility(View.VISIBLE);
            validityAdapter = new ValidityAdapter(validityModels, getActivity(), listener, this);
            validRecyclerNew.setAdapter(validityAdapter);
            validityAdapter.updateItems(validityModels);
        } else
            binding.validityLinear.setVisibility(View.GONE);

        binding.addedDataLayout.setVisibility(View.GONE);


        // The TreeSet yields the distinct default values in ascending order.
        Set<Long> filteredDataDefaultValues = new TreeSet<>();
        dataDefaultValues.clear();
        filteredDataPlans.clear();
        callDefaultValues.clear();
        filteredCallPlans.clear();

        if (dataPlans != null) {
            for (int i = 0; i < dataPlans.size(); i++) {
                filteredDataDefaultValues.add(dataPlans.get(i).getDefaultValue());
            }
            dataDefaultValues.addAll(filteredDataDefaultValues);
            // For each default value, in ascending order, keep the plans whose validity equals
            // chip 0's. Example: data plans (1, 7), (1, 30) and (3, 7), written as (default value,
            // validity), with chip 0 at 7 give [(1, 7), (3, 7)]. Each side needs at least one plan
            // at chip 0's validity, since the slider setup divides by the filtered count.
            for (int i = 0; i < dataDefaultValues.size(); i++) {
                for (int j = 0; j < dataPlans.size(); j++) {
                    if (dataDefaultValues.get(i).equals(dataPlans.get(j).getDefaultValue()) && validityModels.get(0).getValidity().equals((dataPlans.get(j).getValidity()))) {
                        filteredDataPlans.add(dataPlans.get(j));
                    }
                }
            }
        }

        Set<Long> filteredCallDefaultValues = new TreeSet<>();
        if (callPlans != null) {
            for (int i = 0; i < callPlans.size(); i++) {
                filteredCallDefaultValues.add(callPlans.get(i).getDefaultValue());
            }
            callDefaultValues.addAll(filteredCallDefaultValues);

            for (int i = 0; i < callDefaultValues.size(); i++) {
                for (int j = 0; j < callPlans.size(); j++) {
                    if (callDefaultValues.get(i).equals(callPlans.get(j).getDefaultValue()) && validityModels.get(0).getValidity().equals(callPlans.get(j).getValidity())) {
                        filteredCallPlans.add(callPlans.get(j));
                    }
                }
            }
        }

        for (int i = 0; i < filteredDataPlans.size(); i++) {
            dataSliderValues.add(filteredDataPlans.get(i).getValidity());
        }
        for (int i = 0; i < filteredCallPlans.size(); i++) {
            callSliderValues.add(filteredCallPlans.get(i).getValidity());
        }

        // All filtered plans share chip 0's validity, so the result holds that one validity or is
        // empty.
        dataSliderValues.retainAll(callSliderValues);

        for (int i = 0; i < dataSliderValues.size(); i++) {

            selectedValidities.add(dataSliderValues.get(i));

        }

        // Data plans are keyed by exact price and call plans by rounded price across the whole
        // call catalog; for equal keys, the last plan wins.
        for (int i = 0; i < filteredDataPlans.size(); i++) {
            dataPriceToPlan.put((filteredDataPlans.get(i).getPrice()), filteredDataPlans.get(i));
        }
        for (int i = 0; i < callPlans.size(); i++) {
            callPriceToPlan.put(Long.valueOf(Math.round(callPlans.get(i).getPrice().doubleValue())), callPlans.get(i));
        }

        // The stop labels must exist before the maps below, which pair plan i with label i.
        setupDataSlider(dataPriceToPlan);
        setupCallSlider(callPriceToPlan);

        for (int i = 0; i < filteredDataPlans.size(); i++) {
            dataDefaultToSlider.put((filteredDataPlans.get(i).getDefaultValue()), Integer.valueOf(dataSliderLabels.get(i)));
        }

        for (int i = 0; i < filteredCallPlans.size(); i++) {
            callDefaultToSlider.put((filteredCallPlans.get(i).getDefaultValue()), Integer.valueOf(callSliderLabels.get(i)));
        }

        for (int i = 0; i < filteredCallPlans.size(); i++) {
            callPriceToSlider.put(Long.valueOf(Math.round(filteredCallPlans.get(i).getPrice().doubleValue())), Integer.valueOf(callSliderLabels.get(i)));
        }

        for (int i = 0; i < filteredDataPlans.size(); i++) {
            dataPriceToSlider.put(Long.valueOf(Math.round(filteredDataPlans.get(i).getPrice().doubleValue())), Integer.valueOf(dataSliderLabels.get(i)));
        }

        for (int i = 0; i < filteredDataPlans.size(); i++) {
            dataIdToDefault.put(filteredDataPlans.get(i).getId(), filteredDataPlans.get(i).getDefaultValue());
        }
        for (int i = 0; i < callPlans.size(); i++) {
            callIdToDefaultValue.put(callPlans.get(i).getId(), callPlans.get(i).getDefaultValue());
        }
        for (int i = 0; i < filteredDataPlans.size(); i++) {
            dataIdToValue.put(filteredDataPlans.get(i).getId(), filteredDataPlans.get(i).getDefaultValue());
        }
        for (int i = 0; i < filteredDataPlans.size(); i++) {
            dataIdToPlan.put(filteredDataPlans.get(i).getId(), filteredDataPlans.get(i));
        }
        for (int i = 0; i < callPlans.size(); i++) {
            callIdToValue.put(callPlans.get(i).getId(), callPlans.get(i).getDefaultValue());
        }
        for (int i = 0; i < callPlans.size(); i++) {
            callIdToPlan.put(callPlans.get(i).getId(), callPlans.get(i));
        }

        // The arguments come from the static instance and must be non-null.
        Bundle b = instance.getArguments();
        planAdapter = new CategoryPlanAdapter(categories, getActivity(), category, this);
        plan_recyler.setAdapter(planAdapter);

        binding.planRecycler.setHasFixedSize(true);
        binding.planRecycler.setNestedScrollingEnabled(true);
        // The listeners go in before any selection is drawn. The reset calls further down swap
        // them out, and they are installed again afterwards.
        setupDataSliderListener();
        setupCallSliderListener();

        // Edit mode: a cart came in the arguments. The key is removed from the bundle so that a
        // later load does not restore the same cart again on top of the user's changes.
        if (b.getSerializable(MixNMatchCartModel.class.getSimpleName()) != null) {
            cartModel = (MixNMatchCartModel) b.getSerializable(MixNMatchCartModel.class.getSimpleName());
            orderId = cartModel.getOrderId();
            this.getArguments().remove(MixNMatchCartModel.class.getSimpleName());
            b.remove(MixNMatchCartModel.class.getSimpleName());

            // Plan types are taken from the first call, data and add-on plan, so all three lists
            // must be non-empty here. Each cart item is classified by comparing its type id with
            // these; for call and data, the last matching item wins.
            Integer callPlanType = callPlans.get(0).getPlanId();
            Integer dataPlanType = dataPlans.get(0).getPlanId();
            Integer extraPlanType = extraPlans.get(0).getPlanId();
            CartPlanDTO callCart = null;
            // Both selections are cleared before matching, so a side with no matching cart item
            // ends up null.
            callPlan = null;
            dataPlan = null;
            this.setButtonState("#017AFF", true, R.color.colorWhite);
            selectedExtraPlansList.clear();
            this.selectedExtraPlans.clear();
            if (selectedExtraPlansList.size() == 0 || this.selectedExtraPlans.size() == 0)
                isMixNMatch = false;
            List<CartPlanDTO> extraCarts = new ArrayList<>();
            CartPlanDTO dataCart = null;
            for (CartPlanDTO cal : cartModel.getCartPlanDtoList()) {
                if (callPlanType.equals(cal.getServicePlanTypeId().intValue())) {
                    callCart = cal;
                } else if (dataPlanType.equals(cal.getServicePlanTypeId().intValue())) {
                    dataCart = cal;
                } else if (extraPlanType.equals(cal.getServicePlanTypeId().intValue())) {
                    extraCarts.add(cal);
                }
            }
            if (callCart != null) {
                // Plans are matched by id across the whole catalog, so a restored plan may have
                // any validity.
                for (PlanDto planDto : callPlans) {
                    if (callCart.getId().equals(planDto.getId())) {
                        callPlan = planDto;
                    }
                }
            }

            if (dataCart != null) {
                for (PlanDto planDto : dataPlans) {
                    if (dataCart.getId().equals(planDto.getId())) {
                        dataPlan = planDto;
                    }
                }
            }

            // An "extraPlanDtos" argument, the same key showAddQuota sends to the add-quota
            // screen, takes priority and fills both add-on lists as given. Otherwise add-on cart
            // items are matched to extraPlans by id and their quantity is copied into
            // selectedQuota; for example, quantity 2 becomes "2".
            if (b.getSerializable("extraPlanDtos") != null) {
                this.setButtonState("#017AFF", true, R.color.colorWhite);
                selectedExtraPlansList.clear();
                this.selectedExtraPlans.clear();
                this.selectedExtraPlansList.addAll((List<PlanDto>) b.getSerializable("extraPlanDtos"));
                this.selectedExtraPlans.addAll((List<PlanDto>) b.getSerializable("extraPlanDtos"));
                binding.textChange.setVisibility(View.VISIBLE);
                binding.messageForAddPlan.setVisibility(View.GONE);
                if (selectedExtraPlansList.size() == 0 || this.selectedExtraPlans.size() == 0)
                    isMixNMatch = false;
            } else if (extraCarts.size() > 0) {
                this.setButtonState("#017AFF", true, R.color.colorWhite);

                for (PlanDto plan : extraPlans) {
                    for (CartPlanDTO cart : extraCarts) {
                        if (cart.getId().equals(plan.getId())) {
                            plan.setSelectedQuota(cart.getQuantity().toString());
                            selectedExtraPlansList.add(plan);
                            hasExtraPlans = Boolean.TRUE;
                        }
                    }
                }
                this.selectedExtraPlans.addAll(selectedExtraPlansList);
            }

            // updatePlanSelection empties both add-on lists when there is no data plan, so add-ons
            // survive the restore only alongside a data plan. The redraw then follows the same
            // order as onCategorySelected and ends by reinstalling the listeners that the slider
            // resets replaced.
            updatePlanSelection(callPlan, dataPlan, selectedExtraPlansList);
            updateValidityList(dataPlan, callPlan);
            resetCallSlider(callPlan);
            resetDataSlider(dataPlan);
            showCallPlan(callPlan);
            showDataPlan(dataPlan);
            showExtraPlans(selectedExtraPlansList);
            applyDataPoints(dataPlan);
            applyDataRuby(dataPlan);
            applyCallPoints(callPlan);
            applyCallRuby(callPlan);
            updatePointsLabels();
            setupCallSliderListener();
            setupDataSliderListener();
            if (dataPlan != null)
                showDataAttributes(dataPlan);
            else {
                linearData.setVisibility(View.GONE);
                linearDataSecond.setVisibility(View.GONE);
                linearCallFourth.setVisibility(View.GONE);
            }

            if (callPlan != null)
                showCallAttributes(callPlan);
            else {
                linearCall.setVisibility(View.GONE);
                linearCallSecond.setVisibility(View.GONE);
                linearCallThird.setVisibility(View.GONE);
            }
            // The second list is re-synced to the first, so both describe the same add-ons before
            // edit mode is set.
            this.selectedExtraPlans.clear();
            this.selectedExtraPlans.addAll(selectedExtraPlansList);
            if (selectedExtraPlansList.size() == 0 || this.selectedExtraPlans.size() == 0)
                isMixNMatch = false;
            editMode = true;

        } else if (categories != null && callPlan == null && dataPlan == null) {
            // Fresh start: each category flagged as default, by either flag, becomes the selection
            // through onCategorySelected, and when several are flagged the last one wins. If none
            // is flagged, both plans stay null.
            editMode = false;
            orderId = 0L;
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).isDefaultFlag() || categories.get(i).getFlag()) {
                    if (categories.get(i).getDataPlanDto() != null && categories.get(i).getDataPlanDto().size() > 0) {
                        dataPlan = categories.get(i).getDataPlanDto().get(0);
                    }
                    if (categories.get(i).getCallPlanDto() != null && categories.get(i).getCallPlanDto().size() > 0) {
                        callPlan = categories.get(i).getCallPlanDto().get(0);
                    }
                    if (categories.get(i).getExtraPlanDto() != null && categories.get(i).getExtraPlanDto().size() > 0) {
                        selectedExtraPlansList.clear();
                        selectedExtraPlans.clear();
                        selectedExtraPlans.addAll(categories.get(i).getExtraPlanDto());
                        selectedExtraPlansList.addAll(categories.get(i).getExtraPlanDto());
                        hasExtraPlans = Boolean.TRUE;
                    }
                    onCategorySelected(categories.get(i));
                }
            }
        } else if (categories != null) {
            // Plans are already set, as happens when the view is rebuilt on the same fragment and
            // the catalog loads again, so that selection is redrawn on the new views.
            editMode = false;
            orderId = 0L;
            setButtonState("#017AFF", true, R.color.colorWhite);
            updatePlanSelection(callPlan, dataPlan, selectedExtraPlansList);
            updateValidityList(dataPlan, callPlan);
            resetCallSlider(callPlan);
            resetDataSlider(dataPlan);
            showCallPlan(callPlan);
            showDataPlan(dataPlan);
            showExtraPlans(selectedExtraPlansList);
            applyDataPoints(dataPlan);
            applyDataRuby(dataPlan);
            applyCallPoints(callPlan);
            applyCallRuby(callPlan);
            updatePointsLabels();
            setupCallSliderListener();
            setupDataSliderListener();
            if (dataPlan != null)
                showDataAttributes(dataPlan);
            else {
                linearData.setVisibility(View.GONE);
                linearDataSecond.setVisibility(View.GONE);
                linearCallFourth.setVisibility(View.GONE);
            }

            if (callPlan != null)
                showCallAttributes(callPlan);
            else {
                linearCall.setVisibility(View.GONE);
                linearCallSecond.setVisibility(View.GONE);
                linearCallThird.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the add-on card's text and image from extraDefault, which must be non-null. The image
     * loads only when a URL is present.
     */
    private void showExtraDefault() {
        binding.textNoDataAdded.setText(extraDefault.getDescription());
        binding.textPlanUp.setText(extraDefault.getTitle());
        if (extraDefault.getImageUrl() != null)
            Glide.with(getActivity()).load(extraDefault.getImageUrl()).into(binding.backButton1);
    }

    /**
     * Call slider handler. Each move clears the call validity set, disables every chip and snaps
     * the thumb, then redraws. At 0 the call side is emptied. At a labelled stop, the matching
     * filtered call plan becomes callPlan, chips are re-enabled for validities both sides share,
     * and the data plan moves to chip 0's validity when needed.
     */
    private void setupCallSliderListener() {

        binding.slideMin.setListener(new Slidr.Listener() {
            @Override
            public void valueChanged(Slidr slidr, float progress) {
                callValiditySet.clear();
                if (validityModels != null && validityAdapter != null) {
                    for (int i = 0; i < validityModels.size(); i++) {
                        validityModels.get(i).setEnabled(false);
                    }
                    validityAdapter.updateItems(validityModels);
                }

                if (dataSelectedLabel.isEmpty() && callSelectedLabel.isEmpty()) {
                    binding.textChange.setVisibility(View.GONE);
                    binding.messageForAddPlan.setVisibility(View.VISIBLE);
                    binding.textNoDataAdded.setVisibility(View.VISIBLE);
                    setAddOnPrice(new BigDecimal(0));
                    planAdapter = new CategoryPlanAdapter(categories, getActivity(), category, CustomizePlanFragment.this);
                    plan_recyler.setAdapter(planAdapter);
                    planAdapter.notifyDataSetChanged();
                } else {
                    callSelectedLabel.length();
                }

                // snap the slider to the nearest step
                float newValue = Math.round(progress / callStep) * callStep;
                // Example: step 33 and progress 50 give 50 / 33 ≈ 1.52, which rounds to 2, so the
                // thumb snaps to 66; progress 10 snaps to 0.
                callSliderValue = newValue;
                binding.slideMin.setCurrentValue(newValue);
                if (Math.round(binding.slideMin.getCurrentValue()) == 0) {
                    // At 0 the call side is cleared. filteredValidities becomes the data validity
                    // set, because the call set was just emptied and an empty set does not narrow
                    // it. Chip 0 is marked selected.
                    binding.textMins.setText("0");
                    binding.textMinPrice.setText("Rp 0");
                    binding.textTotal.setText("+ " + "0");
                    binding.textPrice.setText("+ " + "0");
                    showCallPlanPrice(null, new BigDecimal(0));
                    setCallDiscountPrice(new BigDecimal(0));
                    callPoints = 0;
                    callRuby = 0;
                    linearCall.setVisibility(View.GONE);
                    linearCallSecond.setVisibility(View.GONE);
                    linearCallThird.setVisibility(View.GONE);
                    callPlan = null;

                    filteredValidities.clear();
                    filteredValidities.addAll(dataValiditySet);
                    if (callValiditySet.size() > 0) {
                        filteredValidities.retainAll(callValiditySet);
                    }
                    Collections.sort(filteredValidities);

                    for (int j = 0; j < validityModels.size(); j++) {
                        validityModels.get(j).setEnabled(false);
                        if (j == 0) {
                            validityModels.get(0).setSelected(true);
                        } else validityModels.get(j).setSelected(false);
                        for (int l = 0; l < filteredValidities.size(); l++) {
                            if (validityModels.get(j).getValidity().equals(filteredValidities.get(l))) {
                                validityModels.get(j).setEnabled(true);
                            }
                        }
                    }

                    // The adapter is created here on demand when setupDataAndCallLists did not
                    // create it.
                    if (validityAdapter == null) {
                        if (validityModels.size() > 1) {
                            binding.validityLinear.setVisibility(View.VISIBLE);
                        } else
                            binding.validityLinear.setVisibility(View.GONE);
                        validityAdapter = new ValidityAdapter(validityModels, getActivity(), listener, CustomizePlanFragment.this);
                        validRecyclerNew.setAdapter(validityAdapter);
                        validityAdapter.updateItems(validityModels);
                    } else {
                        validityAdapter.updateItems(validityModels);
                    }
                    updatePlanSelection(callPlan, dataPlan, selectedExtraPlansList);
                }
                // Both columns are redrawn from the current fields on every move, before the
                // branches below adjust totals for each combination of slider positions.
                showCallPlan(callPlan);
                showDataPlan(dataPlan);
                // Both at 0: clear every amount and attribute row, show the placeholder panel and
                // disable the buy button.
                if (Math.round(binding.slideMin.getCurrentValue()) == 0 && Math.round(binding.slidePack.getCurrentValue()) == 0) {
                    sliderSteps.clear();
                    binding.textTotal.setText("+ " + "0");
                    binding.textPrice.setText("+ " + "0");
                    showDataPlanPrice(null, new BigDecimal(0));
                    showCallPlanPrice(null, new BigDecimal(0));
                    showDataDiscount(new BigDecimal(0));
                    setCallDiscountPrice(new BigDecimal(0));
                    linearCall.setVisibility(View.GONE);
                    linearData.setVisibility(View.GONE);
                    linearDataSecond.setVisibility(View.GONE);
                    linearCallSecond.setVisibility(View.GONE);
                    linearCallThird.setVisibility(View.GONE);
                    linearCallFourth.setVisibility(View.GONE);
                    binding.textTotal.setText("Rp 0");
                    binding.detailPlan.setVisibility(View.GONE);
                    binding.detailLinear.setVisibility(View.VISIBLE);
                    setButtonState("#e8ecf0", false, R.color.color_blk);
                    callPoints = 0;
                    callRuby = 0;
                    dataPoints = 0;
                    dataRuby = 0;
                    sliderTouched = false;
                    validityTouched = false;
                }
                // Calls only: zero the data rewards and refresh the labels.
                if (Math.round(binding.slideMin.getCurrentValue()) != 0 && Math.round(binding.slidePack.getCurrentValue()) == 0) {
                    binding.textTotal.setText("Rp 0");
                    dataPoints = 0;
                    dataRuby = 0;
                    updatePointsLabels();
                    sliderTouched = false;
                    validityTouched = false;
                    dealSelected = true;
                }
                // Data only: zero the call rewards, refresh the labels and hide the no-calls
                // notice.
                if (Math.round(binding.slideMin.getCurrentValue()) == 0 && Math.round(binding.slidePack.getCurrentValue()) != 0) {
                    callRuby = 0;
                    callPoints = 0;
                    updatePointsLabels();
                    hideNoCallsLayout();
                    sliderTouched = false;
                    validityTouched = false;
                }
                if (Math.round(binding.slideMin.getCurrentValue()) != 0 && Math.round(binding.slidePack.getCurrentValue()) != 0) {

                    hideNoCallsLayout();
                    sliderTouched = false;
                    validityTouched = false;
                }

                // A move that lands on a stop selects a plan, and the label's position d is the
                // plan index. For example, a thumb at 66 with labels 33, 66 and 99 gives d = 1,
                // the second smallest call value after the sort below.
                if (callSliderLabels.contains(String.valueOf(Math.round(slidr.getCurrentValue())))) {

                    if (validityModels.size() > 1) {
                        binding.validityLinear.setVisibility(View.VISIBLE);
                    } else
                        binding.validityLinear.setVisibility(View.GONE);
                    int d = callSliderLabels.indexOf(String.valueOf(Math.round(newValue)));
                    dataSelectedLabel = "";
                    // Guards against a label list longer than the plan list; the return skips the
                    // plan update.
                    if (d >= filteredCallPlans.size())
                        return;
                    setButtonState("#017AFF", true, R.color.colorWhite);
                    Comparator<PlanDto> dataComparator = new Comparator<PlanDto>() {
                        @Override
                        public int compare(PlanDto plan1, PlanDto plan2) {
                            return plan1.getDefaultValue().compareTo(plan2.getDefaultValue());
                        }
                    };
                    // Sorting by default value keeps index d aligned with the ascending stops.
                    Collections.sort(filteredCallPlans, dataComparator);
                    binding.textMins.setText(filteredCallPlans.get(d).getDefaultValue().toString());
                    selectedPlanIds.add(filteredCallPlans.get(d).getId());
                    selectedCallPlan = filteredCallPlans.get(d);
                    hideNoCallsLayout();
                    binding.textMinPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(filteredCallPlans.get(d).getPrice().doubleValue())));
                    isMixNMatch = false;
                    selectedCategoryName = null;
                    showCallPlanPrice(filteredCallPlans.get(d).getPlanName(), BigDecimal.valueOf(filteredCallPlans.get(d).getPrice().doubleValue()));

                    // Here the discount counts only when the discount itself rounds above 500,
                    // whereas showCallPlan tests the price.
                    if (Math.round(filteredCallPlans.get(d).getDiscount().doubleValue()) > 500L)
                        setCallDiscountPrice(new BigDecimal(Math.round(filteredCallPlans.get(d).getDiscount().doubleValue())));
                    else setCallDiscountPrice(new BigDecimal(0));

                    int selectedValidity = callPlans.get(d).getValidity();

                    // With no add-ons chosen, the add-on card goes back to its prompt and the
                    // add-on price goes to 0.
                    if (selectedExtraPlansList.size() == 0 && selectedExtraPlans.size() == 0) {
                        binding.textChange.setVisibility(View.GONE);
                        binding.messageForAddPlan.setVisibility(View.VISIBLE);
                        binding.textNoDataAdded.setVisibility(View.VISIBLE);
                        setAddOnPrice(new BigDecimal(0));
                    }

                    if (filteredCallPlans.get(d) != null) {
                        callPlan = filteredCallPlans.get(d);
                        // Collects every validity offered for this call value across the whole
                        // call catalog.
                        for (int i = 0; i < callPlans.size(); i++) {
                            if (callPlans.get(i).getDefaultValue().equals(filteredCallPlans.get(d).getDefaultValue())) {
                                callValiditySet.add(callPlans.get(i).getValidity().intValue());
                            }
                        }

                        // Allowed chips are this set, narrowed by the data set when that set has
                        // entries. Example: a call value offered at 7 and 30 with the data value
                        // offered only at 7 leaves only chip 7 enabled.
                        filteredValidities.clear();
                        filteredValidities.addAll(callValiditySet);
                        if (dataValiditySet.size() > 0) {
                            filteredValidities.retainAll(dataValiditySet);
                        }
                        Collections.sort(filteredValidities);

                        // Chip 0 is marked selected even when it is not enabled.
                        for (int j = 0; j < validityModels.size(); j++) {
                            validityModels.get(j).setEnabled(false);
                            if (j == 0) {
                                validityModels.get(0).setSelected(true);
                            } else validityModels.get(j).setSelected(false);
                            for (int l = 0; l < filteredValidities.size(); l++) {
                                if (validityModels.get(j).getValidity().equals(filteredValidities.get(l))) {
                                    validityModels.get(j).setEnabled(true);
                                }
                            }
                        }
                        if (validityAdapter == null) {
                            if (validityModels.size() > 1) {
                                binding.validityLinear.setVisibility(View.VISIBLE);
                            } else
                                binding.validityLinear.setVisibility(View.GONE);
                            validityAdapter = new ValidityAdapter(validityModels, getActivity(), listener, CustomizePlanFragment.this);
                            validRecyclerNew.setAdapter(validityAdapter);
                            validityAdapter.updateItems(validityModels);
                        } else {
                            validityAdapter.updateItems(validityModels);
                        }
                        // If the data plan's validity differs from chip 0's, it is switched to the
                        // data plan with the same value at chip 0's validity, when one exists. The
                        // data discount is then applied without the 500 rule.
                        if (dataPlan != null && !dataPlan.getValidity().equals(validityModels.get(0).getValidity())) {
                            for (PlanDto plan : dataPlans) {
                                if (dataPlan.getDefaultValue().equals(plan.getDefaultValue())) {
                                    if (plan.getValidity().equals(validityModels.get(0).getValidity())) {
                                        dataPlan = plan;
                                    }
                                }
                            }
                            binding.textDataPlan.setText(dataPlan.getDefaultValue().toString());
                            binding.textDataPlanPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(dataPlan.getPrice().doubleValue())));
                            showDataPlanPrice(dataPlan.getPlanName(), BigDecimal.valueOf(dataPlan.getPrice().doubleValue()));
                            showDataDiscount(new BigDecimal(Math.round(dataPlan.getDiscount().doubleValue())));
                        }
                        // Re-matches the category and redraws the rows, then redraws the call
                        // price from callPlan.
                        updatePlanSelection(callPlan, dataPlan, selectedExtraPlansList);

                        if (callPlan != null) {
                            showCallPlanPrice(callPlan.getPlanName(), BigDecimal.valueOf(callPlan.getPrice().doubleValue()));
                        } else {
                            showCallPlanPrice(null, new BigDecimal(0));
                        }
                    }
                }
            }
        });

    }

    /**
     * Data slider handler. It mirrors the call handler with the sides swapped, also makes the buy
     * button visible, and runs its main body only while sliderBusy is false.
     */
    private void setupDataSliderListener() {
        binding.slidePack.setListener(new Slidr.Listener() {
            @Override
            public void valueChanged(Slidr slidr, float progress) {
                binding.buyButton.setVisibility(View.VISIBLE);
                dataValiditySet.clear();
                if (validityModels != null && validityAdapter != null) {
                    for (int i = 0; i < validityModels.size(); i++) {
                        validityModels.get(i).setEnabled(false);
                    }
                    validityAdapter.updateItems(validityModels);
                }

                // Rebuilds the category list adapter on each move, as the call handler does.
                if (dataSelectedLabel.isEmpty() && callSelectedLabel.isEmpty()) {
                    planAdapter = new CategoryPlanAdapter(categories, getActivity(), category, CustomizePlanFragment.this);
                    plan_recyler.setAdapter(planAdapter);
                    planAdapter.notifyDataSetChanged();
                }

                if (!sliderBusy) {
                    // snap the slider to the nearest step
                    float newValue = Math.round(progress / dataStep) * dataStep;
                    // Example: with 4 plans the step is 25, and progress 60 gives 2.4, which
                    // rounds to 2, so the thumb snaps to 50.
                    Log.e("getPack", String.valueOf(newValue));
                    dataSliderValue = newValue;
                    dataSliderChanged = false;
                    binding.slidePack.setCurrentValue(newValue);
                    if (Math.round(slidr.getCurrentValue()) == 0) {
                        // At 0 the data side is cleared and dataPlan is set to null, so
                        // updatePlanSelection below also drops the add-ons, which need a data
                        // plan. filteredValidities becomes the call set, because the data set was
                        // emptied at the start of this move.
                        binding.textDataPlan.setText("0");
                        binding.textDataPlanPrice.setText("Rp 0");
                        showDataPlanPrice(null, new BigDecimal(0));
                        showDataDiscount(new BigDecimal(0));
                        updateTotalPrice();
                        dataPoints = 0;
                        dataRuby = 0;
                        linearData.setVisibility(View.GONE);
                        linearDataSecond.setVisibility(View.GONE);
                        linearCallFourth.setVisibility(View.GONE);
                        dataPlan = null;
                        showDataPlan(null);

                        filteredValidities.clear();
                        filteredValidities.addAll(callValiditySet);
                        if (dataValiditySet.size() > 0) {
                            filteredValidities.retainAll(dataValiditySet);
                        }
                        Collections.sort(filteredValidities);

                        for (int j = 0; j < validityModels.size(); j++) {
                            validityModels.get(j).setEnabled(false);
                            if (j == 0) {
                                validityModels.get(0).setSelected(true);
                            } else validityModels.get(j).setSelected(false);
                            for (int l = 0; l < filteredValidities.size(); l++) {
                                if (validityModels.get(j).getValidity().equals(filteredValidities.get(l))) {
                                    validityModels.get(j).setEnabled(true);
                                }
                            }
                        }

                        if (validityAdapter == null) {
                            if (validityModels.size() > 1) {
                                binding.validityLinear.setVisibility(View.VISIBLE);
                            } else
                                binding.validityLinear.setVisibility(View.GONE);
                            validityAdapter = new ValidityAdapter(validityModels, getActivity(), listener, CustomizePlanFragment.this);
                            validRecyclerNew.setAdapter(validityAdapter);
                            validityAdapter.updateItems(validityModels);
                        } else {
                            validityAdapter.updateItems(validityModels);
                        }
                        updatePlanSelection(callPlan, dataPlan, selectedExtraPlansList);
                    }
                    showCallPlan(callPlan);
                    showDataPlan(dataPlan);
                    // Both at 0: the same reset as in the call handler, plus the buy button stops
                    // taking clicks.
                    if (Math.round(slidr.getCurrentValue()) == 0 && Math.round(binding.slideMin.getCurrentValue()) == 0) {
                        sliderSteps.clear();
                        binding.textTotal.setText("+ " + "0");
                        binding.textPrice.setText("+ " + "0");
                        showDataPlanPrice(null, new BigDecimal(0));
                        showCallPlanPrice(null, new BigDecimal(0));
                        showDataDiscount(new BigDecimal(0));
                        setCallDiscountPrice(new BigDecimal(0));
                        linearCall.setVisibility(View.GONE);
                        linearData.setVisibility(View.GONE);
                        linearDataSecond.setVisibility(View.GONE);
                        linearCallSecond.setVisibility(View.GONE);
                        linearCallFourth.setVisibility(View.GONE);
                        linearCallThird.setVisibility(View.GONE);
                        binding.buyButton.setClickable(false);
                        setButtonState("#e8ecf0", false, R.color.color_blk);
                        binding.detailPlan.setVisibility(View.GONE);
                        binding.detailLinear.setVisibility(View.VISIBLE);
                        callPoints = 0;
                        callRuby = 0;
                        dataPoints = 0;
                        dataRuby = 0;
                        sliderTouched = false;
                        validityTouched = false;
                    }
                    // Data only: zero the call rewards and hide the no-calls notice.
                    if (Math.round(slidr.getCurrentValue()) != 0 && Math.round(binding.slideMin.getCurrentValue()) == 0) {
                        hideNoCallsLayout();
                        callPoints = 0;
                        callRuby = 0;
                        updatePointsLabels();
                        sliderTouched = false;
                        validityTouched = false;
                    }
                    // Calls only: zero the data rewards.
                    if (Math.round(binding.slidePack.getCurrentValue()) == 0 && Math.round(binding.slideMin.getCurrentValue()) != 0) {
                        dataPoints = 0;
                        dataRuby = 0;
                        updatePointsLabels();
                        sliderTouched = false;
                        validityTouched = false;
                    }
                    if (Math.round(binding.slidePack.getCurrentValue()) != 0 && Math.round(binding.slideMin.getCurrentValue()) != 0) {
                        hideNoCallsLayout();
                        sliderTouched = false;
                        validityTouched = false;
                    }

                    // Landing on a stop selects the filtered data plan at index d after sorting by
                    // default value. For example, with labels 20, 40, 60, 80 and 100, a thumb at
                    // 60 gives d = 2.
                    if (dataSliderLabels.contains(String.valueOf(Math.round(slidr.getCurrentValue())))) {
                        int d = dataSliderLabels.indexOf(String.valueOf(Math.round(slidr.getCurrentValue())));
                        setButtonState("#017AFF", true, R.color.colorWhite);
                        if (validityModels.size() > 1) {
                            binding.validityLinear.setVisibility(View.VISIBLE);
                        } else
                            binding.validityLinear.setVisibility(View.GONE);
                        if (d >= filteredDataPlans.size())
                            return;
                        Comparator<PlanDto> dataComparator = new Comparator<PlanDto>() {
                            @Override
                            public int compare(PlanDto plan1, PlanDto plan2) {
                                return plan1.getDefaultValue().compareTo(plan2.getDefaultValue());
                            }
                        };
                        Collections.sort(filteredDataPlans, dataComparator);
                        binding.textDataPlan.setText(filteredDataPlans.get(d).getDefaultValue().toString());
                        selectedDataPlan = filteredDataPlans.get(d);
                        binding.textDataPlanPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(filteredDataPlans.get(d).getPrice().doubleValue())));
                        if (filteredDataPlans == null)
                            return;
                        isMixNMatch = false;
                        selectedCategoryName = null;
                        showDataPlanPrice(filteredDataPlans.get(d).getPlanName(), BigDecimal.valueOf(filteredDataPlans.get(d).getPrice().doubleValue()));

                        // As on the call side, the discount counts only when the discount rounds
                        // above 500.
                        if (Math.round(filteredDataPlans.get(d).getDiscount().doubleValue()) > 500L)
                            showDataDiscount(new BigDecimal(Math.round(filteredDataPlans.get(d).getDiscount().doubleValue())));
                        else showDataDiscount(new BigDecimal(0));

                        int selectedValidity = filteredDataPlans.get(d).getValidity();

                        if (selectedExtraPlansList.size() == 0 && selectedExtraPlans.size() == 0) {
                            binding.textChange.setVisibility(View.GONE);
                            binding.messageForAddPlan.setVisibility(View.VISIBLE);
                            binding.textNoDataAdded.setVisibility(View.VISIBLE);
                            setAddOnPrice(new BigDecimal(0));
                        }

                        if (filteredDataPlans.get(d) != null) {
                            dataPlan = filteredDataPlans.get(d);
                            // Gathers every validity offered for this data value; the chips then
                            // allow only those also offered for the current call value.
                            for (int i = 0; i < dataPlans.size(); i++) {
                                if (dataPlans.get(i).getDefaultValue().equals(filteredDataPlans.get(d).getDefaultValue())) {
                                    dataValiditySet.add(dataPlans.get(i).getValidity());
                                }
                            }

                            filteredValidities.clear();
                            filteredValidities.addAll(dataValiditySet);
                            if (callValiditySet.size() > 0) {
                                filteredValidities.retainAll(callValiditySet);
                            }
                            Collections.sort(filteredValidities);

                            for (int j = 0; j < validityModels.size(); j++) {
                                validityModels.get(j).setEnabled(false);
                                if (j == 0) {
                                    validityModels.get(0).setSelected(true);
                                } else validityModels.get(j).setSelected(false);
                                for (int l = 0; l < filteredValidities.size(); l++) {
                                    if (validityModels.get(j).getValidity().equals(filteredValidities.get(l))) {
                                        validityModels.get(j).setEnabled(true);
                                    }
                                }
                            }
                            if (validityAdapter == null) {
                                if (validityModels.size() > 1) {
                                    binding.validityLinear.setVisibility(View.VISIBLE);
                                } else
                                    binding.validityLinear.setVisibility(View.GONE);
                                validityAdapter = new ValidityAdapter(validityModels, getActivity(), listener, CustomizePlanFragment.this);
                                validRecyclerNew.setAdapter(validityAdapter);
                                validityAdapter.updateItems(validityModels);
                            } else {
                                validityAdapter.updateItems(validityModels);
                            }
                            // If the call plan's validity differs from chip 0's, it moves to the
                            // call plan with the same value at chip 0's validity, when one exists.
                            // Its discount is then applied without the 500 rule.
                            if (callPlan != null && !callPlan.getValidity().equals(validityModels.get(0).getValidity())) {
                                for (PlanDto plan : callPlans) {
                                    if (callPlan.getDefaultValue().equals(plan.getDefaultValue())
                                            && plan.getValidity().equals(validityModels.get(0).getValidity())) {
                                        callPlan = plan;
                                    }
                                }
                                binding.textMins.setText(callPlan.getDefaultValue().toString());
                                binding.textMinPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(callPlan.getPrice().doubleValue())));
                                showCallPlanPrice(callPlan.getPlanName(), BigDecimal.valueOf(callPlan.getPrice().doubleValue()));
                                setCallDiscountPrice(new BigDecimal(Math.round(callPlan.getDiscount().doubleValue())));
                            }
                            updatePlanSelection(callPlan, dataPlan, selectedExtraPlansList);
                        }
                    }
                }
            }
        });

    }

    /**
     * Styles the buy button with a background from a #RRGGBB string parsed by Color.parseColor, an
     * enabled state and a text color resource. This class uses one pair of values for the enabled
     * look and another for the disabled look.
     */
    private void setButtonState(String backgroundColor, boolean buttonState, int textColor) {
        binding.buyButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
        binding.buyButton.setEnabled(buttonState);
        binding.buyButton.setTextColor(ContextCompat.getColor(activity, textColor));

    }

    /**
     * Routes the clicks registered in setupDataAndCallLists and bindViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_constraint:
                onPlanCardClicked();
                break;
            case R.id.plan_up_3gp_imageview:
                onPlanCardClicked();
                break;
            case R.id.img_close_notification:
                noCallsLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_change:

                showAddQuota();
                break;
        }

    }

    /**
     * The first two branches act the same, so the rule is: with the data slider at 0, a tap shows
     * the no-data message instead of opening the add-on screen; with a data plan chosen, it opens
     * add-quota.
     */
    private void onPlanCardClicked() {

        if (Math.round(binding.slidePack.getCurrentValue()) == 0 && Math.round(binding.slideMin.getCurrentValue()) == 0) {
            hideNoCallsLayout();
            showNoDataMessage();
        } else if (Math.round(binding.slidePack.getCurrentValue()) == 0 && Math.round(binding.slideMin.getCurrentValue()) != 0) {
            hideNoCallsLayout();
            showNoDataMessage();
        } else {
            binding.textNoDataAdded.setVisibility(View.GONE);
            showAddQuota();

        }
    }

    /**
     * Builds the three tour views and queues them in display order. A back button rebuilds all
     * three views, with coachMarkStep setting the list background. The skip button and the last
     * done button cancel the queue and hide the spacer; skip, like the first done button, also
     * sends step 2 through requestCoachMark.
     */
    private void setupCoachMarks() {

        plan_recyler.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fui_transparent, null));
        if (coachMarkStep == 0) {
            plan_recyler.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.location_text_color, null));
        } else {
            plan_recyler.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fui_transparent, null));
        }

        ShowCaseView.Builder coachMarkBuilder = new ShowCaseView.Builder(getActivity());
        coachMarkBuilder.g(binding.ll);
        coachMarkBuilder.h(ShowCaseView.Shape.ROUNDED_RECTANGLE);
        coachMarkBuilder.d();
        coachMarkBuilder.e(true);
        coachMarkBuilder.b(false);
        coachMarkBuilder.c(R.layout.layout_coach_mark_rv, new OnViewInflatedListener() {
            @Override
            public void a(View view) {
                // Done on the first step dismisses it and sends step 2. Skip cancels the rest of
                // the queue instead.
                TextView btnAdd = (TextView) view.findViewById(R.id.btnDone);
                btnAdd.setOnClickListener((v) -> {
                    plan_recyler.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fui_transparent, null));
                    coachMarkPlan.dismiss();
                    requestCoachMark(2);
                    coachMarkStep = 0;
                });
                TextView btnSkip = (TextView) view.findViewById(R.id.txt_Skip);
                btnSkip.setOnClickListener((v) -> {
                    plan_recyler.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fui_transparent, null));
                    coachMarkSequence.cancel(true);

                    requestCoachMark(2);
                    binding.spaceTv.setVisibility(View.GONE);

                });
            }
        });

        ShowCaseView v = coachMarkBuilder.a();
        coachMarkPlan = v;


        coachMarkBuilder = new ShowCaseView.Builder(getActivity());
        coachMarkBuilder.g(binding.slidePack);
        coachMarkBuilder.h(ShowCaseView.Shape.ROUNDED_RECTANGLE);
        coachMarkBuilder.i(250);
        coachMarkBuilder.e(true);
        coachMarkBuilder.f(Color.GRAY);
        coachMarkBuilder.j(0, Gravity.TOP);
        coachMarkBuilder.d();
        coachMarkBuilder.b(false);
        coachMarkBuilder.c(R.layout.layout_coach_mark_slider, (view) -> {
            TextView btnAdd = (TextView) view.findViewById(R.id.btnDone);
            btnAdd.setOnClickListener((v1) -> {
                coachMarkSlider.dismiss();
            });
            TextView btnBack = (TextView) view.findViewById(R.id.tv_back);
            // Back from the slider step rebuilds the whole tour with coachMarkStep at 0, so the
            // category list gets its highlight again.
            btnBack.setOnClickListener((v1) -> {
                plan_recyler.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fui_transparent, null));
                coachMarkSlider.dismiss();
                coachMarkStep = 0;
                setupCoachMarks();
            });
        });

        v = coachMarkBuilder.a();
        coachMarkSlider = v;

        coachMarkBuilder = new ShowCaseView.Builder(getActivity());
        coachMarkBuilder.g(binding.llPlanUp);
        coachMarkBuilder.h(ShowCaseView.Shape.ROUNDED_RECTANGLE);
        coachMarkBuilder.i(50);
        coachMarkBuilder.e(true);
        coachMarkBuilder.f(Color.GRAY);
        coachMarkBuilder.j(0, Gravity.TOP);
        coachMarkBuilder.d();
        coachMarkBuilder.b(false);
        coachMarkBuilder.c(R.layout.layout_coach_mark_slideup, (view) -> {
            TextView btnAdd = (TextView) view.findViewById(R.id.btnDone);
            btnAdd.setOnClickListener((v1) -> {
                coachMarkSlideUp.dismiss();

                plan_recyler.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.fui_transparent, null));

                coachMarkSequence.cancel(true);
                binding.spaceTv.setVisibility(View.GONE);
            });

            TextView btnBack = (TextView) view.findViewById(R.id.tv_back);
            // Back from the add-on step rebuilds the tour with coachMarkStep at 1.
            btnBack.setOnClickListener((v1) -> {
                plan_recyler.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.location_text_color, null));
                coachMarkSlideUp.dismiss();
                coachMarkStep = 1;
                setupCoachMarks();

            });
        });

        v = coachMarkBuilder.a();
        coachMarkSlideUp = v;

        // The same queue receives the new views each time the tour is rebuilt.
        coachMarkSequence.enqueue(coachMarkPlan);
        coachMarkSequence.enqueue(coachMarkSlider);
        coachMarkSequence.enqueue(coachMarkSlideUp);

        coachMarkSequence.showNext();
    }

    /**
     * Works out which chips are enabled and selected for a given pair of plans. Each side's set
     * holds the validities offered for that plan's default value. The allowed list is their
     * intersection when both sets have entries, otherwise whichever one does. Example: a data
     * value at 7 and 30 with a call value only at 30 allows {30}.
     */
    private void updateValidityList(PlanDto dataPln, PlanDto callPln) {

        dataValiditySet.clear();
        callValiditySet.clear();

        if (dataPln != null) {
            for (int i = 0; i < dataPlans.size(); i++) {
                if (dataPlans.get(i).getDefaultValue().equals(dataPln.getDefaultValue())) {
                    dataValiditySet.add(dataPlans.get(i).getValidity().intValue());
                }
            }
        }

        if (callPln != null) {
            for (int i = 0; i < callPlans.size(); i++) {
                if (callPlans.get(i).getDefaultValue().equals(callPln.getDefaultValue())) {
                    callValiditySet.add(callPlans.get(i).getValidity().intValue());
                }
            }
        }

        this.filteredValidities.clear();

        if (dataValiditySet.size() > 0) {
            this.filteredValidities.addAll(dataValiditySet);
            if (callValiditySet.size() > 0) {
                this.filteredValidities.retainAll(callValiditySet);
            }
            binding.validityLinear.setVisibility(View.VISIBLE);
        } else if (callValiditySet.size() > 0) {
            this.filteredValidities.addAll(callValiditySet);
            binding.validityLinear.setVisibility(View.VISIBLE);
        } else {
            binding.validityLinear.setVisibility(View.GONE);
        }


        Collections.sort(filteredValidities);


        // Each chip is reset, then selected if it matches the call plan's validity, or else the
        // data plan's. Two chips can therefore be selected when the plans differ; a call plan at
        // 30 and a data plan at 7 select both chips 7 and 30. Allowed chips are then enabled.
        for (int j = 0; j < this.validityModels.size(); j++) {
            this.validityModels.get(j).setEnabled(false);
            this.validityModels.get(j).setSelected(false);
            if (callPln != null && callPln.getValidity().equals((this.validityModels.get(j).getValidity()))) {
                this.validityModels.get(j).setSelected(true);
                this.validityModels.get(j).setEnabled(true);
            } else if (dataPln != null && dataPln.getValidity().equals((this.validityModels.get(j).getValidity()))) {
                this.validityModels.get(j).setSelected(true);
                this.validityModels.get(j).setEnabled(true);
            }
            for (int l = 0; l < this.filteredValidities.size(); l++) {
                if (this.validityModels.get(j).getValidity().equals(this.filteredValidities.get(l))) {
                    this.validityModels.get(j).setEnabled(true);
                }
            }
        }

        // Row visibility ends up decided by the chip count alone, replacing the choice made above.
        if (validityAdapter == null) {
            if (this.validityModels.size() > 1) {
                binding.validityLinear.setVisibility(View.VISIBLE);
            } else
                binding.validityLinear.setVisibility(View.GONE);
            this.validityAdapter = new ValidityAdapter(this.validityModels, getActivity(), listener, this);
            this.validRecyclerNew.setAdapter(validityAdapter);
            validityAdapter.updateItems(this.validityModels);
        } else {
            if (this.validityModels.size() > 1) {
                binding.validityLinear.setVisibility(View.VISIBLE);
            } else
                binding.validityLinear.setVisibility(View.GONE);
            this.validityAdapter.updateItems(this.validityModels);
        }
    }

    /**
     * Sends the tour step to the server. On success the returned OTP token goes to AppUtils; on
     * failure the message is shown in a dialog.
     */
    private void requestCoachMark(int step) {

        coachMarkRequest.loadCoachMarks(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class), step, CryptoHelper.getInstance(getActivity()), new DisposableSingleObserver<CoachMarkResponse>() {
            @Override
            public void onError(Throwable e) {
                Log.d("CustomizePlanFragment", "Throwable: " + e.getMessage().toString());
                AppUtils.showErrorDialog(getActivity(), e.getMessage().toString());
            }

            @Override
            public void onSuccess(CoachMarkResponse response) {
                AppUtils.handleOtpToken(response.getOtpToken());
            }
        });
    }

    /**
     * Finds the attribute rows and hides all six until a plan is shown. The close icon of the
     * no-calls notice is routed to onClick.
     */
    private void bindViews(View view) {

        dataDescText = (TextView) view.findViewById(R.id.txt_desc_data);
        dataImage = (ImageView) view.findViewById(R.id.image_data);
        callDescText = (TextView) view.findViewById(R.id.txt_desc_mins);
        callImage = (ImageView) view.findViewById(R.id.image_call);
        callThirdDescText = (TextView) view.findViewById(R.id.txt_desc_mins_third);
        callFourthDescText = (TextView) view.findViewById(R.id.txt_desc_mins_fourth);
        dataPlanDescText = (TextView) view.findViewById(R.id.txt_desc_data_plan);
        dataSecondImage = (ImageView) view.findViewById(R.id.image_data_second);
        callSecondDescText = (TextView) view.findViewById(R.id.txt_desc_call_second);
        callImageSecond = (ImageView) view.findViewById(R.id.image_call_second);
        callThirdImage = (ImageView) view.findViewById(R.id.image_call_third);
        callFourthImage = (ImageView) view.findViewById(R.id.image_call_fourth);

        linearData = (LinearLayout) view.findViewById(R.id.linear_data);
        linearCall = (LinearLayout) view.findViewById(R.id.linear_call);
        linearCallSecond = (LinearLayout) view.findViewById(R.id.linear_call_second);
        linearDataSecond = (LinearLayout) view.findViewById(R.id.linear_data_second);
        linearCallThird = (LinearLayout) view.findViewById(R.id.linear_call_third);
        linearCallFourth = (LinearLayout) view.findViewById(R.id.linear_call_fourth);

        linearCall.setVisibility(View.GONE);
        linearData.setVisibility(View.GONE);
        linearDataSecond.setVisibility(View.GONE);
        linearCallSecond.setVisibility(View.GONE);
        linearCallThird.setVisibility(View.GONE);
        linearCallFourth.setVisibility(View.GONE);

        noCallsLayout = (ConstraintLayout) view.findViewById(R.id.no_calls_added);
        TextView textNoCalls = (TextView) view.findViewById(R.id.text_no_data_added);

        ImageView closeNoCallsLayout = (ImageView) view.findViewById(R.id.img_close_notification);
        closeNoCallsLayout.setOnClickListener(this);
    }

    /**
     * Zeroes the labels and opens both sliders to 0–100; setupDataSlider and setupCallSlider later
     * lower the max. The buy button is disabled when both thumbs are at 0.
     */
    private void resetViews() {
        binding.textMins.setText("0");
        binding.textMinPrice.setText("Rp 0");
        binding.slideMin.setMin(0.0F);
        binding.slideMin.setMax(100.0F);

        binding.textDataPlanPrice.setText("Rp 0");
        binding.textDataPlan.setText("0");
        binding.slidePack.setMin(0.0F);
        binding.slidePack.setMax(100.0F);

        if (Math.round(binding.slideMin.getCurrentValue()) == 0) {
            binding.textMins.setText("0");
        }
        if (Math.round(binding.slidePack.getCurrentValue()) == 0) {
            binding.textDataPlan.setText("0");
        }
        if (Math.round(binding.slideMin.getCurrentValue()) == 0 && Math.round(binding.slidePack.getCurrentValue()) == 0) {
            setButtonState("#e8ecf0", false, R.color.color_blk);
        }
        binding.textTotal.setText("Rp 0");
    }

    /**
     * Builds the cart the same way the buy handler does, without analytics or navigation, and
     * stores it in cartModel. Returns null when neither plan is chosen. The order id is orderId in
     * edit mode and 0 otherwise.
     */
    private MixNMatchCartModel buildCartModel() {

        cartPlans.clear();
        if (dataPlan == null && callPlan == null)
            return null;

        if (dataPlan != null) {
            dataCartPlan.setId(dataPlan.getId());
            dataCartPlan.setQuantity(1);
            dataCartPlan.setServicePlanTypeId((long) dataPlan.getPlanId());
            cartPlans.add(dataCartPlan);
        }

        if (callPlan != null) {
            callCartPlan.setId(callPlan.getId());
            callCartPlan.setQuantity(1);
            callCartPlan.setServicePlanTypeId((long) callPlan.getPlanId());
            cartPlans.add(callCartPlan);
        }

        if (hasExtraPlans) {
            if (selectedExtraPlansList.size() > 0) {
                isMixNMatch = true;

                for (int i = 0; i < selectedExtraPlansList.size(); i++) {
                    long planTypeId = selectedExtraPlansList.get(i).getPlanId();
                    long id = selectedExtraPlansList.get(i).getId();
                    tempCartPlan = new CartPlanDTO();
                    tempCartPlan.setId(id);
                    if (selectedExtraPlansList.get(i).getSelectedQuota() != null) {
                        tempCartPlan.setQuantity(Integer.parseInt(selectedExtraPlansList.get(i).getSelectedQuota()));
                    } else {
                        tempCartPlan.setQuantity(Integer.parseInt(selectedExtraPlansList.get(i).getQuantity()));
                    }
                    tempCartPlan.setServicePlanTypeId(planTypeId);
                    cartPlans.add(tempCartPlan);
                }
            } else if (selectedExtraPlans.size() > 0) {
                isMixNMatch = true;

                for (int i = 0; i < selectedExtraPlans.size(); i++) {
                    long planTypeId = selectedExtraPlans.get(i).getPlanId();
                    long id = selectedExtraPlans.get(i).getId();
                    tempCartPlan = new CartPlanDTO();
                    tempCartPlan.setId(id);
                    tempCartPlan.setQuantity(Integer.parseInt(selectedExtraPlans.get(i).getQuantity()));
                    tempCartPlan.setServicePlanTypeId(planTypeId);
                    cartPlans.add(tempCartPlan);
                }
            }
        }

        Long balancerId = hasExtraPlans ? balancerPlan.getId() : Long.valueOf(0L);
        if (!editMode) {
            cartModel = new MixNMatchCartModel(cartPlans, Long.valueOf(0L), balancerId, isMixNMatch, 1);
            Bundle args = new Bundle();
            args.putSerializable(MixNMatchCartModel.class.getSimpleName(), cartModel);
        } else {
            cartModel = new MixNMatchCartModel(cartPlans, orderId, balancerId, isMixNMatch, 1);
            Bundle args = new Bundle();
            args.putSerializable(MixNMatchCartModel.class.getSimpleName(), cartModel);
        }
        return cartModel;
    }


    /**
     * Opens the add-quota screen with the current cart and with extraDefault under "allExtraData".
     * When add-ons are chosen, it also passes the full extraPlans list under "extraPlanDtos", with
     * each chosen plan's quota copied onto its catalog entry. Those catalog entries are changed in
     * place and keep the quota afterwards.
     */
    private void showAddQuota() {

        updatedCartModel = buildCartModel();
        if (selectedExtraPlans.size() > 0) {
            Bundle args = new Bundle();
            List<PlanDto> addOnPlans = new ArrayList<>();
            // Entries match by id, with selectedQuota taking precedence and quantity as the
            // fallback. Example: a chosen add-on with quota "3" sets its catalog entry to "3".
            for (int p1 = 0; p1 < extraPlans.size(); p1++) {
                for (int p2 = 0; p2 < selectedExtraPlans.size(); p2++) {
                    if (extraPlans.get(p1).getId().equals(selectedExtraPlans.get(p2).getId())) {
                        if (selectedExtraPlans.get(p2).getSelectedQuota() != null && !selectedExtraPlans.get(p2).getSelectedQuota().equals(null))
                            extraPlans.get(p1).setSelectedQuota(selectedExtraPlans.get(p2).getSelectedQuota());
                        else
                            extraPlans.get(p1).setSelectedQuota(selectedExtraPlans.get(p2).getQuantity());
                    }
                }
            }
            // Rebuilt after the quotas are copied.
            updatedCartModel = buildCartModel();
            args.putSerializable(MixNMatchCartModel.class.getSimpleName(), updatedCartModel);
            addOnPlans = extraPlans;
            args.putSerializable("allExtraData", extraDefault);
            args.putSerializable("extraPlanDtos", (Serializable) addOnPlans);
            navigator.onPaymentResult(AppScreen.ADD_QUOTA_FRAGMENT, args);
        } else if (selectedExtraPlansList.size() > 0 && selectedExtraPlans.size() == 0) {
            // Only selectedExtraPlansList has entries: its selectedQuota is copied, even when that
            // is null.
            Bundle args = new Bundle();
            List<PlanDto> addOnPlans = new ArrayList<>();

            for (int p1 = 0; p1 < extraPlans.size(); p1++) {
                for (int p2 = 0; p2 < selectedExtraPlansList.size(); p2++) {
                    if (extraPlans.get(p1).getId().equals(selectedExtraPlansList.get(p2).getId())) {
                        extraPlans.get(p1).setSelectedQuota(selectedExtraPlansList.get(p2).getSelectedQuota());
                    }
                }
            }

            args.putSerializable(MixNMatchCartModel.class.getSimpleName(), updatedCartModel);
            addOnPlans = extraPlans;
            args.putSerializable("allExtraData", extraDefault);
            args.putSerializable("extraPlanDtos", (Serializable) addOnPlans);
            navigator.onPaymentResult(AppScreen.ADD_QUOTA_FRAGMENT, args);
        } else if (selectedExtraPlansList.size() == 0 && selectedExtraPlans.size() > 0) {
            Bundle args = new Bundle();
            List<PlanDto> addOnPlans = new ArrayList<>();
            for (int p1 = 0; p1 < extraPlans.size(); p1++) {
                for (int p2 = 0; p2 < selectedExtraPlans.size(); p2++) {
                    if (extraPlans.get(p1).getId().equals(selectedExtraPlans.get(p2).getId())) {
                        extraPlans.get(p1).setSelectedQuota(selectedExtraPlans.get(p2).getSelectedQuota());
                    }
                }
            }
            args.putSerializable(MixNMatchCartModel.class.getSimpleName(), updatedCartModel);
            addOnPlans = extraPlans;
            args.putSerializable("allExtraData", extraDefault);
            args.putSerializable("extraPlanDtos", (Serializable) addOnPlans);
            navigator.onPaymentResult(AppScreen.ADD_QUOTA_FRAGMENT, args);
        } else if (selectedExtraPlansList.size() == 0 || selectedExtraPlans.size() == 0) {
            // No add-ons chosen: every positive selectedQuota in extraDefault's plans is reset to
            // "0", each non-null one having to parse as an int, and no "extraPlanDtos" is sent.
            Bundle args = new Bundle();
            for (int p1 = 0; p1 < extraDefault.getExtraPlanDto().size(); p1++) {
                if (extraDefault.getExtraPlanDto().get(p1).getSelectedQuota() != null && (Integer.parseInt(extraDefault.getExtraPlanDto().get(p1).getSelectedQuota()) > 0)) {
                    extraDefault.getExtraPlanDto().get(p1).setSelectedQuota("0");
                }
            }
            args.putSerializable(MixNMatchCartModel.class.getSimpleName(), updatedCartModel);
            args.putSerializable("allExtraData", extraDefault);
            navigator.onPaymentResult(AppScreen.ADD_QUOTA_FRAGMENT, args);
        }
    }

    /**
     * Inflates the data-bound layout, binds ButterKnife to its root, takes the activity-scoped
     * view model and clears its cache. It then finds and zeroes the views before loadPlans, so the
     * asynchronous result finds every view ready. The app bar offset listener feeds sheetExpanded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(
                inflater, R.layout.activity_customize_plan, container, false);
        ButterKnife.bind(this, binding.getRoot());
        viewModel = ViewModelProviders.of(getActivity()).get(MixNMatchPlanViewModel.class);
        viewModel.clearCache(getActivity());
        bindViews(binding.getRoot());
        resetViews();
        binding.addedDataLayout.setVisibility(View.GONE);
        loadPlans();
        app_bar.addOnOffsetChangedListener(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The coach-mark queue is cancelled before the view goes away.
        coachMarkSequence.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The newest fragment created here becomes the static instance used by setupDataAndCallLists
     * and exitCustomize.
     */
    public static CustomizePlanFragment newInstance(Bundle bundle) {
        instance = new CustomizePlanFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Finds the category equal to the current selection and selects it with selectCategory, which
     * rebuilds and scrolls when categoryChanged is set. A category matches when its first call
     * plan has callPln's id (or it has no call plans when callPln is null), its first data plan
     * likewise matches dataPln, and its add-ons match. With both plans null, nothing is selected
     * and selectedCategoryName keeps its value.
     */
    private void updateCategorySelection(PlanDto callPln, PlanDto dataPln, List<PlanDto> addons) {
        List<CategoryPlanDto> dataFilter = new ArrayList<>();
        List<CategoryPlanDto> callFilter = new ArrayList<>();
        List<CategoryPlanDto> addonFilter = new ArrayList<>();

        if (callPln == null && dataPln == null) {
            selectCategory(null);
            return;
        }
        boolean dataFlag, callFlag, addonFlag;
        callFlag = false;
        dataFlag = false;
        addonFlag = false;

        if (callPln != null) {
            for (int i = 0; i < categories.size(); i++) {

                if (categories.get(i).getCallPlanDto() != null && categories.get(i).getCallPlanDto().size() > 0 && categories.get(i).getCallPlanDto().get(0).getId().equals(callPln.getId())) {
                    callFilter.add(categories.get(i));
                    callFlag = true;

                }
            }
        } else {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCallPlanDto() == null || categories.get(i).getCallPlanDto().size() == 0) {
                    callFilter.add(categories.get(i));
                    callFlag = true;
                }
            }
        }

        if (callFlag) {
            if (dataPln != null) {
                for (int i = 0; i < callFilter.size(); i++) {
                    if (callFilter.get(i).getDataPlanDto() != null && callFilter.get(i).getDataPlanDto().size() > 0 && callFilter.get(i).getDataPlanDto().get(0).getId().equals(dataPln.getId())) {
                        dataFilter.add(callFilter.get(i));
                        dataFlag = true;

                    }
                }
            } else {
                for (int i = 0; i < callFilter.size(); i++) {
                    if (callFilter.get(i).getDataPlanDto() == null || callFilter.get(i).getDataPlanDto().size() == 0) {
                        dataFilter.add(callFilter.get(i));
                        dataFlag = true;
                    }

                }
            }
        }

        if (dataFlag) {
            // With add-ons chosen, a candidate needs the same number of add-ons, and each chosen
            // add-on must be found by id with an equal quantity string, comparing selectedQuota
            // when set and quantity otherwise. Example: chosen A at "2" matches a category listing
            // A at "2" but not A at "1".
            if (addons != null && addons.size() > 0) {
                for (int i = 0; i < dataFilter.size(); i++) {
                    if (dataFilter.get(i).getExtraPlanDto() != null && dataFilter.get(i).getExtraPlanDto().size() > 0) {

                        // a category matches only if every selected add-on is in it with the same quota
                        Boolean[] matches = null;
                        if (addons.size() == dataFilter.get(i).getExtraPlanDto().size()) {

                            matches = new Boolean[addons.size()];

                            for (int j = 0; j < addons.size(); j++) {
                                for (int k = 0; k < dataFilter.get(i).getExtraPlanDto().size(); k++) {
                                    if (addons.get(j).getId().equals(dataFilter.get(i).getExtraPlanDto().get(k).getId())) {

                                        if (addons.get(j).getSelectedQuota() != null && !addons.get(j).getSelectedQuota().equals(null)) {
                                            if (addons.get(j).getSelectedQuota().equals(dataFilter.get(i).getExtraPlanDto().get(k).getQuantity())) {
                                                matches[j] = true;
                                                break;
                                            }
                                        } else if (addons.get(j).getQuantity().equals(dataFilter.get(i).getExtraPlanDto().get(k).getQuantity())) {
                                            matches[j] = true;
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                        // count reaches the array length only when every entry is true; a null or
                        // false entry resets it to 0 and stops. So count > 0 means every add-on
                        // matched.
                        if (matches != null) {
                            int count = 0;
                            for (int index = 0; index < matches.length; index++) {
                                if (matches[index] != null && matches[index] == true) {
                                    count++;
                                } else {
                                    count = 0;
                                    break;
                                }
                                if (count == matches.length)
                                    break;
                            }
                            if (count > 0) {
                                addonFilter.add(dataFilter.get(i));
                                addonFlag = true;
                            }
                        }
                    }
                }
            } else {
                // Without add-ons, only categories that list none can match.
                for (int i = 0; i < dataFilter.size(); i++) {
                    if (dataFilter.get(i).getExtraPlanDto() == null || dataFilter.get(i).getExtraPlanDto().size() == 0) {
                        addonFilter.add(dataFilter.get(i));
                        addonFlag = true;
                    }
                }
            }
        }
        // The first match wins; with no match, the selection is cleared and selectedCategoryName
        // is set to null.
        if (addonFlag) {
            if (addonFilter.size() > 0) {
                selectCategory(addonFilter.get(0).getName());
                selectedCategoryName = addonFilter.get(0).getName();
            } else {
                selectCategory(null);
                selectedCategoryName = null;
            }
        } else {
            selectCategory(null);
            selectedCategoryName = null;
        }

    }

    /**
     * Redraws rows and rewards for a selection, then highlights the matching category using the
     * same rules as updateCategorySelection. It goes through highlightCategory, which neither
     * rebuilds the list nor scrolls.
     */
    private void updatePlanSelection(PlanDto callPln, PlanDto dataPln, List<PlanDto> addons) {

        List<CategoryPlanDto> dataFilter = new ArrayList<>();
        List<CategoryPlanDto> callFilter = new ArrayList<>();
        List<CategoryPlanDto> addonFilter = new ArrayList<>();

        // No data plan means no add-ons: both lists are emptied and hasExtraPlans cleared before
        // showExtraPlans redraws the card.
        if (dataPln != null) {
            applyDataPoints(dataPln);
            applyDataRuby(dataPln);
        } else {
            selectedExtraPlansList.clear();
            selectedExtraPlans.clear();
            hasExtraPlans = Boolean.FALSE;
        }
        if (dataPln != null) {
            showDataAttributes(dataPln);
            binding.detailPlan.refreshDrawableState();
        } else {
            linearData.setVisibility(View.GONE);
            linearDataSecond.setVisibility(View.GONE);
            linearCallFourth.setVisibility(View.GONE);
        }
        if (callPln != null) {
            showCallAttributes(callPln);
            binding.detailPlan.refreshDrawableState();
        } else {
            linearCall.setVisibility(View.GONE);
            linearCallSecond.setVisibility(View.GONE);
            linearCallThird.setVisibility(View.GONE);
        }
        showExtraPlans(selectedExtraPlansList);
        // Call rewards are updated only for a non-null call plan and otherwise keep their value.
        if (callPln != null) {
            applyCallPoints(callPln);
            applyCallRuby(callPln);
        }
        updatePointsLabels();
        // With neither plan, every category is unflagged and selectedCategoryName keeps its value.
        if (callPln == null && dataPln == null) {
            highlightCategory(null);
            return;
        }
        boolean dataFlag, callFlag, addonFlag;
        callFlag = false;
        dataFlag = false;
        addonFlag = false;

        if (callPln != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCallPlanDto() != null && categories.get(i).getCallPlanDto().size() > 0 && categories.get(i).getCallPlanDto().get(0).getId().equals(callPln.getId())) {
                    callFilter.add(categories.get(i));
                    callFlag = true;

                }
            }
        } else {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCallPlanDto() == null || categories.get(i).getCallPlanDto().size() == 0) {
                    callFilter.add(categories.get(i));
                    callFlag = true;
                }
            }
        }

        if (callFlag) {
            if (dataPln != null) {
                for (int i = 0; i < callFilter.size(); i++) {
                    if (callFilter.get(i).getDataPlanDto() != null && callFilter.get(i).getDataPlanDto().size() > 0 && callFilter.get(i).getDataPlanDto().get(0).getId().equals(dataPln.getId())) {
                        dataFilter.add(callFilter.get(i));
                        dataFlag = true;

                    }
                }
            } else {
                for (int i = 0; i < callFilter.size(); i++) {
                    if (callFilter.get(i).getDataPlanDto() == null || callFilter.get(i).getDataPlanDto().size() == 0) {
                        dataFilter.add(callFilter.get(i));
                        dataFlag = true;
                    }

                }
            }
        }

        if (dataFlag) {
            if (addons != null && addons.size() > 0) {
                for (int i = 0; i < dataFilter.size(); i++) {
                    if (dataFilter.get(i).getExtraPlanDto() != null && dataFilter.get(i).getExtraPlanDto().size() > 0) {

                        // a category matches only if every selected add-on is in it with the same quota
                        Boolean[] matches = null;
                        if (addons.size() == dataFilter.get(i).getExtraPlanDto().size()) {

                            matches = new Boolean[addons.size()];

                            for (int j = 0; j < addons.size(); j++) {
                                for (int k = 0; k < dataFilter.get(i).getExtraPlanDto().size(); k++) {
                                    if (addons.get(j).getId().equals(dataFilter.get(i).getExtraPlanDto().get(k).getId())) {

                                        if (addons.get(j).getSelectedQuota() != null && !addons.get(j).getSelectedQuota().equals(null)) {
                                            if (addons.get(j).getSelectedQuota().equals(dataFilter.get(i).getExtraPlanDto().get(k).getQuantity())) {
                                                matches[j] = true;
                                                break;
                                            }
                                        } else if (addons.get(j).getQuantity().equals(dataFilter.get(i).getExtraPlanDto().get(k).getQuantity())) {
                                            matches[j] = true;
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                        if (matches != null) {
                            int count = 0;
                            for (int index = 0; index < matches.length; index++) {
                                if (matches[index] != null && matches[index] == true) {
                                    count++;
                                } else {
                                    count = 0;
                                    break;
                                }
                                if (count == matches.length)
                                    break;
                            }
                            if (count > 0) {
                                addonFilter.add(dataFilter.get(i));
                                addonFlag = true;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < dataFilter.size(); i++) {
                    if (dataFilter.get(i).getExtraPlanDto() == null || dataFilter.get(i).getExtraPlanDto().size() == 0) {
                        addonFilter.add(dataFilter.get(i));
                        addonFlag = true;
                    }
                }
            }
        }
        if (addonFlag) {
            if (addonFilter.size() > 0) {
                highlightCategory(addonFilter.get(0).getName());
                selectedCategoryName = addonFilter.get(0).getName();
            } else {
                highlightCategory(null);
                selectedCategoryName = null;
            }
        } else {
            highlightCategory(null);
            selectedCategoryName = null;
        }
    }

    /**
     * A positive price shows the add-on row, using extraDefault's title when it has one; zero or
     * less hides the row. The value is stored and the total recomputed either way. extraDefault
     * must be non-null for a positive price.
     */
    private void setAddOnPrice(BigDecimal addonPrice) {

        Log.d("CustomizePlanFragment", "addOnPrice: " + addonPrice);

        if (addonPrice.compareTo(new BigDecimal(0)) > 0) {
            if (extraDefault.getTitle() != null && extraDefault.getTitle().length() != 0)
                binding.textAddOn.setText(extraDefault.getTitle());
            binding.textAddOnPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(addonPrice.doubleValue())));
            binding.layoutAddOn.setVisibility(View.VISIBLE);
        } else {
            binding.layoutAddOn.setVisibility(View.GONE);
        }
        addOnPrice = addonPrice;
        updateTotalPrice();
    }


    /**
     * Call counterpart of showDataDiscount. A positive value shows the row with the
     * negative-formatted amount and anything else hides it; the value is stored and totalled
     * either way.
     */
    private void setCallDiscountPrice(BigDecimal callDiscount) {
        Log.d("CustomizePlanFragment", "callDiscPrice: " + callDiscount);

        if (callDiscount.compareTo(new BigDecimal(0)) > 0) {
            binding.textCallDiscPrice.setText(getString(R.string.negative_placeholder, RupiahFormat.formatRupiah(Double.valueOf(callDiscount.doubleValue()))));
            binding.layoutCallDisc.setVisibility(View.VISIBLE);
        } else {
            binding.layoutCallDisc.setVisibility(View.GONE);
        }
        callDiscPrice = callDiscount;
        updateTotalPrice();
    }

    /**
     * The plan name and price go into the calls row, which is shown only for a non-empty name.
     */
    private void showCallPlanPrice(String description, BigDecimal price) {
        Log.d("CustomizePlanFragment", "callPrice: " + price);

        // showCallAttributes also writes the plan name into textCalls; here a null name empties
        // it.
        binding.textCalls.setText(description);
        if (description != null && !description.equals("")) {
            binding.textCallsPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(price.doubleValue())));
            binding.layoutCalls.setVisibility(View.VISIBLE);
        } else {
            binding.layoutCalls.setVisibility(View.GONE);
        }
        // Stored even when the row is hidden, so passing null and zero removes the call share from
        // the total.
        callPrice = price;
        updateTotalPrice();
    }

    /**
     * Applies a preset category, either from a tap in the category list or as the default at
     * start-up. The category's first call and data plan become the selection, or null when it has
     * none, and its add-ons replace both add-on lists. The redraw order matters: chips first, then
     * the slider resets, which swap out the listeners, and finally the listeners are installed
     * again. Each plan's default value must be a slider stop.
     */
    @Override
    public void onCategorySelected(CategoryPlanDto plan) {

        selectedCategoryName = plan.getName();
        highlightCategory(plan.getName());
        if (plan.getCallPlanDto() != null && plan.getCallPlanDto().size() > 0) {
            callPlan = plan.getCallPlanDto().get(0);
        } else callPlan = null;

        if (plan.getDataPlanDto() != null && plan.getDataPlanDto().size() > 0) {
            dataPlan = plan.getDataPlanDto().get(0);
        } else dataPlan = null;

        selectedExtraPlansList.clear();
        selectedExtraPlans.clear();
        if (plan.getExtraPlanDto() != null && plan.getExtraPlanDto().size() > 0) {
            selectedExtraPlans.addAll(plan.getExtraPlanDto());
            selectedExtraPlansList.addAll(plan.getExtraPlanDto());
            binding.textChange.setVisibility(View.VISIBLE);
            binding.messageForAddPlan.setVisibility(View.GONE);
        }
        updateValidityList(dataPlan, callPlan);
        resetCallSlider(callPlan);
        resetDataSlider(dataPlan);
        showCallPlan(callPlan);
        showDataPlan(dataPlan);
        applyDataPoints(dataPlan);
        applyDataRuby(dataPlan);
        applyCallPoints(callPlan);
        applyCallRuby(callPlan);
        updatePointsLabels();
        showExtraPlans(selectedExtraPlans);

        if (dataPlan != null)
            showDataAttributes(dataPlan);
        else {
            linearData.setVisibility(View.GONE);
            linearDataSecond.setVisibility(View.GONE);
            linearCallFourth.setVisibility(View.GONE);
        }
        if (callPlan != null)
            showCallAttributes(callPlan);
        else {
            linearCall.setVisibility(View.GONE);
            linearCallSecond.setVisibility(View.GONE);
            linearCallThird.setVisibility(View.GONE);
        }
        setupDataSliderListener();
        setupCallSliderListener();

    }


    /**
     * Clears the stored selection from UserPreferences: plans, slider values, rewards, ids,
     * positions and category data.
     */
    public void clearCartSelections() {

        UserPreferences prefs = UserPreferences.getInstance(getActivity());
        prefs.clearDataPlan();
        prefs.clearCurrentValue();
        prefs.clearCurrentCallValue();
        prefs.clearCallPlan();
        prefs.clearExtraPlan();
        prefs.clearPoints();
        prefs.clearRuby();
        prefs.clearCallId();
        prefs.clearDataId();
        prefs.clearVDataPosition();
        prefs.clearCDataPosition();
        prefs.clearCategoryData();
    }

    /**
     * Clears the stored selection, then lets the activity handle back.
     */
    public void exitAndGoBack() {
        clearCartSelections();
        activity.onBackPressed();
    }

    /**
     * Validity chip tap. With both sliders at 0, or on a disabled chip, only a warning is shown;
     * on a chip that is already selected, only the no-calls notice is hidden. Otherwise the tapped
     * chip becomes the only selected one, and each chosen plan is swapped for the plan with the
     * same default value at that validity.
     */
    @Override
    public void onValiditySelected(ValidityModel validityModel) {

        if (Math.round(binding.slidePack.getCurrentValue()) == 0 && Math.round(binding.slideMin.getCurrentValue()) == 0) {
            showWarning();
        } else if (validityModel.isEnabled()) {
            if (!validityModel.isSelected()) {
                for (int i = 0; i < validityModels.size(); i++) {
                    if (validityModels.get(i).getId().equals(validityModel.getId())) {
                        validityModels.get(i).setSelected(true);
                    } else {
                        validityModels.get(i).setSelected(false);
                    }
                }

                validityAdapter.updateItems(validityModels);
                // Example: a data plan of value 3 at validity 7 and a tap on chip 30 switch to the
                // value-3 plan at 30 if the catalog has one; otherwise dataPlan stays as it was.
                // Stored positions in UserPreferences are cleared on each match, and the discount
                // here is applied without the 500 rule.
                if (dataPlan != null) {
                    for (int i = 0; i < dataPlans.size(); i++) {
                        if ((dataPlans.get(i).getDefaultValue().equals(dataPlan.getDefaultValue())) && (dataPlans.get(i).getValidity().equals(validityModel.getValidity()))) {
                            dataPlan = dataPlans.get(i);
                            UserPreferences.getInstance(getActivity()).clearVDataPosition();
                            UserPreferences.getInstance(getActivity()).clearCalPosition();
                            int selectedIndex = dataPlan.getValidity();
                        }

                    }
                    Long selectedDataId = dataPlan.getId();
                    showDataPlanPrice(dataPlan.getPlanName(), BigDecimal.valueOf(dataPlan.getPrice().doubleValue()));
                    showDataDiscount(new BigDecimal(Math.round(dataPlan.getDiscount().doubleValue())));
                    binding.textDataPlanPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(dataPlan.getPrice().doubleValue())));
                    showDataAttributes(dataPlan);
                }

                // Same swap for the call plan, with the same discount handling.
                if (callPlan != null) {
                    for (int i = 0; i < callPlans.size(); i++) {
                        if ((callPlans.get(i).getDefaultValue().equals(callPlan.getDefaultValue())) && (callPlans.get(i).getValidity().equals(validityModel.getValidity()))) {
                            callPlan = callPlans.get(i);
                            UserPreferences.getInstance(getActivity()).clearCDataPosition();
                            UserPreferences.getInstance(getActivity()).clearValPosition();
                            int selectedIndex = callPlan.getValidity();
                        }
                    }
                    Long selectedCallId = callPlan.getId();
                    showCallPlanPrice(callPlan.getPlanName(), BigDecimal.valueOf(callPlan.getPrice().doubleValue()));
                    setCallDiscountPrice(new BigDecimal(Math.round(callPlan.getDiscount().doubleValue())));
                    binding.textMinPrice.setText(RupiahFormat.formatRupiah(Double.valueOf(callPlan.getPrice().doubleValue())));
                    showCallAttributes(callPlan);
                }

                showExtraPlans(selectedExtraPlansList);
                // Setting categoryChanged makes updateCategorySelection rebuild the category list
                // and scroll to the matching category.
                categoryChanged = true;
                updateCategorySelection(callPlan, dataPlan, selectedExtraPlansList);
                if (selectedExtraPlans != null && selectedExtraPlans.size() != 0) {
                    binding.cardExtraPlan.setBackground(getContext().getDrawable(R.drawable.border_rv_corners));
                } else
                    binding.cardExtraPlan.setBackground(getContext().getDrawable(R.drawable.card_radius_change));
            }

            hideNoCallsLayout();
        } else
            showWarning();
    }

    /**
     * Reward getters read by updatePointsLabels.
     */
    public int getCallPoints() {
        return callPoints;
    }

    public int getCallRuby() {
        return callRuby;
    }

    public int getDataPoints() {
        return dataPoints;
    }

    public int getDataRuby() {
        return dataRuby;
    }

    public void hideNoCallsLayout() {
        noCallsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each resume focuses the root so the key listener sees Back. A Back key press-down calls
     * exitCustomize and is consumed, while other key events pass through. The screen also draws
     * under a transparent status bar with dark icons, and the bottom sheet is reattached.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {

        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    exitCustomize();
                    return true;
                }
                return false;
            }
        });

        binding.getRoot().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent, null));
        setupBottomSheet();

    }

    /**
     * sheetExpanded is true only when the app bar has scrolled its full range, for example an
     * offset of −700 with a range of 700, and the toolbar title shows then. Every other branch has
     * the same effect: it hides the title and clears the flag.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            txt_toolbarBar_title.setVisibility(View.VISIBLE);
            sheetExpanded = true;
        } else if (verticalOffset < -650) {
            sheetExpanded = false;
            txt_toolbarBar_title.setVisibility(View.GONE);
        } else if (verticalOffset < -450 && verticalOffset > -650) {
            sheetExpanded = false;

            txt_toolbarBar_title.setVisibility(View.GONE);
        } else if (verticalOffset < -300 && verticalOffset > -450) {
            sheetExpanded = false;
            txt_toolbarBar_title.setVisibility(View.GONE);
        } else if (verticalOffset < 0 && verticalOffset > -300) {
            sheetExpanded = false;
            txt_toolbarBar_title.setVisibility(View.GONE);
        } else if (verticalOffset == 0) {
            sheetExpanded = false;
            txt_toolbarBar_title.setVisibility(View.GONE);
        } else {
            sheetExpanded = false;
            txt_toolbarBar_title.setVisibility(View.GONE);
        }
    }

}
