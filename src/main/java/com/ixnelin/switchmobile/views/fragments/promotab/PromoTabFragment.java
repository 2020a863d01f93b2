/*
 * Shows promotional plans with a live countdown and sends the user to checkout or to the data plan
 * screen. Each onResume re-fetches plans under an overlay spinner. On success, the first promo's
 * timer string goes to startPromoTimer, which registers the tick receiver for the PROMOTAB
 * broadcast and starts PromoTabTimerService unless it already runs. The receiver, built in
 * bindViews, writes the countdown into the hour, minute, second and day views, and once ticks stop
 * reporting "running" it opens DataPlanActivity and finishes the host activity. onStop unregisters
 * the receiver, onDestroy stops the service, and the promo list comes from the "Plan" argument
 * rather than from the fetched reply.
 */
package com.ixnelin.switchmobile.views.fragments.promotab;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.promo.PromoAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.CartServicePlanModel;
import com.ixnelin.switchmobile.model.PlansModel;
import com.ixnelin.switchmobile.model.ServicePlan.PromoModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.broadCastReceiver.DurationTimerBroadcastReceiver;
import com.ixnelin.switchmobile.service.PromoTabTimerService;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.viewmodel.PlansViewModel;
import com.ixnelin.switchmobile.views.activities.DataPlanActivity;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class PromoTabFragment extends BaseFragment implements PromoAdapter.PromoSelectionListener, PaymentListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private PlansViewModel plansViewModel;
    Button checkoutButton;
    TextView hoursText;
    TextView minutesText;
    TextView secondsText;
    TextView daysLeftText;
    /**
     * Starts as the view model's plansModel and is replaced by the "Plan" argument whenever
     * arguments exist.
     */
    PlansModel plans;
    /**
     * Set by startPromoTimer, so it stays null until a fetch with at least one promo succeeds.
     */
    Intent timerIntent;
    DurationTimerBroadcastReceiver timerReceiver;


    /**
     * Called on every onResume, so each return to the fragment sends a new request. Each
     * successful reply adds a new receiver registration, which onStop balances.
     */
    private void loadPlans() {
        AppUtils.showOverlayProgress(activity);
        plansViewModel.fetchPlans(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), CryptoHelper.getInstance(activity), new DisposableSingleObserver<PlansModel>() {
            @Override
            public void onSuccess(PlansModel plansModel) {
                AppUtils.dismissTopAndGeneralProgress();
                if (plansModel != null && plansModel.getPromoModels() != null && plansModel.getPromoModels().size() > 0) {
                    // Only the first promo's timer is used; a reply without promos starts none.
                    PromoModel promoModel = plansModel.getPromoModels().get(0);
                    startPromoTimer(timerReceiver,promoModel.getPromoTimer());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                // The error path starts no timer and registers no receiver, a case onStop
                // tolerates through its try block.
                ApiRequests.handleHttpError(e, activity);
                e.printStackTrace();
            }
        });
    }

    /**
     * Scans the running services for one whose fully qualified class name matches.
     * Integer.MAX_VALUE asks for every running service rather than a capped list.
     */
    private boolean isServiceRunning (Class<?> serviceClass){
        ActivityManager manger = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo service : manger.getRunningServices(Integer.MAX_VALUE)){
            if(serviceClass.getName().equals(service.service.getClassName())){
                return true;
            }
        }
        return false;
    }

    public static PromoTabFragment newInstance(Bundle extras) {
        PromoTabFragment fragment = new PromoTabFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    private void bindViews(View itemView) {
        recyclerView = itemView.findViewById(R.id.recycler_);
        checkoutButton = itemView.findViewById(R.id.button6);
        checkoutButton.setOnClickListener(this);
        TextView titleTextview = itemView.findViewById(R.id.textView82);
        TextView descTextview = itemView.findViewById(R.id.textView81);
        hoursText = itemView.findViewById(R.id.txt_timer_hr);
        minutesText = itemView.findViewById(R.id.txt_timer_min);
        secondsText = itemView.findViewById(R.id.txt_timer_sec);
        daysLeftText = itemView.findViewById(R.id.textView107);
        checkoutButton.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));

        // Shows the remaining promo time; once the timer stops, the data plan screen is opened instead
        timerReceiver = new DurationTimerBroadcastReceiver() {
            @Override
            protected void onDurationTick(String message, int day, int hours, int minutes, int seconds) {
                // Any message other than "running", compared ignoring case, is treated as the end
                // of the promo.
                if (message.equalsIgnoreCase("running")) {
                    hoursText.setText(String.format("%02d", hours));
                    minutesText.setText(String.format("%02d", minutes));
                    secondsText.setText(String.format("%02d", seconds));
                    // Formatting with %02d and comparing to "00" matches only a day value of 0.
                    // For example, day 3 shows "03" followed by the days-left text, while day 0
                    // hides that text and turns the three time fields red.
                    if(String.format("%02d", day).equals("00")){
                        daysLeftText.setVisibility(View.GONE);
                        hoursText.setTextColor(activity.getResources().getColor(R.color.red));
                        minutesText.setTextColor(activity.getResources().getColor(R.color.red));
                        secondsText.setTextColor(activity.getResources().getColor(R.color.red));
                    }else {
                        daysLeftText.setText(String.format("%02d", day) + " " + activity.getResources().getString(R.string.daysprom_left));
                    }
                } else {
                    // This local intent shadows the timerIntent field, so ending the promo leaves
                    // the service intent untouched.
                    Intent timerIntent = new Intent(getActivity(), DataPlanActivity.class);
                    getActivity().startActivity(timerIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    // Finishing the host activity after the slide transition leaves
                    // DataPlanActivity as the visible screen.
                    activity.finish();
                }
            }
        };
    }

    @Override
    public void onPaymentStarted(AppScreen screen) {

    }

    @Override
    public void onPlanSelected(PlansModel plan, int position, long planId) {
        // Forwards the tapped plan to the add-to-cart screen tagged "PromoPlan", with the last
        // argument always -1L here.
        baseListener.onPlanSelected(AppScreen.ADD_TO_CART,"PromoPlan", plan, position, planId, -1L);
    }

    @Override
    public void onPaymentResult(AppScreen screen, Bundle extras) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        plansViewModel = ViewModelProviders.of(this).get(PlansViewModel.class);
        plans = plansViewModel.plansModel;
        Bundle extras = getArguments();
        if(extras != null) {
            // When arguments are present they must carry a PlansModel under "Plan". A missing
            // entry leaves plans null before getPromoModels is called on it.
            plans = (PlansModel) extras.getSerializable("Plan");
            if (plans.getPromoModels() != null){
                // The adapter is built only from the argument plans, so the list does not change
                // when loadPlans returns.
                RecyclerView.Adapter adapter = new PromoAdapter(activity, plans.getPromoModels(), plans, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onCartPlansLoaded(List<CartServicePlanModel> models) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button6) {
            navigator.onPaymentStarted(AppScreen.SERVICE_PLAN_CHECKOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View itemView = inflater.inflate(R.layout.promo_tab_fragment, container, false);
        bindViews(itemView);
        return itemView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service only when it is listed as running, and uses a fresh intent because
        // timerIntent may still be null.
        if(isServiceRunning(PromoTabTimerService.class)) {
            Intent timerIntent = new Intent(activity, PromoTabTimerService.class);

            getActivity().stopService(timerIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPlans();
    }

    @Override
    public void onStop() {
        super.onStop();

        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered. That happens when the fetch failed or returned no promos, and the catch
        // absorbs it.
        try {
            if (timerReceiver != null) {
                getActivity().unregisterReceiver(timerReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver passed in replaces timerReceiver and is registered on every call. The service
     * is started only when not already running, so a resumed fragment reattaches to the countdown
     * the running service keeps broadcasting.
     */
    public void startPromoTimer(DurationTimerBroadcastReceiver receiver, String duration){
        timerIntent = new Intent(getActivity(), PromoTabTimerService.class);
        timerIntent.putExtra("PromoTabTimer",duration);
        timerIntent.setAction("PromoTabTimerAction");
        timerReceiver=receiver;

        IntentFilter filter = new IntentFilter("com.ixnelin.switch" + ".PROMOTAB");
        // Priority 999 places this receiver near the front for ordered broadcasts of the action.
        filter.setPriority(999);
        getActivity().registerReceiver(receiver, filter);

        if(!isServiceRunning(PromoTabTimerService.class)) {
            // From Android O the service must be started with startForegroundService, which
            // requires it to call startForeground soon after.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(timerIntent);
            } else {
                getActivity().startService(timerIntent);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // timerIntent is non-null only when this instance has already started a timer. A recreated
        // view therefore stops the running service, and the next onResume fetch starts it again
        // with a fresh duration when that fetch returns a promo.
        if (timerIntent != null && isServiceRunning(PromoTabTimerService.class)) {
            activity.stopService(timerIntent);
        }
    }
}
