/*
 * Runs the SIM purchase flow in one container by choosing which fragment to show, both from the
 * launch intent and from fragment callbacks. onCreate first handles a view-action deep link. It
 * then reads the extras (offline flag, stage, and an order bundle with a status code) and calls
 * onPaymentResult to show the first screen. After that, fragments drive each step through the
 * PaymentListener and PurchaseListener methods: onPaymentResult and onPaymentStarted swap full
 * screens or leave for HomeActivity, while onPurchase and onPurchaseDetails open bottom sheets
 * whose callbacks reach back into whatever fragment is then in the container. The static
 * currentScreen, shared by every instance, decides how the number picker is shown and how
 * onBackPressed leaves it.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.NumberPrefixListener;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;
import com.ixnelin.switchmobile.model.CityModel;
import com.ixnelin.switchmobile.model.DeliveryChannel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.CashbackInstallBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.CheckoutFragment;
import com.ixnelin.switchmobile.views.fragments.ChooseNumberFragment;
import com.ixnelin.switchmobile.views.fragments.ChoosePaymentFragment;
import com.ixnelin.switchmobile.views.fragments.CitySelectionFragment;
import com.ixnelin.switchmobile.views.fragments.IdCaptureFragment;
import com.ixnelin.switchmobile.views.fragments.IdentityFragment;
import com.ixnelin.switchmobile.views.fragments.LocationPickerFragment;
import com.ixnelin.switchmobile.views.fragments.OvoInstructionFragment;
import com.ixnelin.switchmobile.views.fragments.OvoLoginFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.PaymentStatusFragment;
import com.ixnelin.switchmobile.views.fragments.DeliveryDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.EditProfileFragment;
import com.ixnelin.switchmobile.views.fragments.HaveSimConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.ReferralForAgentFragment;
import com.ixnelin.switchmobile.views.fragments.SimActivationFragment;
import com.ixnelin.switchmobile.views.fragments.SimAddressConfirmationFragment;
import com.ixnelin.switchmobile.views.fragments.SimAddressFragment;
import com.ixnelin.switchmobile.views.fragments.UnregisterConfirmFragment;
import com.ixnelin.switchmobile.views.fragments.VoucherFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;
import com.ixnelin.switchmobile.views.fragments.otp.MdnPrefixFragment;
import com.ixnelin.switchmobile.views.fragments.otp.NumberConfirmationDialog;
import com.ixnelin.switchmobile.views.fragments.otp.SessionExpiredPopup;
import com.ixnelin.switchmobile.views.fragments.otp.WaitingForProvisionFragment;

import java.util.List;

public class ChooseNumberActivity extends BaseActivity2 implements PaymentListener, PurchaseListener, PurchaseListener.PurchaseCallback {
    FrameLayout containerView;
    /**
     * Order bundle taken from the "simorderBundle" extra; its int "status" picks the starting
     * screen in onCreate.
     */
    public Bundle simOrderBundle;
    /**
     * Set in onAttachFragment each time a ChoosePaymentFragment attaches, so it always points at
     * the most recently attached one.
     */
    private ChoosePaymentFragment paymentFragment;
    /**
     * Static, so the last deep-link URI stays set after this activity finishes and is seen by
     * later instances in the same process.
     */
    public static Uri dataUri;
    String orderIdParam = "order_id";
    /**
     * Static and shared by all instances; it must hold a value before onPaymentResult receives
     * CHOOSE_NUMBER, which is why onCreate sets HOME_SCREEN before each such call.
     */
    public static ScreenType currentScreen;

    /**
     * Boxed and static; onCreate fills it from the "offline" extra, which reads as false when the
     * extra is absent.
     */
    public static Boolean offlineMode;
    /**
     * Written only in onCreate's branch for order statuses above 17.
     */
    public static Boolean mdnActive;
    /**
     * From the "stage" extra, 0 when absent; the offline path writes it back into extras for the
     * first fragment.
     */
    public int stage;

    /**
     * Launch extras; onCreate adds "offline" (and, offline, "stage") and passes this same Bundle
     * as the first fragment's arguments.
     */
    public Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_number);

        getSupportActionBar().hide();

        containerView = (FrameLayout) findViewById(R.id.container);
        AppUtils.setStatusBarStyle(containerView, this, AppScreen.DFAULT);

        AppUtils.resetFontScale(getResources().getConfiguration(), this);
        extras = getIntent().getExtras();
        // Keeps the soft keyboard hidden when the window opens; onBackPressed sets the same mode
        // again on every back press.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = getIntent();
        // Only a VIEW intent is treated as a deep link; any other action goes straight to the
        // extras routing below.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            String data_str = uri.toString();
            // "switchapp" is tested first because every URI containing it also contains "switch";
            // the else-if therefore only catches URIs with "switch" but not "switchapp".
            if (data_str.contains("switchapp")) {
                String param = uri.getQueryParameter(orderIdParam);
                String action = intent.getAction();
                dataUri = intent.getData(); // Deeplink

                System.out.println("Data1 h:" + param);
                System.out.println("Data2 h:" + dataUri.toString());
                // The order_id value is stored before the length test, even when it is null or
                // short.
                UserPreferences.getInstance(this).setDeepling(param);
                // Example: order_id=12345 has length 5, so back handling runs, while "123" or a
                // missing parameter does not. On a fresh start there is no fragment in the
                // container, so onBackPressed reaches its final fallback to the superclass; the
                // extras routing below still runs afterwards.
                if(param != null && param.length() >3)
                {
                    this.onBackPressed();
                }
            } else if ((data_str.contains("switch"))) {
                this.onBackPressed();
            }
        }
        AppUtils.trackEvent("CHOOSE NUMBER",  " " + extras);
        // Without extras, onCreate shows nothing in the container.
        if (extras != null) {

            boolean isHaveSIM = extras.getBoolean("haveSimFlag", false);
            int transactionId = extras.getInt("transactionId");
            offlineMode = extras.getBoolean("offline");
            simOrderBundle = extras.getBundle("simorderBundle");
            stage = extras.getInt("stage", 0);
            // Offline mode wins over any order bundle and always opens the number picker as a
            // home-screen flow.
            if (offlineMode) {
                ChooseNumberActivity.currentScreen = ScreenType.HOME_SCREEN;
                extras.putBoolean("offline", offlineMode);
                extras.putInt("stage", stage);
                this.onPaymentResult(AppScreen.CHOOSE_NUMBER, extras);
            } else if (simOrderBundle != null) {

                // Status 7 resumes at checkout. A status below 7, or a missing one (read as 0),
                // matches no branch and leaves the container empty.
                if (simOrderBundle.getInt("status") == 7) {

                    this.onPaymentResult(AppScreen.CHECKOUT_DETAILS, extras);

                } else if (simOrderBundle.getInt("status") >= 8 && simOrderBundle.getInt("status") <= 17) {
                    // Status 8 to 17: an inactive MDN with an ICCID, or no ICCID at all, reopens
                    // SIM activation; otherwise a KYC flag opens identity capture. Example: status
                    // 9, isMdnActive true, icicid set, isKyc true skips the first two tests and
                    // shows YOUR_IDENTITY. A missing isMdnActive reads as false and counts as
                    // inactive.
                    if (simOrderBundle.getBoolean("isMdnActive") == false && simOrderBundle.getString("icicid") != null) {
                        this.onPaymentResult(AppScreen.SIM_ACTIVATION, extras);
                    } else if (simOrderBundle.getInt("status") >= 8 && simOrderBundle.getString("icicid") == null) {
                        this.onPaymentResult(AppScreen.SIM_ACTIVATION, extras);
                    } else if (simOrderBundle.getInt("status") >= 8 && simOrderBundle.getBoolean("isKyc") == true) {
                        this.onPaymentResult(AppScreen.YOUR_IDENTITY, extras);
                    }

                } else if (simOrderBundle.getInt("status") >= 8 && simOrderBundle.getString("icicid") != null) {
                    // Reached only for a status above 17 with an ICCID, since 8 to 17 was handled
                    // above. An inactive MDN reopens SIM activation with "offline" false, and an
                    // active one shows nothing.
                    if (simOrderBundle != null) {
                        simOrderBundle.getString("referralType");
                        mdnActive = simOrderBundle.getBoolean("isMdnActive");
                        if (mdnActive == null) {
                            extras.putBoolean("offline", false);
                            this.onPaymentResult(AppScreen.SIM_ACTIVATION, extras);
                        } else if (!mdnActive) {
                            extras.putBoolean("offline", false);
                            this.onPaymentResult(AppScreen.SIM_ACTIVATION, extras);
                        }
                    } else {
                        extras.putBoolean("offline", true);
                        this.onPaymentResult(AppScreen.CHECKOUT_DETAILS, extras);
                    }

                } else if (simOrderBundle.getInt("status") >= 8 && simOrderBundle.getString("icicid") == null) {
                    // Status above 17 without an ICCID opens SIM activation with "offline" forced
                    // to true.
                    extras.putBoolean("offline", true);
                    this.onPaymentResult(AppScreen.SIM_ACTIVATION, extras);
                }


            } else {
                // No order bundle and not offline: start at the number picker as a home-screen
                // flow, passing "offline" as false.
                ChooseNumberActivity.currentScreen = ScreenType.HOME_SCREEN;
                extras.putBoolean("offline", offlineMode);
                this.onPaymentResult(AppScreen.CHOOSE_NUMBER, extras);
            }

        }


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Forwards every key-up to the number picker when it is the container's fragment, then
        // still lets the superclass handle the event.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ChooseNumberFragment) {
            ((ChooseNumberFragment) fragment).onKeyInput(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause(); // Always call the superclass method first
    }

    @Override
    public void onCancel() {

    }

    public void refreshPayment() {
        // Needs a ChoosePaymentFragment to have attached first; until then paymentFragment is
        // null.
        paymentFragment.checkPaymentStatusAndProceed();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Called for each fragment attached to this activity; only payment fragments are
        // remembered, and a newer one replaces the older reference.
        if (fragment instanceof ChoosePaymentFragment) {
            paymentFragment = (ChoosePaymentFragment) fragment;
        }
    }





    @Override
    public void onPaymentStarted(AppScreen screen) {
        // Only EDIT_PROFILE, MAP_VIEW_FRAGMENT, DASHBOARD and HISTORY_TAB are handled; any other
        // screen is ignored.
        switch (screen) {

            case EDIT_PROFILE:
                showFragment(EditProfileFragment.newInstance());
                break;

            case MAP_VIEW_FRAGMENT: {

                // Clears the stored location address before the picker opens, as SIM_ADDRESS does
                // in onPaymentResult.
                UserPreferences.getInstance(this).clearLocationAddress();

                showFragment(LocationPickerFragment.newInstance(null));

                break;
            }
            case DASHBOARD: {

                Intent mainIntent = new Intent(getApplicationContext(), HomeActivity.class);
                // Together the three flags start HomeActivity as the root of a fresh task and drop
                // the existing task, including this activity; finish() then ends this one
                // explicitly as well.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
                break;
            }
            case HISTORY_TAB: {
                Intent mainIntent = new Intent(this, HomeActivity.class);
                // Same as DASHBOARD, plus an extra keyed by HistoryTabFragment's simple name with
                // the value HISTORY_TAB.
                mainIntent.putExtra(HistoryTabFragment.class.getSimpleName(), "HISTORY_TAB");
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
                break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchaseDetails(AppScreen screen, Bundle bundle, List<String> list, BaseFragment fragment) {
        // Only IdentityFragment's CREATE_TICKET_FOR_UNREGISTER_MDN request is handled; the bundle
        // and list go straight to the confirmation sheet.
        if (fragment instanceof IdentityFragment) {
            switch (screen) {
                case CREATE_TICKET_FOR_UNREGISTER_MDN:


                    showBottomSheet(UnregisterConfirmFragment.newInstance(bundle, list, new TroubleTicketCallback() {
                        @Override
                        public void onTicketResult(String text, String response) {

                            // Reports the ticket outcome through the fragment's onActivityResult.
                            // Request code 10 is used when the text equals "TroubleTicket raised
                            // Successfully" ignoring case, and 11 for any other text. Both calls
                            // pass RESULT_OK, so only the request code carries the outcome.
                            if (text.equalsIgnoreCase("TroubleTicket raised Successfully")) {
                                fragment.onActivityResult(10, RESULT_OK, new Intent());
                            } else {
                                fragment.onActivityResult(11, RESULT_OK, new Intent());
                            }


                        }

                    }));
                    break;
            }


        }
    }

    @Override
    public void onPaymentResult(AppScreen screen, Bundle bundle) {

        // Central router for full screens, called by fragments, onCreate and onBackPressed; each
        // case builds a fragment from the bundle, and screens not listed do nothing.
        switch (screen) {

            case DASHBOARD: {

                Intent mainIntent = new Intent(getApplicationContext(), HomeActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Unlike the DASHBOARD case in onPaymentStarted, this one forwards the bundle to
                // HomeActivity as extras.
                mainIntent.putExtras(bundle);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
                break;
            }
            case USER_REFRRAL:
                showFragment(ReferralForAgentFragment.newInstance(bundle));
                break;

            case CHOOSE_NUMBER:
                // currentScreen picks how the picker is added: from checkout through
                // addFragmentWithTag under its class name, from home through showFragment.
                // onBackPressed reads the same flag to decide how to leave.
                switch (currentScreen) {
                    case CHECK_OUT_SCREEN:
                        addFragmentWithTag(ChooseNumberFragment.newInstance(bundle), ChooseNumberFragment.class.getSimpleName());
                        break;

                    case HOME_SCREEN:
                        showFragment(ChooseNumberFragment.newInstance(bundle));
                        break;

                }
                break;

            case CAMERA_CAPTURE:
                // ID capture uses showFragmentOnBackStack, unlike the showFragment calls used by
                // most screens here.
                showFragmentOnBackStack(IdCaptureFragment.newInstance(bundle));
                break;

            case SIM_ADDRESS: {

                // Clears the stored location address before the address form is pushed.
                UserPreferences.getInstance(this).clearLocationAddress();
                pushFragment(SimAddressFragment.newInstance(bundle));

                break;
            }
            case CHECKOUT_DETAILS: {
                // Resets currentScreen, so a number picker opened after this counts as a
                // home-screen flow unless the flag is changed again.
                ChooseNumberActivity.currentScreen = ScreenType.HOME_SCREEN;
                showFragment(CheckoutFragment.newInstance(bundle));
                break;
            }
            case INSERT_VOUCHER_CODE:
                showFragment(VoucherFragment.newInstance(bundle));
                break;

            case PAYMENT_CHECKOUT_SCREEN:
                showFragment(ChoosePaymentFragment.newInstance(bundle));
                break;

            case SIM_ACTIVATION:
                showFragment(SimActivationFragment.newInstance(bundle));
                break;
            case HAVE_SIM_CONFIRMATION:
                showFragment(HaveSimConfirmationFragment.newInstance(bundle));
                break;

            case YOUR_IDENTITY:
                showFragment(IdentityFragment.newInstance(bundle));
                break;

            case PAYMENT_ERROR_FRAGMENT:
                showFragment(PaymentStatusFragment.newInstance(bundle));
                break;

            case OVO_INSTRUCION_FRAGMENT:
                showFragment(OvoInstructionFragment.newInstance(bundle));
                break;
            case OVO_LOGIN_FRAGMENT:
                showFragment(OvoLoginFragment.newInstance(bundle));
                break;
            case PAYMENT_CONFIRMATION_FRAGMENT:
                showFragment(PaymentConfirmationFragment.newInstance(bundle));
                break;
            case WAITING_FOR_PROVISION_FRAGMENT:
                showFragment(WaitingForProvisionFragment.newInstance(bundle));
                break;

        }
    }

    @Override
    public void onPurchase(AppScreen screen, Bundle bundle, BaseFragment fragment) {
        // Dispatches first on the requesting fragment's type, then on screen. Each sheet callback
        // looks up whatever fragment is in the container when the callback fires, not the fragment
        // passed in.
        if (fragment instanceof SimAddressFragment) {
            switch (screen) {
                case CHOOSE_CITY_OR_SUB_DISTRICT:

                    // The picked city goes to the container's SimAddressFragment through
                    // onCitySelected.
                    showBottomSheet(CitySelectionFragment.newInstance(bundle, new CitySelectionFragment.OnCitySelectedListener() {
                        @Override
                        public void onCityPicked(CityModel City) {

                            ((SimAddressFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onCitySelected(City);

                        }
                    }));

                    break;

                case SIM_ADDRESS_CONFIRMATION:
                    // On confirm, the container's SimAddressFragment submits its address.
                    showBottomSheet(SimAddressConfirmationFragment.newInstance(new SimAddressConfirmationFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ((SimAddressFragment) getSupportFragmentManager().findFragmentById(R.id.container)).submitAddress();
                        }
                    }));
                    break;
            }
        } else if (fragment instanceof CheckoutFragment) {
            switch (screen) {

                case AVAILABLE_DELIVERY_AGENT_LIST:

                    // Only channel changes are forwarded, and removal and choice do nothing. The
                    // instanceof check skips the update if checkout was replaced while the sheet
                    // was open, and any exception is printed and dropped.
                    showBottomSheet(DeliveryDetailsFragment.newInstance(bundle, new NumberPrefixListener.DeliveryChannelListener() {

                        @Override
                        public void onChannelRemoved(DeliveryChannel channel) {

                        }

                        @Override
                        public void onChannelChosen(DeliveryChannel channel) {

                        }

                        @Override
                        public void onChannelChanged(DeliveryChannel channel) {

                            try {
                                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CheckoutFragment) {
                                    ((CheckoutFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onDeliveryChannelSelected(channel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }));
                    break;

                case NUMBER_CONFIRMATION_FRAGMENT:
                    // Confirming the number proceeds to payment only if checkout is still in the
                    // container.
                    showBottomSheet(NumberConfirmationDialog.newInstance(new NumberConfirmationDialog.NumberConfirmationCallback() {

                        @Override
                        public void onConfirm() {
                            try {
                                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CheckoutFragment) {
                                    ((CheckoutFragment) getSupportFragmentManager().findFragmentById(R.id.container)).proceedToPayment();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }));
                    break;
            }

        } else if (fragment instanceof ChoosePaymentFragment) {
            switch (screen) {


                case PAYMENT_CHANNEL:


                    showBottomSheet(CashbackInstallBottomSheetFragment.newInstance(bundle, new CashbackInstallBottomSheetFragment.OnInstallChoiceListener() {
                        @Override
                        public void onInstallChoice(boolean isInstall) {

                            try {
                                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentConfirmationFragment) {
                                    PaymentConfirmationFragment paymentConfirmation = ((PaymentConfirmationFragment) getSupportFragmentManager().findFragmentById(R.id.container));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
                    break;

                case PAYMENT_SEEDETAILS_BOTTOMSHEET:
                    showBottomSheet(PaymentDetailsFragment.newInstance(bundle));
                    break;
            }
        }
        else if (fragment instanceof PaymentConfirmationFragment) {
            // For PaymentConfirmationFragment, every screen value opens the payment details sheet.
            showBottomSheet(PaymentDetailsFragment.newInstance(bundle));
        }
        else if (fragment instanceof ChooseNumberFragment) {

            switch (screen) {

                case CHOOSE_MDN_PREFIX_POPUP:
                    // The selected prefix goes to the container's ChooseNumberFragment through
                    // selectPrefix.
                    showBottomSheet(MdnPrefixFragment.newInstance(bundle, new MdnPrefixFragment.PrefixListener() {
                        @Override
                        public void onPrefixSelected(String prefix) {

                            ((ChooseNumberFragment) getSupportFragmentManager().findFragmentById(R.id.container)).selectPrefix(prefix);

                        }
                    }));
                    break;

              case SESSION_EXPIRED_POPUP:

                  // The session-expired sheet takes no bundle.
                  showBottomSheet(SessionExpiredPopup.newInstance());
                        break;


            }
        }
        else if (fragment instanceof OvoInstructionFragment) {

            switch (screen) {

                case PAYMENT_SEEDETAILS_BOTTOMSHEET:
                    showBottomSheet(PaymentDetailsFragment.newInstance(bundle));
                    break;

           }
        }
    }



    @Override
    public void onBackPressed() {
        // Decides per container fragment; everything runs inside one try, so any exception is
        // printed and that back press does nothing further.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.container);
            if (f != null && f instanceof PaymentStatusFragment) {
                PaymentStatusFragment fragment = (PaymentStatusFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                // PaymentStatusFragment.screenType is a static string set outside this class that
                // names where back should go. SIM activation and provisioning receive the status
                // fragment's own arguments, and an unknown value falls back to popping the back
                // stack.
                if (PaymentStatusFragment.screenType.equals("SIM_ACTVATION")) {
                    this.onPaymentResult(AppScreen.SIM_ACTIVATION, fragment.getArguments());
                } else if (PaymentStatusFragment.screenType.equals("DASH_BOARD")) {
                    this.onPaymentStarted(AppScreen.DASHBOARD);
                } else if (PaymentStatusFragment.screenType.equals("HISTORY_PAGE")) {
                    this.onPaymentStarted(AppScreen.HISTORY_TAB);
                } else if (PaymentStatusFragment.screenType.equals("WAITING_FOR_PROVISION_FRAGMENT")) {
                    this.onPaymentResult(AppScreen.WAITING_FOR_PROVISION_FRAGMENT, fragment.getArguments());
                } else {
                    int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                    getSupportFragmentManager().popBackStackImmediate();
                    getSupportFragmentManager().popBackStack(R.id.container, backStackEntryCount);
                }


            } else if (f instanceof WaitingForProvisionFragment || f instanceof IdentityFragment || f instanceof SimActivationFragment
                    || (f instanceof ChooseNumberFragment && ChooseNumberActivity.currentScreen == ScreenType.HOME_SCREEN)) {
                // Provisioning, identity and SIM activation screens, and the number picker opened
                // from home, all leave the flow for HomeActivity instead of popping.
                this.onPaymentStarted(AppScreen.DASHBOARD);

            } else {

                // The count is read before the pop, and b records whether popBackStackImmediate
                // removed an entry; both values steer the branches below.
                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                boolean b = getSupportFragmentManager().popBackStackImmediate();
                if (f instanceof ChooseNumberFragment) {
                    switch (currentScreen) {
                        case HOME_SCREEN:
                            Intent InstagramIntent = new Intent(this, HomeActivity.class);
                            InstagramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            InstagramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            InstagramIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(InstagramIntent);
                            finish();
                            break;

                        case CHECK_OUT_SCREEN:
                            // Leaving a picker opened from checkout returns the flag to home mode
                            // and requests a further pop.
                            currentScreen = ScreenType.HOME_SCREEN;
                            getSupportFragmentManager().popBackStack(R.id.container, backStackEntryCount);
                            break;
                    }

                } else if (f instanceof IdentityFragment) {

                    if (backStackEntryCount > 1 && b) {
                        getSupportFragmentManager().popBackStack(R.id.container, backStackEntryCount);
                    } else {
                        super.onBackPressed();
                    }
                } else if (f instanceof SimAddressFragment) {
                    // For the address and checkout screens, a further pop is requested only if
                    // there were entries and the pop succeeded; otherwise back does nothing more.
                    if (backStackEntryCount > 0 && b) {
                        getSupportFragmentManager().popBackStack(R.id.container, backStackEntryCount);
                    }
                } else if (f instanceof CheckoutFragment) {
                    if (backStackEntryCount > 0 && b) {
                        getSupportFragmentManager().popBackStack(R.id.container, backStackEntryCount);
                    }
                } else if (backStackEntryCount > 1 && b) {
                    getSupportFragmentManager().popBackStack(R.id.container, backStackEntryCount);
                } else {
                    // Other fragments reach here when the count is at most 1 or nothing was
                    // popped. Example: count 1 with a successful pop still calls the superclass,
                    // while count 3 with a successful pop takes the branch above.
                    super.onBackPressed();
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records where the number picker was entered from. HOME_SCREEN shows it as the main screen
     * and back leaves for HomeActivity; CHECK_OUT_SCREEN adds it from checkout and back returns
     * there.
     */
    public enum ScreenType {
        HOME_SCREEN,
        CHECK_OUT_SCREEN,
    }


    /**
     * Receives a trouble ticket's outcome; onPurchaseDetails checks only the first argument.
     */
    public interface TroubleTicketCallback {
        void onTicketResult(String result, String s);
    }

}
