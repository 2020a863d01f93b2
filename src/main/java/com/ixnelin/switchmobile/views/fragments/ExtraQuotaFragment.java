/*
 * Lets the user pick extra-quota add-on plans for a mix-and-match plan and returns the picks to
 * the plan customisation screen when the choice is complete. onActivityCreated reads an
 * ExtraDefaultDto, an optional earlier plan list and a cart model from the arguments, then builds
 * the adapter and seeds the selection. After that the adapter reports totals and taps through
 * extraPlanListener, and updateSelectedPlan records one plan's chosen quota. selectedQuota,
 * remainingQuota, maxNumberOfPlans and instance are static and shared by every instance, and
 * maxNumberOfPlans is filled lazily from extraData, so extraData must be loaded before any click
 * or adapter callback. Apply is accepted only when the selected total is zero or exactly the
 * maximum.
 */
package com.ixnelin.switchmobile.views.fragments;

import androidx.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.ExtraQuotaAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.ServicePlan.MixNMatchCartModel;
import com.ixnelin.switchmobile.model.mixnmatch.ExtraDefaultDto;
import com.ixnelin.switchmobile.model.mixnmatch.PlanDto;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.viewmodel.MixNMatchPlanViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtraQuotaFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText, planUpTitle, planUpDesc, priceAmount;
    private ConstraintLayout maximumLimitLayout, closeButtonLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView extraPlanRecycler;
    private ExtraQuotaAdapter extraPlanAdapter;
    private NestedScrollView nestedScrollView;
    private Button applyQuotaButton;
    private ExtraDefaultDto extraData;
    private MixNMatchCartModel cartModel;
    private ImageView closeButton, closeNotificationButton;
    /**
     * Recomputed as maximum minus selected each time a plan is tapped; being public and static, it
     * outlives the fragment and can be read from other classes.
     */
    public static int remainingQuota;
    /**
     * Running total reported by the adapter. It is reset to 0 on each argument load, and when
     * earlier picks are restored it is set straight to the maximum instead of being summed.
     */
    private static int selectedQuota;
    /**
     * Replaced on every newInstance call, so it refers to the most recently created fragment;
     * onPlanClicked hands this reference to the purchase callback.
     */
    static ExtraQuotaFragment instance;
    /**
     * Held as a string and parsed at each comparison. It is assigned only while null, so the count
     * from the first ExtraDefaultDto loaded stays in force for later instances in the same
     * process.
     */
    public static String maxNumberOfPlans;

    /**
     * The list the adapter reports through onPlansChanged; updateSelectedPlan rebuilds the adapter
     * from it.
     */
    private List<PlanDto> extraPlans = new ArrayList<>();
    /**
     * Plans with a nonzero chosen quota, upserted by id, and sent back as "extraPlanDtos" on
     * apply.
     */
    private List<PlanDto> selectedPlans = new ArrayList<>();

    /**
     * Both branches leave the button enabled and clickable, so the flag only swaps the fill and
     * text color, and onClick does its own quota check. The cast requires a GradientDrawable
     * background, which setColor changes in place; text color -1 is the ARGB int with every bit
     * set, which is opaque white.
     */
    private void updateApplyButton(Boolean isVisible) {
        if (isVisible) {
            applyQuotaButton.setEnabled(true);
            applyQuotaButton.setClickable(true);
            GradientDrawable drawable = (GradientDrawable) applyQuotaButton.getBackground();
            drawable.setColor(Color.parseColor("#FF017AFF"));
            applyQuotaButton.setTextColor(-1);
        } else {
            applyQuotaButton.setEnabled(true);
            applyQuotaButton.setClickable(true);
            GradientDrawable drawable = (GradientDrawable) applyQuotaButton.getBackground();
            drawable.setColor(Color.parseColor("#E8ECF0"));
            applyQuotaButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        }
    }

    static public ExtraQuotaFragment newInstance(Bundle bundle) {
        // The static instance is overwritten here, so older fragments lose their place in it.
        instance = new ExtraQuotaFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.extra_quota_add_on_fragment, container, false);
        AppUtils.setStatusBarStyle(rootView, activity, AppScreen.DFAULT);
        MixNMatchPlanViewModel mixNMatchViewModel = ViewModelProviders.of(this).get(MixNMatchPlanViewModel.class);
        initViews(rootView);
        return rootView;
    }

    /**
     * Only binds views and click listeners; content is filled later in onActivityCreated, once the
     * arguments are read.
     */
    private void initViews(View view) {
        closeButton = view.findViewById(R.id.img_close);
        closeNotificationButton = view.findViewById(R.id.img_close_notification);
        TextView maximumLimitTextView = view.findViewById(R.id.maximum_limit_textview);
        planUpTitle = view.findViewById(R.id.planup_title_textview);
        planUpDesc = view.findViewById(R.id.planup_desc_textview);
        priceAmount = view.findViewById(R.id.price_amount_textview);
        titleText = view.findViewById(R.id.title);
        applyQuotaButton = view.findViewById(R.id.apply_quota_button);
        extraPlanRecycler = view.findViewById(R.id.recyclerview);
        closeButtonLayout = view.findViewById(R.id.close_button_layout);
        maximumLimitLayout = view.findViewById(R.id.maximum_limit_layout);
        closeButton.setOnClickListener(this);
        closeNotificationButton.setOnClickListener(this);
        applyQuotaButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_close) {
            // Close and the hardware back key (see onViewCreated) both pop the fragment back
            // stack.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (view.getId() == R.id.img_close_notification) {
            // Dismissing the limit notice brings back the close bar in its place.
            maximumLimitLayout.setVisibility(View.GONE);
            closeButtonLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.apply_quota_button) {
            // Lazily taken from extraData, which throws if the arguments carried no
            // "allExtraData".
            if (maxNumberOfPlans == null) {
                maxNumberOfPlans = String.valueOf(extraData.getNumberOfPlans());
            }

            // A partial selection, for example 1 of 3, only shows a toast and applies nothing.
            if (selectedQuota >= 1 && selectedQuota < Integer.parseInt(maxNumberOfPlans)) {
                showCustomToast(getResources().getString(R.string.extra_quota_update_to_3gb));

            } else if (selectedQuota == 0 || selectedQuota == Integer.parseInt(maxNumberOfPlans)) {
                Bundle bundle = new Bundle();
                // selectedPlans is always the ArrayList created at the field, so this cast to
                // Serializable succeeds.
                bundle.putSerializable("extraPlanDtos", (Serializable) selectedPlans);
                bundle.putSerializable(MixNMatchCartModel.class.getSimpleName(), cartModel);

                List<String> materianCodes = new ArrayList<>();
                // toArray fills modelCodes when it is large enough and otherwise allocates a new
                // array. The list gets codes only when plans are selected and the total equals the
                // maximum, for example 2 plans at 3 of 3 log 2 codes; every other case logs an
                // empty array.
                String[] modelCodes = new String[0];

                if (selectedPlans.size() > 0 && ExtraQuotaFragment.selectedQuota == Integer.parseInt(maxNumberOfPlans)) {
                    for (int i = 0; i < selectedPlans.size(); i++) {
                        materianCodes.add(String.valueOf(selectedPlans.get(i).getMaterialCode()));
                    }
                    modelCodes = new String[materianCodes.size()];

                } else if (selectedPlans.size() == 0 && ExtraQuotaFragment.selectedQuota == 0) {
                    modelCodes = new String[selectedPlans.size()];

                }
                String[] codesString =
                        materianCodes.toArray(modelCodes);

                // Both analytics calls receive the same array of material codes.
                AppboyEvents.logApplyExtraPlan(getActivity(), codesString);
                AppsFlyerEvents.trackApplyExtraPlan(getActivity(), codesString);

                // The result bundle carries the picks plus the cart model, which is null if the
                // arguments had none.
                navigator.onPaymentResult(AppScreen.CUSTOMIZE_PLAN, bundle);
            }
        }
    }


    ExtraQuotaAdapter.ExtraQuotaListener extraPlanListener = new ExtraQuotaAdapter.ExtraQuotaListener() {
        @Override
        public void onPlansChanged(List<PlanDto> list) {
            // Stores the adapter's current list so a later updateSelectedPlan can rebuild the
            // adapter from it.
            extraPlans = list;
        }

        @Override
        public void onPlanClicked(PlanDto extraPlanDto) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("ExtraPlanDto", extraPlanDto);
            if (maxNumberOfPlans == null) {
                maxNumberOfPlans = String.valueOf(extraData.getNumberOfPlans());
            }


            bundle.putString("maxNumberOfPlans", maxNumberOfPlans);
            // For example, a maximum of 3 with 1 selected gives 2; both values travel as strings
            // in the bundle with the tapped plan.
            remainingQuota = Integer.parseInt(maxNumberOfPlans) - selectedQuota;
            bundle.putString("remainingQuota", String.valueOf(remainingQuota));
            callbackListener.onPurchase(AppScreen.ADD_QUOTA_BOTTOMSHEET, bundle, instance);
        }

        @Override
        public void onQuotaTotalChanged(int total, boolean isChanged) {
            // Kept in the static total, which onClick later checks against the maximum.
            selectedQuota = total;
            if (maxNumberOfPlans == null) {
                maxNumberOfPlans = String.valueOf(extraData.getNumberOfPlans());
            }

            // Applying is highlighted only when nothing or the full quota is selected
            if (selectedQuota != 0 && selectedQuota != Integer.parseInt(maxNumberOfPlans)) {
                updateApplyButton(false);
            } else {
                // At 0 or the full maximum the limit notice is hidden and the price from extraData
                // is shown, when it is set.
                maximumLimitLayout.setVisibility(View.GONE);
                updateApplyButton(true);
                if (extraData.getPrice() != null) {
                    priceAmount.setText(RupiahFormat.formatRupiahFromString(extraData.getPrice()));
                }
            }

            // Only calls with isChanged true can show the limit toast, so totals reported without
            // a change stay silent even at the maximum.
            if (isChanged) {
                if (selectedQuota >= Integer.parseInt(maxNumberOfPlans)) {
                    showCustomToast(getResources().getString(R.string.extra_quota_maximum_limit));
                }
            }

            // A partial total also hides the limit notice; the branch above hides it only at 0 or
            // the full maximum.
            if (selectedQuota >= 1 && selectedQuota < Integer.parseInt(maxNumberOfPlans)) {
                maximumLimitLayout.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Inflates custom_toast under the default toast view's toast_layout child and swaps it in as
     * the toast's view, shown 270 px above the bottom edge.
     */
    private void showCustomToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        LayoutInflater inflaterToast = getLayoutInflater();
        View view = inflaterToast.inflate(R.layout.custom_toast, toastView.findViewById(R.id.toast_layout));
        TextView msg = view.findViewById(R.id.msgText);
        msg.setText(message);
        toast.setGravity(Gravity.BOTTOM, 0, 270);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * item.getSelectedQuota must be a parseable integer string. A nonzero quota replaces the entry
     * with the same id or appends one; zero removes by PlanDto.equals, not by id.
     */
    public void updateSelectedPlan(PlanDto item) {
        if (Integer.parseInt(item.getSelectedQuota()) != 0) {
            boolean b = false;
            for (int i = 0; i < selectedPlans.size(); i++) {
                if (item.getId() == selectedPlans.get(i).getId()) {
                    selectedPlans.set(i, item);
                    b = true;
                    break;
                }
            }
            if (!b) {
                selectedPlans.add(item);
            }
        } else {
            selectedPlans.remove(item);
        }

        // A fresh adapter is built from the latest extraPlans, and a new layout manager is set on
        // the recycler.
        extraPlanAdapter = new ExtraQuotaAdapter(getContext(), extraData, extraPlans, extraPlanListener);
        layoutManager = new LinearLayoutManager(getContext());
        extraPlanRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The overlay progress is shown first and dismissed at the end of the argument branch
        // below.
        AppUtils.showOverlayProgress(getActivity());
        if (getArguments() != null) {

            // Both lists are cleared first, so picks from an earlier load are not carried into
            // this one.
            selectedPlans.clear();
            extraPlans.clear();

            if (getArguments().getSerializable("allExtraData") != null) {
                // Every later step, click and adapter callback in this class reads extraData.
                extraData = (ExtraDefaultDto) getArguments().getSerializable("allExtraData");

                // Fallback strings are used when the title or subtitle is null; when the subtitle
                // is present, the description text is what gets shown.
                if (extraData.getTitle() == null) {
                    planUpTitle.setText(getContext().getResources().getString(R.string.plan_up_3gb));
                } else {
                    planUpTitle.setText(extraData.getTitle());
                }

                if (extraData.getSubtitle() == null) {
                    planUpDesc.setText(getContext().getResources().getString(R.string.plan_up_3gb_desc));
                } else {
                    planUpDesc.setText(extraData.getDescription());
                }
                selectedQuota = 0;

                // An earlier pick list in the arguments means the user is coming back to edit a
                // previous choice.
                if (getArguments().getSerializable("extraPlanDtos") != null) {
                    extraPlans = (List<PlanDto>) getArguments().getSerializable("extraPlanDtos");

                    extraPlanAdapter = new ExtraQuotaAdapter(getContext(), extraData, extraPlans, extraPlanListener);
                    layoutManager = new LinearLayoutManager(getContext());
                    extraPlanRecycler.setLayoutManager(layoutManager);
                    extraPlanRecycler.setAdapter(extraPlanAdapter);

                    // Any plan with a positive quota counts as picked and the total jumps straight
                    // to the maximum; for example, a maximum of 3 with one restored plan at quota
                    // 3 gives selectedQuota 3.
                    for (PlanDto dto : extraPlans) {
                        if (dto.getSelectedQuota() != null && Integer.parseInt(dto.getSelectedQuota()) > 0) {
                            selectedPlans.add(dto);
                            selectedQuota = extraData.getNumberOfPlans();
                        }
                    }


                    // When restoring, the button is highlighted whatever the restored total is.
                    updateApplyButton(true);
                    if (extraData.getPrice() != null) {
                        priceAmount.setText(RupiahFormat.formatRupiahFromString(extraData.getPrice()));
                    }


                } else {
                    // selectedQuota was just reset to 0 above, so the highlighted branch is the
                    // one taken here.
                    if (selectedQuota == 0) {
                        updateApplyButton(true);
                    } else {
                        updateApplyButton(false);
                    }
                    if (extraData.getPrice() != null) {
                        priceAmount.setText(RupiahFormat.formatRupiahFromString(extraData.getPrice()));
                    }

                    // A fresh start shows extraData's default plans; extraPlans stays empty until
                    // the adapter calls onPlansChanged.
                    extraPlanAdapter = new ExtraQuotaAdapter(getContext(), extraData, extraData.getExtraPlanDto(), extraPlanListener);
                    layoutManager = new LinearLayoutManager(getContext());
                    extraPlanRecycler.setLayoutManager(layoutManager);
                    extraPlanRecycler.setAdapter(extraPlanAdapter);
                }

                // The cart model is optional and only passed back on apply.
                if (getArguments().getSerializable(MixNMatchCartModel.class.getSimpleName()) != null) {
                    cartModel = (MixNMatchCartModel)
                            getArguments().getSerializable(MixNMatchCartModel.class.getSimpleName());
                }
            }
            AppUtils.dismissTopAndGeneralProgress();
        }

        // Scrolling down shows the compact title bar with elevation. Within the big title's height
        // plus 15 px the big title is hidden, and at the very top the big headings return and the
        // elevation is removed. The checks run in order, so at scrollY 0 both later blocks match
        // and the last one wins.
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        if (nestedScrollView != null) {
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(extraData.getTitle());
                        closeButtonLayout.setElevation(24);
                        planUpTitle.setVisibility(View.VISIBLE);
                        planUpDesc.setVisibility(View.VISIBLE);
                    }
                    if (scrollY < planUpTitle.getHeight() + 15) {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(extraData.getTitle());
                        closeButtonLayout.setElevation(24);
                        planUpTitle.setVisibility(View.INVISIBLE);
                    }
                    if (scrollY == 0) {
                        planUpTitle.setVisibility(View.VISIBLE);
                        planUpDesc.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);
                        ViewCompat.setElevation(closeButtonLayout, 0.0F);
                    }
                }
            });
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and focused to receive key events for the back handling
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of the back key pops the stack and consumes the event; all
                // other keys and actions fall through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        return true;
                    }
                    return false;
                } else
                    return false;
            }
        });
    }
}
