/*
 * Shows the details of one selected plan in a bottom sheet and lets the user pick a quantity from
 * 1 to 5 before adding it to the cart. onAttach stores the host activity, and onCreateView
 * inflates the layout and calls bindViews. bindViews reads the plan data and selection from the
 * arguments, then runs selectPlanList and loadPlanKeys to fill the feature list and texts and to
 * set planId, servicePlanTypeId and unitPrice, and finally calls applyQuantity to show the total.
 * The quantity buttons recompute totalPrice from unitPrice and report the new count to the sheet
 * listener. Buy now builds a cart item priced at unitPrice times quantity, hands it to the cart
 * listener and closes the sheet, and analytics events are logged along the way.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.KeyFeaturesAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.PlanNewModel;
import com.ixnelin.switchmobile.model.PlansKeyModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServiceAddOnPlansModel;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.viewmodel.PlansViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for buy now, close, increase and decrease itself, and is passed as the callback
 * of the key features adapter in bindViews.
 */
public class PlanDetailsFragment extends BaseBottomSheetFragment
        implements View.OnClickListener, KeyFeaturesAdapter.KeyFeatureCallback {
    /**
     * Layout inflated in onCreateView; bindViews looks up every view from it.
     */
    View rootView;
    RecyclerView keyRecycler;
    /**
     * Deserialized from the "planDetails" argument and holds the promo, base, balance and roaming
     * lists. When it is null, selectPlanList does nothing, so the feature list stays empty and the
     * ids and price keep their defaults.
     */
    private PlansModel planDetails;
    /** The host activity, set on attach. */
    private FragmentActivity context;
    /**
     * Index into the chosen list, taken from the "pos" argument. It picks the entry whose rewards,
     * name, price and ids are shown, while the feature loops match entries by basePlanId instead.
     */
    private int position;
    /**
     * Price after discount of the selected plan, parsed in loadPlanKeys; it stays zero if no
     * branch there runs. Every total in this class is unitPrice times quantity.
     */
    double unitPrice = 0;
    /**
     * Kept between 1 and 5: a missing or zero "QTY" argument becomes 1, decreaseQuantity floors it
     * at 1 and increaseQuantity caps it at 5.
     */
    private int quantity = 1;
    /**
     * Null until applyQuantity or a quantity button sets it; refreshQuantity formats it into the
     * price text.
     */
    private Double totalPrice;

    /**
     * Id that promo, base, balance and roaming entries are matched against to decide whose key
     * features are listed.
     */
    long basePlanId;
    /**
     * Id matched against the add-on entries of the first base plan in the add-on branches of
     * loadPlanKeys.
     */
    long addOnId;

    private TextView quantityText;

    private TextView decreaseButton;
    private TextView increaseButton;

    private TextView coinsText;
    private TextView rubbyText;
    private TextView couponText;

    private TextView priceText;

    private TextView planNameText;

    private ImageView closeButton;

    /**
     * Id of the selected entry, set in loadPlanKeys and sent with the cart item, the duration
     * callback and the add-to-cart event.
     */
    private long planId;
    /**
     * Service plan type of the selected entry, set in loadPlanKeys. It is read by the content-view
     * events in bindViews, which therefore must run after selectPlanList.
     */
    private long servicePlanTypeId;

    /**
     * Set in onCreateDialog; the close paths in onClick call dismiss directly while it is still
     * null.
     */
    BottomSheetDialog bottomSheetDialog;

    private KeyFeaturesAdapter keyAdapter;

    /**
     * Plan type key from the "planName" argument. selectPlanList loads anything only when it
     * equals one of the keys below, and it is also sent as the cart item's plan type.
     */
    private String planName = "";

    /**
     * Keys that planName is compared with in selectPlanList. Their order there gives the index
     * passed to loadPlanKeys.
     */
    private String basePlanKey = "BasePlan";
    private String addOnPlanKey = "AddOnPlan";
    private String balancePlanKey = "BalancePlan";
    private String roamingPlanKey = "RoamingPlan";
    private String promoPlanKey = "PromoPlan";

    /**
     * List handed to the adapter. loadPlanKeys clears and refills this same instance and returns
     * it, so the adapter sees the new contents without being replaced.
     */
    List<PlansKeyModel> keyFeatures = new ArrayList<>();

    /***
     * This function is to send data using bundle
     *
     * @param args argument to send data via bundle to the Bottom sheet
     * @return new Instance of PlanDetails
     */
    public static PlanDetailsFragment newInstance(Bundle args) {
        // Callers pass the keys read in bindViews: "planDetails", "planName", "pos", "basePlanId",
        // "addOnId" and "QTY".
        PlanDetailsFragment planDetailsFragment = new PlanDetailsFragment();
        planDetailsFragment.setArguments(args);
        return planDetailsFragment;
    }

    /***
     * This function binds data with the view elements
     * @param rootView - root view of the fragment
     */
    private void bindViews(View rootView) {
        // Missing int and long keys read back as 0, so an absent "pos" selects the first entry of
        // the chosen list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            planDetails = (PlansModel) bundle.getSerializable("planDetails");
            planName = bundle.getString("planName");
            position = bundle.getInt("pos");
            basePlanId = bundle.getLong("basePlanId");
            addOnId = bundle.getLong("addOnId");
            quantity = bundle.getInt("QTY");
            // A zero quantity would make the total zero, so an absent or zero "QTY" starts at one
            // unit.
            if (quantity == 0) {
                quantity = 1;
            }
        }
        Button buyNow = rootView.findViewById(R.id.buy_now);

        closeButton = rootView.findViewById(R.id.imageButton);
        coinsText = rootView.findViewById(R.id.textView101);
        rubbyText = rootView.findViewById(R.id.textView102);
        couponText = rootView.findViewById(R.id.textView103);
        priceText = rootView.findViewById(R.id.textView105);
        planNameText = rootView.findViewById(R.id.textView83);
        increaseButton = rootView.findViewById(R.id.increase);
        decreaseButton = rootView.findViewById(R.id.decrease);
        quantityText = rootView.findViewById(R.id.integer_number);

        // Must run after the text views are found, because loadPlanKeys writes into them. It must
        // also run before the events below, which read the price text and servicePlanTypeId it
        // sets.
        selectPlanList();
        keyRecycler = rootView.findViewById(R.id.recycler_key);
        keyRecycler.setNestedScrollingEnabled(true);
        keyAdapter = new KeyFeaturesAdapter(context, keyFeatures, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        keyRecycler.setLayoutManager(mLayoutManager);
        keyRecycler.setItemAnimator(new DefaultItemAnimator());
        keyRecycler.setAdapter(keyAdapter);
        // Refreshes the list after the adapter is set, since the features were loaded into the
        // shared list before the adapter existed.
        keyAdapter.notifyDataSetChanged();

        PlansViewModel plansViewModel = ViewModelProviders.of(this).get(PlansViewModel.class);

        // Appsflyer Event
        AppsFlyerEvents.trackContentView(context, priceText.getText().toString(), String.valueOf(servicePlanTypeId),planName,"IDR");
        // Braze Event
        AppboyEvents.logContentView(context, String.valueOf(servicePlanTypeId), priceText.getText().toString(), planName);

        buyNow.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);

        // quantity is at least 1 at this point, so the total is always shown. For example, a unit
        // price of 25000 with "QTY" 2 displays 50000.
        if (quantity > 0) {
            applyQuantity(quantity);
        }
    }

    /***
     * Loads the key features of the plan type named in the arguments; the index passed on
     * depends on whether promo plans are present
     */
    private void selectPlanList() {

        // Index mapping: when the promo list is present, Promo maps to 0, Base to 1, AddOn to 2,
        // Balance to 3 and Roaming to 4. Without it, the indices shift down by one and the Promo
        // key matches nothing. A planName that matches no key leaves the list empty.
        if (planDetails != null) {
            if (planDetails.getPromoModels() != null) {
                if (planName.equals(promoPlanKey)) {
                    keyFeatures = loadPlanKeys(0);
                } else if (planName.equals(basePlanKey)) {
                    keyFeatures = loadPlanKeys(1);
                } else if (planName.equals(addOnPlanKey)) {
                    keyFeatures = loadPlanKeys(2);
                } else if (planName.equals(balancePlanKey)) {
                    keyFeatures = loadPlanKeys(3);
                } else if (planName.equals(roamingPlanKey)) {
                    keyFeatures = loadPlanKeys(4);
                }
            } else {
                if (planName.equals(basePlanKey)) {
                    keyFeatures = loadPlanKeys(0);
                } else if (planName.equals(addOnPlanKey)) {
                    keyFeatures = loadPlanKeys(1);
                } else if (planName.equals(balancePlanKey)) {
                    keyFeatures = loadPlanKeys(2);
                } else if (planName.equals(roamingPlanKey)) {
                    keyFeatures = loadPlanKeys(3);
                }
            }
        }
    }

    /***
     * This method is used to load plan keys
     * @param plansNames - this will indicate which plans to load keys on
     * @return - a list of keys for the given {@param plansNames}
     */
    private List<PlansKeyModel> loadPlanKeys(int plansNames) {
        // Fills keyFeatures for the plan type given by the index and, as a side effect, sets the
        // reward, name and price texts plus planId, servicePlanTypeId and unitPrice. The index
        // meaning depends on the same promo-list null check that selectPlanList uses.
        ServiceAddOnPlansModel addOnPlan = null;
        // Clears in place instead of allocating, so the list reference held by the adapter stays
        // valid.
        keyFeatures.clear();
        // Repeats the check from selectPlanList, so the same index always means the same plan type
        // in both methods.
        if (planDetails.getPromoModels() != null) {
            switch (plansNames) {
                case 0:
                    for (int i = 0; i < planDetails.getPromoModels().size(); i++) {
                        // Every promo entry whose id equals basePlanId and that has details adds
                        // its features, so two entries sharing that id would both contribute.
                        if ((planDetails.getPromoModels().get(i).getId() == basePlanId) &&
                                (planDetails.getPromoModels().get(i).getPlanDetails() != null)) {
                            for (int j = 0; j < planDetails.getPromoModels().get(i).getPlanDetails().size(); j++) {
                                PlansKeyModel plans = new PlansKeyModel();
                                String featureKey = planDetails.getPromoModels().get(i).getPlanDetails().get(j).getKeyFeature();
                                String imgUrl = planDetails.getPromoModels().get(i).getPlanDetails().get(j).getImgUrl();
                                plans.setKeyFeature(featureKey);
                                plans.setImgUrl(imgUrl);
                                keyFeatures.add(plans);
                            }
                        }
                    }

                    // The displayed values come from the entry at position, not from the entry
                    // matched by id above.
                    coinsText.setText(planDetails.getPromoModels().get(position).getCoins());
                    rubbyText.setText(planDetails.getPromoModels().get(position).getRubby());
                    couponText.setText(planDetails.getPromoModels().get(position).getCoupon());
                    // The shown price and unitPrice both come from the same price-after-discount
                    // string: one formatted for display, the other parsed into a number.
                    priceText.setText(RupiahFormat.formatRupiahFromString(planDetails.getPromoModels().get(position).getPriceAfterDiscount()));
                    planNameText.setText(planDetails.getPromoModels().get(position).getPlanName());
                    planId = planDetails.getPromoModels().get(position).getId();
                    servicePlanTypeId = planDetails.getPromoModels().get(position).getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(planDetails.getPromoModels().get(position).getPriceAfterDiscount());
                    break;
                case 1:
                    for (int i = 0; i < planDetails.getBasePlanList().size(); i++) {
                        if (planDetails.getBasePlanList().get(i).getId() == basePlanId) {
                            for (int j = 0; j < planDetails.getBasePlanList().get(i).getPlanDetails().size(); j++) {
                                PlansKeyModel plans = new PlansKeyModel();
                                String featureKey = planDetails.getBasePlanList().get(i).getPlanDetails().get(j).getKeyFeature();
                                String imgUrl = planDetails.getBasePlanList().get(i).getPlanDetails().get(j).getImgUrl();
                                plans.setKeyFeature(featureKey);
                                plans.setImgUrl(imgUrl);
                                keyFeatures.add(plans);
                            }
                        }
                    }

                    // Base plan coins and rubby are shown with a leading "+"; the other plan types
                    // show the raw values.
                    coinsText.setText("+" + planDetails.getBasePlanList().get(position).getCoins());
                    rubbyText.setText("+" + planDetails.getBasePlanList().get(position).getRubby());
                    couponText.setText(planDetails.getBasePlanList().get(position).getCoupon());
                    priceText.setText(RupiahFormat.formatRupiahFromString(planDetails.getBasePlanList().get(position).getPriceAfterDiscount()));
                    planNameText.setText(planDetails.getBasePlanList().get(position).getPlanName());
                    planId = planDetails.getBasePlanList().get(position).getId();
                    servicePlanTypeId = planDetails.getBasePlanList().get(position).getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(planDetails.getBasePlanList().get(position).getPriceAfterDiscount());
                    break;
                case 2:

                    List<PlanNewModel> plan = new ArrayList<>();
                    UserPreferences.getInstance(context).getPositionList();
                    // Add-ons are read only from the first base plan's add-on list, and the break
                    // keeps the first entry whose id equals addOnId.
                    if (planDetails.getBasePlanList() != null && planDetails.getBasePlanList().size() > 0
                            && planDetails.getBasePlanList().get(0).getAddOnPlanDetails() != null) {

                        for (ServiceAddOnPlansModel item : planDetails.getBasePlanList().get(0).getAddOnPlanDetails()) {
                            if (item.getId() == addOnId) {
                                plan.addAll(item.getPlanDetails());
                                addOnPlan = item;
                                break;
                            }
                        }
                    }

                    // Copies the key feature text and image URL of each add-on detail into a new
                    // PlansKeyModel for the adapter.
                    for (PlanNewModel item : plan) {
                        PlansKeyModel plans = new PlansKeyModel();
                        String featureKey = item.getKeyFeature();
                        String imgUrl = item.getImgUrl();
                        plans.setKeyFeature(featureKey);
                        plans.setImgUrl(imgUrl);
                        keyFeatures.add(plans);
                    }

                    // Unlike the other cases, the add-on display values come from the entry
                    // matched by id rather than from position.
                    coinsText.setText(addOnPlan.getCoins());
                    rubbyText.setText(addOnPlan.getRubby());
                    couponText.setText(addOnPlan.getCoupon());
                    priceText.setText(RupiahFormat.formatRupiahFromString(addOnPlan.getPriceAfterDiscount()));
                    planNameText.setText(addOnPlan.getPlanName());
                    planId = addOnPlan.getId();
                    servicePlanTypeId = addOnPlan.getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(addOnPlan.getPriceAfterDiscount());

                    break;
                case 3:
                    // Balance entries must match basePlanId and have non-null details before their
                    // features are copied.
                    for (int i = 0; i < planDetails.getBalancePlanList().size(); i++) {
                        if (planDetails.getBalancePlanList().get(i).getId() == basePlanId && planDetails.getBalancePlanList().get(i).getPlanDetails() != null) {
                            for (int j = 0; j < planDetails.getBalancePlanList().get(i).getPlanDetails().size(); j++) {
                                PlansKeyModel plans = new PlansKeyModel();
                                String featureKey = planDetails.getBalancePlanList().get(i).getPlanDetails().get(j).getKeyFeature();
                                String imgUrl = planDetails.getBalancePlanList().get(i).getPlanDetails().get(j).getImgUrl();
                                plans.setKeyFeature(featureKey);
                                plans.setImgUrl(imgUrl);
                                keyFeatures.add(plans);
                            }
                        }
                    }

                    coinsText.setText(planDetails.getBalancePlanList().get(position).getCoins());
                    rubbyText.setText(planDetails.getBalancePlanList().get(position).getRubby());
                    couponText.setText(planDetails.getBalancePlanList().get(position).getCoupon());
                    priceText.setText(RupiahFormat.formatRupiahFromString(planDetails.getBalancePlanList().get(position).getPriceAfterDiscount()));
                    planNameText.setText(planDetails.getBalancePlanList().get(position).getPlanName());
                    planId = planDetails.getBalancePlanList().get(position).getId();
                    servicePlanTypeId = planDetails.getBalancePlanList().get(position).getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(planDetails.getBalancePlanList().get(position).getPriceAfterDiscount());
                    break;
                case 4:
                    // Roaming entries follow the same id and non-null details rule as balance
                    // entries.
                    for (int i = 0; i < planDetails.getRoamingList().size(); i++) {
                        if (planDetails.getRoamingList().get(i).getId() == basePlanId && planDetails.getRoamingList().get(i).getPlanDetails() != null) {
                            for (int j = 0; j < planDetails.getRoamingList().get(i).getPlanDetails().size(); j++) {
                                PlansKeyModel plans = new PlansKeyModel();
                                String featureKey = planDetails.getRoamingList().get(i).getPlanDetails().get(j).getKeyFeature();
                                String imgUrl = planDetails.getRoamingList().get(i).getPlanDetails().get(j).getImgUrl();
                                plans.setKeyFeature(featureKey);
                                plans.setImgUrl(imgUrl);
                                keyFeatures.add(plans);
                            }
                        }
                    }

                    coinsText.setText(planDetails.getRoamingList().get(position).getCoins());
                    rubbyText.setText(planDetails.getRoamingList().get(position).getRubby());
                    couponText.setText(planDetails.getRoamingList().get(position).getCoupon());
                    priceText.setText(RupiahFormat.formatRupiahFromString(planDetails.getRoamingList().get(position).getPriceAfterDiscount()));
                    planNameText.setText(planDetails.getRoamingList().get(position).getPlanName());
                    planId = planDetails.getRoamingList().get(position).getId();
                    servicePlanTypeId = planDetails.getRoamingList().get(position).getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(planDetails.getRoamingList().get(position).getPriceAfterDiscount());
                    break;

            }
        } else {
            // Without a promo list, each case mirrors the branch above with its index lowered by
            // one.
            switch (plansNames) {
                case 0:
                    // Base plan entries are matched by basePlanId alone, with no null check on the
                    // details list, unlike promo, balance and roaming.
                    for (int i = 0; i < planDetails.getBasePlanList().size(); i++) {
                        if (planDetails.getBasePlanList().get(i).getId() == basePlanId) {
                            for (int j = 0; j < planDetails.getBasePlanList().get(i).getPlanDetails().size(); j++) {
                                PlansKeyModel plans = new PlansKeyModel();
                                String featureKey = planDetails.getBasePlanList().get(i).getPlanDetails().get(j).getKeyFeature();
                                String imgUrl = planDetails.getBasePlanList().get(i).getPlanDetails().get(j).getImgUrl();
                                plans.setKeyFeature(featureKey);
                                plans.setImgUrl(imgUrl);
                                keyFeatures.add(plans);
                            }
                        }
                    }

                    coinsText.setText("+" + planDetails.getBasePlanList().get(position).getCoins());
                    rubbyText.setText("+" + planDetails.getBasePlanList().get(position).getRubby());
                    couponText.setText(planDetails.getBasePlanList().get(position).getCoupon());
                    priceText.setText(RupiahFormat.formatRupiahFromString(planDetails.getBasePlanList().get(position).getPriceAfterDiscount()));
                    planNameText.setText(planDetails.getBasePlanList().get(position).getPlanName());
                    planId = planDetails.getBasePlanList().get(position).getId();
                    servicePlanTypeId = planDetails.getBasePlanList().get(position).getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(planDetails.getBasePlanList().get(position).getPriceAfterDiscount());
                    break;
                case 1:

                    List<PlanNewModel> plan = new ArrayList<>();
                    UserPreferences.getInstance(context).getPositionList();
                    if (planDetails.getBasePlanList() != null && planDetails.getBasePlanList().size() > 0
                            && planDetails.getBasePlanList().get(0).getAddOnPlanDetails() != null) {

                        for (ServiceAddOnPlansModel item : planDetails.getBasePlanList().get(0).getAddOnPlanDetails()) {
                            if (item.getId() == addOnId) {
                                plan.addAll(item.getPlanDetails());
                                addOnPlan = item;
                                break;
                            }
                        }
                    }

                    for (PlanNewModel item : plan) {
                        PlansKeyModel plans = new PlansKeyModel();
                        String featureKey = item.getKeyFeature();
                        String imgUrl = item.getImgUrl();
                        plans.setKeyFeature(featureKey);
                        plans.setImgUrl(imgUrl);
                        keyFeatures.add(plans);
                    }

                    coinsText.setText(addOnPlan.getCoins());
                    rubbyText.setText(addOnPlan.getRubby());
                    couponText.setText(addOnPlan.getCoupon());
                    priceText.setText(RupiahFormat.formatRupiahFromString(addOnPlan.getPriceAfterDiscount()));
                    planNameText.setText(addOnPlan.getPlanName());
                    planId = addOnPlan.getId();
                    servicePlanTypeId = addOnPlan.getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(addOnPlan.getPriceAfterDiscount());

                    break;
                case 2:
                    for (int i = 0; i < planDetails.getBalancePlanList().size(); i++) {
                        if (planDetails.getBalancePlanList().get(i).getId() == basePlanId && planDetails.getBalancePlanList().get(i).getPlanDetails() != null) {
                            for (int j = 0; j < planDetails.getBalancePlanList().get(i).getPlanDetails().size(); j++) {
                                PlansKeyModel plans = new PlansKeyModel();
                                String featureKey = planDetails.getBalancePlanList().get(i).getPlanDetails().get(j).getKeyFeature();
                                String imgUrl = planDetails.getBalancePlanList().get(i).getPlanDetails().get(j).getImgUrl();
                                plans.setKeyFeature(featureKey);
                                plans.setImgUrl(imgUrl);
                                keyFeatures.add(plans);
                            }
                        }
                    }

                    coinsText.setText(planDetails.getBalancePlanList().get(position).getCoins());
                    rubbyText.setText(planDetails.getBalancePlanList().get(position).getRubby());
                    couponText.setText(planDetails.getBalancePlanList().get(position).getCoupon());
                    priceText.setText(RupiahFormat.formatRupiahFromString(planDetails.getBalancePlanList().get(position).getPriceAfterDiscount()));
                    planNameText.setText(planDetails.getBalancePlanList().get(position).getPlanName());
                    planId = planDetails.getBalancePlanList().get(position).getId();
                    servicePlanTypeId = planDetails.getBalancePlanList().get(position).getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(planDetails.getBalancePlanList().get(position).getPriceAfterDiscount());
                    break;
                case 3:
                    for (int i = 0; i < planDetails.getRoamingList().size(); i++) {
                        if (planDetails.getRoamingList().get(i).getId() == basePlanId && planDetails.getRoamingList().get(i).getPlanDetails() != null) {
                            for (int j = 0; j < planDetails.getRoamingList().get(i).getPlanDetails().size(); j++) {
                                PlansKeyModel plans = new PlansKeyModel();
                                String featureKey = planDetails.getRoamingList().get(i).getPlanDetails().get(j).getKeyFeature();
                                String imgUrl = planDetails.getRoamingList().get(i).getPlanDetails().get(j).getImgUrl();
                                plans.setKeyFeature(featureKey);
                                plans.setImgUrl(imgUrl);
                                keyFeatures.add(plans);
                            }
                        }
                    }

                    coinsText.setText(planDetails.getRoamingList().get(position).getCoins());
                    rubbyText.setText(planDetails.getRoamingList().get(position).getRubby());
                    couponText.setText(planDetails.getRoamingList().get(position).getCoupon());
                    priceText.setText(RupiahFormat.formatRupiahFromString(planDetails.getRoamingList().get(position).getPriceAfterDiscount()));
                    planNameText.setText(planDetails.getRoamingList().get(position).getPlanName());
                    planId = planDetails.getRoamingList().get(position).getId();
                    servicePlanTypeId = planDetails.getRoamingList().get(position).getServicePlanTypeId();
                    unitPrice = RupiahFormat.parseRupiah(planDetails.getRoamingList().get(position).getPriceAfterDiscount());
                    break;
            }
        }

        // Returns the same instance that was cleared at the start.
        return keyFeatures;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a FragmentActivity. The stored
        // activity is used for the adapter, layout manager, preferences, toasts and events.
        this.context = (FragmentActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id among the four controls registered in bindViews.
        switch (v.getId()) {
            case R.id.buy_now:
                // The amount is unitPrice times quantity; for example, a unit price of 30000 with
                // quantity 3 gives 90000. The plan type is the planName key rather than the
                // display name.
                CartServicePlanModel cartBasePlanModel = new CartServicePlanModel();
                cartBasePlanModel.setId(planId);
                cartBasePlanModel.setPlanType(planName);
                cartBasePlanModel.setQuantity(quantity);
                cartBasePlanModel.setServicePlanTypeId(servicePlanTypeId);
                cartBasePlanModel.setAmount(unitPrice * quantity);
                // The inherited cart listener receives both the item and the plan type key.
                listener.onCartUpdated(cartBasePlanModel, planName);

                // Braze Event
                AppboyEvents.logAddToCart(context, String.valueOf(servicePlanTypeId),
                        String.valueOf(unitPrice * quantity), "IDR", String.valueOf(quantity),
                        String.valueOf(unitPrice), UserPreferences.getInstance(context).getAddToCartTime());

                //Apps Flyer Event
                AppsFlyerEvents.trackAddToCart(context, String.valueOf(unitPrice * quantity),
                        String.valueOf(servicePlanTypeId), String.valueOf(planId), planName, "IDR", String.valueOf(quantity));
                // If a dialog was created, the sheet closes through onDismiss. Otherwise it is
                // dismissed directly.
                if (bottomSheetDialog != null) {
                    onDismiss(bottomSheetDialog);
                } else {
                    dismiss();
                }

                break;

            case R.id.imageButton:
                // Only the close button clears BasePlanFragment.cartActionPending before closing;
                // buy now leaves that flag as it is.
                BasePlanFragment.cartActionPending = false;
                if (bottomSheetDialog != null) {
                    onDismiss(bottomSheetDialog);
                } else {
                    dismiss();
                }
                break;
            case R.id.decrease:
                decreaseQuantity();
                break;
            case R.id.increase:
                increaseQuantity();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plan_details, container, false);
        // bindViews needs the activity stored by onAttach, which the fragment lifecycle runs
        // before onCreateView.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws if the superclass returns another Dialog type. Keeping the reference
        // lets onClick close the sheet through onDismiss.
        bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet's view exists only once the dialog is shown, so its behaviour is configured
        // from the show listener.
        bottomSheetDialog.setOnShowListener(dialog -> {
            // design_bottom_sheet is the material library's container id for the sheet content
            // inside a BottomSheetDialog.
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
            // Opens fully expanded, skips the collapsed state, and cannot be dragged away to
            // hidden.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        });
        return bottomSheetDialog;
    }

    /***
     * This is to apply the quantity and also to calculate the price of the plan based on the
     * selected quantity count
     * @param qty - the quantity of the plan selected by user
     */
    private void applyQuantity(int qty) {
        // For a positive qty, stores and shows unitPrice times qty; for example, 15000 times 3
        // gives 45000. For any other qty, the current price text is parsed back into unitPrice,
        // although bindViews only calls this method with qty above zero.
        Double price;
        if (qty > 0) {
            quantityText.setText(String.valueOf(qty));
            price = unitPrice * qty;
            totalPrice = price;
            priceText.setText(RupiahFormat.formatRupiah(price));
        } else {
            price = Double.valueOf(priceText.getText().toString());
            unitPrice = price;
        }

        // Braze Event
        AppboyEvents.logSeeDetailPlan(getActivity(), UserPreferences.getInstance(getActivity()).getUserId(),
                planNameText.getText().toString(), priceText.getText().toString(), "IDR");

        // Appsflyer Event
        AppsFlyerEvents.trackSeePlanDetail(getActivity(), UserPreferences.getInstance(getActivity()).getUserId(), planNameText.getText().toString(), priceText.getText().toString(), "IDR");
    }

    /**
     * Callers must set totalPrice first, since it is formatted as is. The inherited sheet listener
     * then receives planId and the new count.
     */
    private void refreshQuantity(int qty) {
        priceText.setText(RupiahFormat.formatRupiah(totalPrice));
        quantityText.setText(qty + "");
        bottomSheetListener.onDurationSelected(planId, qty);
    }

    /**
     * Pressing at 1 keeps the quantity at 1, but still recomputes the price and notifies the
     * listener.
     */
    public void decreaseQuantity() {
        quantity = quantity - 1;
        if (quantity < 1) {
            quantity = 1;
        }
        Double price = unitPrice * quantity;
        totalPrice = price;
        refreshQuantity(quantity);
    }

    /**
     * Pressing at 5 clamps 6 back to 5 and shows a toast; with a unit price of 20000 the total
     * stays at 100000.
     */
    public void increaseQuantity() {
        quantity = quantity + 1;
        if (quantity > 5) {
            quantity = 5;
            Toast.makeText(context, "Maximum limit is 5", Toast.LENGTH_SHORT).show();
        }
        Double price = unitPrice * quantity;
        totalPrice = price;
        refreshQuantity(quantity);
    }

}
