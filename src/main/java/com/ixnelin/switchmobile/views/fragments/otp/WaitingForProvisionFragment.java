/*
 * Waits for a number to finish provisioning and moves on to the identity screen once the server
 * reports that it is done. onCreateView inflates the layout and calls setupViews, which reads the
 * transaction id from the arguments and sets up the description and the close button.
 * onActivityCreated runs later; it creates the view model and makes one status request with that
 * id. A success whose status text matches exactly sets provisioned and passes the stored arguments
 * to the navigator, while any other status only clears provisioned.
 */
package com.ixnelin.switchmobile.views.fragments.otp;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.viewmodel.account.OtpViewModel;

import io.reactivex.observers.DisposableSingleObserver;

public class WaitingForProvisionFragment extends BaseFragment {

    private int transactionId;
    View contentView;

    @SuppressLint("StaticFieldLeak")
    private static WaitingForProvisionFragment instance;

    private OtpViewModel viewModel;
    private Bundle args;
    private boolean provisioned;

    TextView descriptionView;

    ImageView closeButton;


   private void checkProvisioningStatus() {
       AppUtils.showOverlayProgress(activity);
       // The progress overlay shown here is dismissed in both callbacks, so it does not outlast
       // the request.
       viewModel.requestOtp(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), transactionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
           @Override
           public void onSuccess(OtpResponse otpResponse) {
               AppUtils.dismissTopAndGeneralProgress();
               if (otpResponse!=null){
                   // The status is trimmed and then compared case-sensitively, so "Provisioning
                   // has been completed " matches but "provisioning has been completed" does not.
                   // A null response changes nothing, while a null status counts as not done.
                   if (otpResponse.getStatus()!=null && otpResponse.getStatus().trim().equals("Provisioning has been completed")){
                       provisioned=true;
                       navigator.onPaymentResult(AppScreen.YOUR_IDENTITY,args);
                   }else {
                       provisioned=false;
                   }

               }
           }

           @Override
           public void onError(Throwable e) {
               AppUtils.dismissTopAndGeneralProgress();

               try {
                   // The activity field is passed while the fragment is attached, and
                   // getActivity() otherwise. Any exception thrown while handling the error is
                   // printed rather than propagated.
                   if (activity != null && isAdded()) {
                       ApiRequests.handleHttpError(e, activity);
                   } else
                       ApiRequests.handleHttpError(e, getActivity());
               } catch (Exception ex) {
                   ex.printStackTrace();
               }
           }
       });
   }

    /**
     * setupViews reads this fragment's own arguments, so each fragment uses the arguments it was
     * created with.
     */
    public static WaitingForProvisionFragment newInstance(Bundle arg) {
        instance = new WaitingForProvisionFragment();
        instance.setArguments(arg);
        return instance;
    }

    private void setupViews(View rootView) {
        if (getArguments() != null) {
            args = getArguments();
            // the transaction id may have been stored as an int or as a long
            transactionId = args.getInt("transactionId", 0);
            // If the id was stored as the long 42, getInt falls back to 0 and the cast of getLong
            // gives 42. An id stored as 0 in either form stays 0.
            if (transactionId == 0)
                transactionId = (int) args.getLong("transactionId");
        }
        descriptionView = rootView.findViewById(R.id.txt_activation_success_desc);
        closeButton = rootView.findViewById(R.id.close);

        // The first "switch" in the description is made bold; the span starts at that index and
        // runs for its six characters.
        String talkOnly = getResources().getString(R.string.number_pairing_desc);
        SpannableString str = new SpannableString(talkOnly);

        if (talkOnly != null) {
            if (talkOnly.length() > 6) {
                str.setSpan(new StyleSpan(Typeface.BOLD), talkOnly.indexOf("switch"), talkOnly.indexOf("switch") + "switch".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        descriptionView.setText(str);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close hands off to the activity's back handling instead of removing the fragment
                // itself.
                activity.onBackPressed();
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model has to exist before the request is made. transactionId is already set at
        // this point, because onCreateView ran setupViews first.
        viewModel = ViewModelProviders.of(this).get(OtpViewModel.class);
        checkProvisioningStatus();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.waiting_for_provision_fragment, container, false);
        setupViews(contentView);
        return contentView;
    }

}
