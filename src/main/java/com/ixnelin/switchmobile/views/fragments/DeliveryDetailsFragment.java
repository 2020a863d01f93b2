/*
 * Runs a bottom sheet where the user picks a delivery channel for a checkout, prices it on the
 * server and reports the priced channel back when the sheet closes. Choosing a channel calls
 * fetchDeliveryPrice, and a successful price records selectedChannel and selectedPriceModel,
 * refreshes the adapter and dismisses the sheet, after which onDismiss passes selectedChannel to
 * listener11. Removing a channel opens MapsActivity, and a returned location runs
 * updateDeliveryLocation, then checkDeliveryEligibility, then fetchDeliveryPrice, so each server
 * step starts only after the previous one reports success. The viewModel created in
 * onActivityCreated and the arguments read in onCreateView must both exist before any of these
 * calls. Every request shows the shared loader before it starts, and its callbacks hide it again.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.DeliveryChannelAdapter;
import com.ixnelin.switchmobile.callbacks.NumberPrefixListener;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.DeliveryViewModel;
import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.CheckoutModel;
import com.ixnelin.switchmobile.model.DeliveryChannel;
import com.ixnelin.switchmobile.model.DeliveryPriceModel;
import com.ixnelin.switchmobile.model.ErrorResponse;
import com.ixnelin.switchmobile.model.LocationAddress;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.utils.LatLong;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.views.activities.MapsActivity;

import io.reactivex.observers.DisposableSingleObserver;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Serves as the listener its own adapter calls back, and also implements the channel callbacks it
 * receives from outside.
 */
public class DeliveryDetailsFragment extends BaseBottomSheetFragment implements View.OnClickListener, NumberPrefixListener.DeliveryChannelListener {
    /**
     * Re-prices the given channel by the same path as onChannelChosen.
     */
    @Override
    public void onChannelChanged(DeliveryChannel deliveryChannel) {
        fetchDeliveryPrice(deliveryChannel);
    }

    private ImageView closeView;

    private RecyclerView recyclerView;

    private DeliveryChannelAdapter adapter;

    private Button submitButton;


    /**
     * Read from the arguments in onCreateView, where the key addressModel1 supplies it.
     */
    private AddressModel addressModel;
    /**
     * Its checkout address id is sent with every price request and is copied onto a successful
     * price model.
     */
    private CheckoutModel checkoutModel;
    private Long metadataId;

    /**
     * The list shown by the adapter, which the price and location callbacks mark in place
     * (selected, amount, status) before handing it back through adapter.setChannels.
     */
    private List<DeliveryChannel> channels;

    /**
     * Non-null only after a successful price and not yet cleared. The submit button uses it as its
     * gate, and submitCheckout sends it to the server.
     */
    private DeliveryPriceModel selectedPriceModel;

    private int transactionId;


    /**
     * Holds the channel across the MapsActivity round trip, so onActivityResult knows which
     * channel the returned location belongs to.
     */
    private DeliveryChannel pendingChannel;

    static DeliveryDetailsFragment instance;
    /**
     * The value onDismiss reports, where null means the sheet closes without telling the listener
     * anything.
     */
    private DeliveryChannel selectedChannel;
    NumberPrefixListener.DeliveryChannelListener listener11;

    private DeliveryViewModel viewModel;

    /**
     * The request code for MapsActivity and the result codes that onActivityResult compares with
     * what that activity returns.
     */
    private final Integer REQUEST_LOCATION = 500;
    private final Integer RESULT_OK = 400;
    private final Integer RESULT_REFRESH = 300;
    private final Integer RESULT_CANCEL = 200;

    public DeliveryDetailsFragment() {
    }


    /**
     * Stores the listener on the new fragment and keeps the bundle as arguments, which
     * onCreateView later reads with the keys metadataid, PriceModel, addressModel1, checkOut and
     * transactionIdCreated.
     */
    public static DeliveryDetailsFragment newInstance(Bundle bundle, NumberPrefixListener.DeliveryChannelListener listener) {
        DeliveryDetailsFragment fragment = new DeliveryDetailsFragment();

        instance = fragment;
        fragment.setArguments(bundle);
        instance.listener11 = listener;
        return fragment;
    }


