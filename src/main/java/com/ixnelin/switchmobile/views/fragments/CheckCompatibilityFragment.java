/*
 * Checks whether the phone, SIM and current area support 4G and marks each row of a checklist
 * screen with a tick. onCreateView inflates the layout and binds the rows, then starts the
 * location flow. requestLocation either asks for permission, sends the user to location settings,
 * or reads a position (last known, else one fresh fix). checkFourGArea then posts that position
 * through LocationViewModel and ticks the area row on success. onActivityCreated gets the view
 * model and ticks the phone and SIM rows only when getNetworkGeneration reports "4G".
 * checkFourGArea uses viewModel, which is assigned only in onActivityCreated.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.viewmodel.LocationViewModel;
import io.reactivex.observers.DisposableSingleObserver;

public class CheckCompatibilityFragment extends BaseFragment implements LocationListener {

    /**
     * Root view kept from onCreateView; only bindViews reads it.
     */
    View rootView65;
    /**
     * Created in bindViews and replaced in requestLocationUpdates; requestLocation calls
     * getLastLocation on it, so bindViews must run first.
     */
    FusedLocationProviderClient fusedLocationClient;
    private LocationViewModel viewModel;
    private TextView phoneText, simText, areaText;

    /**
     * Tags the permission request so onRequestPermissionsResult can match the reply to it.
     */
    int requestCode = 44;
    /**
     * Receives the single fresh fix asked for by requestLocationUpdates and takes the same path as
     * a cached last location.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            checkFourGArea(location.getLatitude(), location.getLongitude());
        }
    };

    public static CheckCompatibilityFragment newInstance() {
        return new CheckCompatibilityFragment();
    }

    /**
     * True only when both coarse and fine location are granted; one without the other counts as
     * not granted.
     */
    private boolean hasLocationPermission() {
        int coarseLocationGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        return coarseLocationGranted == PackageManager.PERMISSION_GRANTED &&
                fineLocationGranted == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either GPS or the network provider being on is enough to count location as on.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void requestLocationPermissions() {
        // Asks for both permissions in one dialog, matching the both-granted rule in
        // hasLocationPermission.
        requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                requestCode);
    }


    /**
     * Only reached from requestLocation after hasLocationPermission passed, which is what the lint
     * suppression leans on.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Zero intervals plus setNumUpdates(1) ask for one high-accuracy fix as soon as possible,
        // after which updates stop.
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        // Looper.myLooper() is the calling thread's looper; here the caller is the last-location
        // completion listener, so the callback arrives on that same thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                Looper.myLooper());
    }


    /**
     * Logs four lines per network (type number, type name, subtype number, subtype name), tagged
     * "netinfo" plus its index, e.g. "netinfo0".
     */
    private void logNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (int i = 0; i < netInfo.length; i++) {
            int netType = netInfo[i].getType();
            String typeName = netInfo[i].getTypeName();
            int netSubtype = netInfo[i].getSubtype();
            String subTypeName = netInfo[i].getSubtypeName();
            Log.i("netinfo" + i, netType + "");
            Log.i("netinfo" + i, typeName);
            Log.i("netinfo" + i, netSubtype + "");
            Log.i("netinfo" + i, subTypeName);

        }

    }

    /**
     * Sends the coordinates to the server via the view model and reflects only the result on the
     * area row; the phone and SIM rows are set elsewhere.
     */
    private void checkFourGArea(double latitude, double longitude) {
        // Clears any progress indicator still showing before the overlay is shown, so they don't
        // stack.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        viewModel.updateLocation(
                RetrofitFactory.createUserServicesLoggingApi(getActivity())
                        .create(ApiService.class),
                latitude,
                longitude,
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onSuccess(OtpResponse response) {
                        // Success adds the tick drawable on the right of the area row, next to its
                        // icon on the left.
                        AppUtils.dismissTopAndGeneralProgress();
                        areaText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_4g_area_naveen, 0,
                                R.drawable.ic_checklist, 0);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppUtils.dismissTopAndGeneralProgress();
                        throwable.printStackTrace();
                        // HTTP errors are passed to ApiRequests for user-facing handling, and the
                        // area row is left without a tick.
                        ApiRequests.handleHttpError(throwable, activity);
                        // The event name is always "Throwable", taken from the class literal, so
                        // the actual error type is only visible through the message.
                        AppUtils.trackEvent(Throwable.class.getSimpleName(), throwable.getMessage());
                    }
                });
    }


    /**
     * Decides the next step in order: no permission means ask, location off means open settings,
     * otherwise read a position.
     */
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        //check if the permission is available
        if (hasLocationPermission()) {
            //check if location service is turned ON
            if (isLocationEnabled()) {
                // The cached last location can be absent, for example when the device has no
                // recent fix.
                Task<Location> locationTask = fusedLocationClient.getLastLocation();
                locationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // A failed task is treated the same as a missing location, so both fall
                        // back to a fresh single fix.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        if (location == null) {
                            requestLocationUpdates();
                        } else {
                            checkFourGArea(location.getLatitude(), location.getLongitude());

                        }
                    }
                });
                //if Location is not already turned on the Turn The Location On
            } else {
                // After the settings screen is closed, onResume calls requestLocation again once
                // location is on.
                Toast.makeText(activity, "" + getResources().getString(R.string.turn_on_location), Toast.LENGTH_LONG).show();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            //Request the location permissions
        } else {
            requestLocationPermissions();
        }

    }


    /**
     * Besides finding the three rows, this creates the location client and starts the location
     * flow, so it must run before anything calls requestLocation.
     */
    @SuppressLint("MissingPermission")
    private void bindViews(View view) {
        phoneText = view.findViewById(R.id.txt_four_g_phone);
        simText = view.findViewById(R.id.txt_four_g_sim);
        areaText = view.findViewById(R.id.txt_four_g_area);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        requestLocation();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewModel is set here, after onCreateView has already started the location flow.
        viewModel = ViewModelProviders.of(this).get(LocationViewModel.class);
        logNetworkInfo();
        // Anything other than "4G" leaves the rows unticked, including "" when coarse location is
        // denied and "Unknown" for unlisted types.
        if (this.getNetworkGeneration(activity).equals("4G")) {
            phoneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_4g_phone_naveen, 0,
                    R.drawable.ic_checklist, 0);
            simText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_4g_sim_card_naveen, 0,
                    R.drawable.ic_checklist, 0);
        } else {
            // Resets both rows to icon only, removing any tick on the right.
            phoneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_4g_phone_naveen, 0,
                    0, 0);
            simText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_4g_sim_card_naveen, 0,
                    0, 0);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView65 = inflater.inflate(R.layout.check_compatibility_fragment, container, false);
        bindViews(rootView65);
        return rootView65;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // Continues only when both coarse and fine location are granted, the same rule as
            // hasLocationPermission.
            if (hasLocationPermission()) {
                requestLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing until permission exists and the location service is on, so the prompts
        // themselves are left to requestLocation.
        if (hasLocationPermission() && isLocationEnabled()) {
            requestLocation();
        }

    }


    /**
     * Same path as locationCallback: the new position goes straight to checkFourGArea.
     */
    @Override
    public void onLocationChanged(Location location) {
        checkFourGArea(location.getLatitude(), location.getLongitude());
    }


    /**
     * Maps the telephony network type to a generation label: LTE and IWLAN give "4G", the HSPA,
     * UMTS and EVDO family give "3G", and GPRS, EDGE, CDMA, 1xRTT and iDEN give "2G".
     */
    public String getNetworkGeneration(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        int networkType = telephonyManager.getNetworkType();
        // Without coarse location the result is "" rather than a generation, so a first run before
        // the permission is granted shows no phone or SIM tick.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        } else {
            telephonyManager.getAllCellInfo();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";

                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";

            }
        }
        // Reached for any type not listed in the switch, such as an unknown type or one of the
        // newer generations.
        return "Unknown";
    }
}