    /**
     * Reports a failed request through a toast and returns the generic text. The returned value is
     * always the generic text, because message is never reassigned. A 401 body is decrypted with
     * CryptoHelper and parsed into ErrorResponse, and its description is shown. A 429 shows
     * nothing, any other HTTP code shows the generic text, and a Throwable that is not an
     * HttpException shows no toast at all.
     */
    public static String getErrorMessage(Throwable e, Context context) {
        String message = "Please try later.";
        ErrorResponse errorResponse = null;
        try {
            if (e instanceof HttpException) {
                HttpException error = (HttpException) e;
                Gson gson = new Gson();
                Type listType = new TypeToken<ErrorResponse>() {
                }.getType();

                // The error body is read only once into a string, because the ResponseBody stream
                // is consumed by reading it.
                String errorBody = error.response().errorBody().string();
                Log.d("error code", "decrypt : " + error.code());
                Log.d("error message123", "decrypt : " + errorBody);
                switch (error.code()) {

                    case 401:
                        String decrypted401Body = CryptoHelper.getInstance(context).verifyAndDecrypt(errorBody);
                        errorResponse = gson.fromJson(decrypted401Body, listType);

                        Toast.makeText(context, errorResponse.getError_description(), Toast.LENGTH_SHORT).show();
                        break;

                    case 429:
                        break;

                    case 503:
                        // Only the 401 body is parsed, so the other codes show the generic text.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        break;
                }


            }
        } catch (JsonSyntaxException | IllegalStateException ex) {

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {

            ex.printStackTrace();

        }
        return message;
    }

    /**
     * Sends the location picked on the map for a channel as string latitude and longitude,
     * together with the transaction id, to loadDeliveryOptions. On a Success status it marks that
     * channel selected and goes on to checkDeliveryEligibility. Any other status leaves the
     * channel highlighted without a price.
     */
    private void updateDeliveryLocation(final DeliveryChannel channel, LocationAddress locationAddress) {
        String lat = locationAddress.getLatitude().toString();
        String lon = locationAddress.getLongitude().toString();
        LatLong latLong = new LatLong();
        latLong.setLatitude(lat);
        latLong.setLongitude(lon);
        AppUtils.showLoader(activity);
        viewModel.loadDeliveryOptions(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                activity, (long) transactionId, latLong, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        try {
                            e.printStackTrace();
                            // selectedPriceModel was already cleared when the channel was removed
                            // and is cleared again here, so the submit button stays blocked after
                            // a failed update.
                            ApiRequests.handleHttpError(e, activity);
                            selectedPriceModel = null;

                            AppUtils.hideLoader();
                        } catch (Exception e1) {
                            AppUtils.hideLoader();
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(OtpResponse updateLocationResponse) {
                        try {
                            if (updateLocationResponse != null) {

                                // Compared case-sensitively, unlike the eligibility and price
                                // checks, which ignore case.
                                if (updateLocationResponse.getStatus().equals("Success")) {
                                    selectedChannel = channel;
                                    // Marks exactly the channel whose id compares equal to the
                                    // given one, for example ids 3 and 3 give compareTo 0. Every
                                    // other channel is unselected.
                                    for (int i = 0; i < channels.size(); i++) {
                                        if (channels.get(i).getId().compareTo(channel.getId()) == 0) {
                                            channels.get(i).setSelected(true);
                                        } else {
                                            channels.get(i).setSelected(false);
                                        }
                                    }


                                    // The loader is hidden before checkDeliveryEligibility shows
                                    // it again for the next request.
                                    AppUtils.hideLoader();
                                    checkDeliveryEligibility(transactionId, metadataId, checkoutModel.getCheckOutAddressModel().getId().intValue(), channel);
                                } else {

                                    // The rejected channel stays highlighted with no amount and
                                    // carries the server status for the adapter to show. Every
                                    // other channel loses its selection and its status.
                                    for (int i = 0; i < channels.size(); i++) {
                                        if (channels.get(i).getId().compareTo(channel.getId()) == 0) {
                                            channels.get(i).setSelected(true);
                                            channels.get(i).setAmount(null);
                                            channels.get(i).setStatus(updateLocationResponse.getStatus());
                                        } else {
                                            channels.get(i).setSelected(false);
                                            channels.get(i).setStatus(null);
                                        }
                                    }
                                    // Clearing selectedChannel means that closing the sheet now
                                    // reports nothing to the listener.
                                    selectedChannel = null;
                                    channel.setAmount(null);
                                    channel.setSelected(true);
                                    adapter.setChannels(channels);

                                    AppUtils.hideLoader();
                                }

                            } else {

                                // A null response closes the sheet, and onDismiss reports whatever
                                // selectedChannel held before.
                                startCheckout();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                });
    }

    /**
     * The second step after a location change, which sends the transaction, metadata and address
     * ids through submitDelivery. Only a status of Success, compared ignoring case, moves on to
     * pricing the channel. Any other non-null status ends quietly with the loader hidden, while a
     * null response shows the generic error.
     */
    public void checkDeliveryEligibility(Integer transactionId, Long metaDataId, int countryId, final DeliveryChannel channel) {
        AppUtils.showLoader(activity);
        viewModel.submitDelivery(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                transactionId, metaDataId, countryId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.hideLoader();
                        ApiRequests.handleHttpError(e, activity);
                    }

                    @Override
                    public void onSuccess(OtpResponse response) {

                        AppUtils.hideLoader();
                        if (response != null) {
                            if (response.getStatus().equalsIgnoreCase("Success")) {
                                fetchDeliveryPrice(channel);
                            }


                        } else {
                            AppUtils.showGenericError(activity);
                        }
                    }
                });
    }

    @Override
    public void onChannelChosen(DeliveryChannel channel) {
        fetchDeliveryPrice(channel);
    }

    /**
     * Asks the delivery API for the price of a channel at the checkout address. The outcome drives
     * every selection state in the sheet: a priced channel closes the sheet, and an unpriced one
     * stays highlighted with its status.
     */
    private void fetchDeliveryPrice(final DeliveryChannel channel) {

        try {
            AppUtils.showLoader(activity);
            viewModel.fetchDeliveryPrice(RetrofitFactory.createDeliveryApi(activity).create(ApiService.class),
                    checkoutModel.getCheckOutAddressModel().getId(),
                    channel.getId(),
                    CryptoHelper.getInstance(activity),
                    new DisposableSingleObserver<DeliveryPriceModel>() {
                        @Override
                        public void onError(Throwable e) {
                            try {
                                e.printStackTrace();
                                // Only the toast from getErrorMessage matters here, so its
                                // returned text is dropped.
                                getErrorMessage(e, activity);
                                selectedPriceModel = null;
                                AppUtils.hideLoader();
                            } catch (Exception ex) {
                                AppUtils.hideLoader();
                                ex.printStackTrace();
                            }

                        }

                        @Override
                        public void onSuccess(DeliveryPriceModel deliveryPriceModel) {
                            try {
                                AppUtils.logDebug("DeliveryPriceModel : ", deliveryPriceModel.toString());
                                // Only a status that equals the literal written here, compared
                                // ignoring case, counts as priced. Any other status takes the else
                                // branch.
                                if (deliveryPriceModel.getStatus().equalsIgnoreCase("sucess")) {
                                    selectedChannel = channel;
                                    selectedPriceModel = deliveryPriceModel;
                                    // The address id is stored on the price model because
                                    // submitCheckout sends that model as the whole request.
                                    selectedPriceModel.setAddressId(checkoutModel.getCheckOutAddressModel().getId());
                                    for (int i = 0; i < channels.size(); i++) {
                                        // Channels are matched by the serviceId in the response,
                                        // not by the requested channel. The requested channel
                                        // object is also updated directly below, so it carries the
                                        // price even when no list entry matches.
                                        if (channels.get(i).getId() == deliveryPriceModel.getServiceId()) {
                                            channels.get(i).setSelected(true);
                                            channels.get(i).setAmount(deliveryPriceModel.getPrice());
                                        } else {
                                            channels.get(i).setSelected(false);
                                        }
                                    }


                                    channel.setAmount(deliveryPriceModel.getPrice());
                                    channel.setSelected(true);
                                    adapter.setChannels(channels);

                                    AppUtils.hideLoader();
                                    // A successful price closes the sheet at once, so onDismiss
                                    // reports this channel without the submit button being
                                    // pressed.
                                    startCheckout();
                                } else {

                                    // Pricing failed, so onDismiss will report nothing and the
                                    // submit gate stays as it was.
                                    selectedChannel = null;

                                    for (int i = 0; i < channels.size(); i++) {
                                        if (channels.get(i).getId() == deliveryPriceModel.getServiceId()) {
                                            channels.get(i).setSelected(true);
                                            channels.get(i).setAmount(null);
                                            channels.get(i).setStatus(deliveryPriceModel.getStatus());
                                        } else {
                                            channels.get(i).setSelected(false);
                                            channels.get(i).setStatus(null);
                                        }
                                    }
                                    channel.setAmount(null);
                                    channel.setSelected(true);
                                    adapter.setChannels(channels);


                                    AppUtils.hideLoader();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    });

        } catch (NullPointerException nex) {
            nex.printStackTrace();
        }
    }

    /**
     * Removing a channel cancels any earlier price, so the submit button is blocked until a new
     * price arrives. The channel is held in pendingChannel until the map returns a location.
     */
    @Override
    public void onChannelRemoved(DeliveryChannel channel) {

        selectedPriceModel = null;
        pendingChannel = channel;
        Intent intent = new Intent(activity, MapsActivity.class);
        startActivityForResult(intent, REQUEST_LOCATION);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreateView, and it must exist before any request runs,
        // because every network method goes through it.
        viewModel = ViewModelProviders.of(this).get(DeliveryViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the map request are handled.
        if (requestCode == REQUEST_LOCATION) {
            if (resultCode == RESULT_OK) {
                // A result without an address, or one missing either coordinate, is ignored, so no
                // request is sent.
                LocationAddress locationAddress = (LocationAddress) data.getSerializableExtra("locationAddress");
                if (locationAddress != null) {
                    if (locationAddress.getHasLatitude() && locationAddress.getHasLongitude()) {
                        updateDeliveryLocation(pendingChannel, locationAddress);
                    }
                }
            } else if (resultCode == RESULT_REFRESH) {
                // Refresh and cancel only redraw the list, keeping any changes already made to it.
                adapter.notifyDataSetChanged();
            } else if (resultCode == RESULT_CANCEL) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.btn_submit:

                // Submitting needs a price from fetchDeliveryPrice. After a removal or a failed
                // location update, the user is asked to choose a channel instead.
                if (selectedPriceModel != null) {
                    submitCheckout();
                } else {
                    Toast.makeText(activity, "" + getResources().getString(R.string.err_toast_choose_delivery_channel), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Sends the stored price model to the startCheckout request. On success the sheet closes
     * whatever the returned model holds, and onDismiss reports the selectedChannel recorded during
     * pricing.
     */
    private void submitCheckout() {
        AppUtils.showLoader(activity);
        viewModel.startCheckout(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                activity, selectedPriceModel, CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<CheckoutModel>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiRequests.handleHttpError(e, activity);
                        AppUtils.hideLoader();
                    }

                    @Override
                    public void onSuccess(CheckoutModel checkoutModel) {

                        AppUtils.hideLoader();
                        if (checkoutModel != null) {
                            AppUtils.logDebug("CheckoutModel", checkoutModel.toString());
                        }
                        startCheckout();
                    }
                });
    }

    /**
     * The delivery choice is settled on the server: the sheet closes, and onDismiss reports the
     * priced channel so that the checkout reloads with it.
     */
    private void startCheckout() {
        // Callbacks can arrive after the fragment has left its activity, so dismiss is called only
        // while it is still added.
        if (isAdded()) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout to use as dialog or embedded fragment
        View rootView = inflater.inflate(R.layout.delivery_details_bottom_sheet, container, false);

        closeView = (ImageView) rootView.findViewById(R.id.close);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.delivery_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));


        // Without arguments, every one of these fields stays unset. metadataId falls back to 0
        // when its key is missing.
        Bundle bundle = getArguments();
        if (bundle != null) {

            metadataId = bundle.getLong("metadataid", 0);
            channels = (List<DeliveryChannel>) bundle.getSerializable("PriceModel");
            addressModel = bundle.getParcelable("addressModel1");
            checkoutModel = bundle.getParcelable("checkOut");
            transactionId = bundle.getInt("transactionIdCreated");
        }

        // With no channel list no adapter is created, and the list stays empty.
        if (channels != null) {
            adapter = new DeliveryChannelAdapter(activity, channels, this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        try {
            // A channel is reported only when one was priced or accepted and a listener was given.
            // Closing the sheet with the close icon after a failed price reports nothing.
            if (selectedChannel != null && listener11 != null) {

                listener11.onChannelChanged(selectedChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
