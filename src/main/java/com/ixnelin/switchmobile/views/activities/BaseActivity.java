/*
 * Base screen for activities that need the device location. On creation it asks for fine and
 * coarse location permission when either is missing. It then builds and connects a Play Services
 * client for the location API and, if Play Services is usable, checks the device location
 * settings. Once the client connects with a location permission held, onConnected passes the last
 * known fix to onInitialLocation and starts updates, each of which reaches onLocationUpdated. A
 * later permission grant reruns onConnected or connects the client, and onDestroy removes updates
 * and disconnects.
 */
package com.ixnelin.switchmobile.views.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.ArrayList;

public abstract class BaseActivity extends BaseActivity2 implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Location lastLocation;
    /**
     * Permissions still denied after the latest 1011 result; rebuilt on each result and reused
     * when the rationale dialog asks again.
     */
    private ArrayList<String> pendingPermissions = new ArrayList<>();
    private ArrayList<String> requiredPermissions = new ArrayList<>();
    /**
     * Set once in onCreate and null before it; onRequestPermissionsResult rechecks this list
     * rather than the arrays the system passes in.
     */
    private ArrayList<String> missingPermissions;

    /**
     * Returns false for any status other than SUCCESS. A status the user can fix shows the Play
     * Services error dialog with request code 9000, and any other status finishes the activity. In
     * both cases onCreate skips the settings check.
     */
    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.showErrorDialogFragment(this, result, 9000);
            } else {
                finish();
            }
            return false;
        }

        return true;
    }

    /**
     * Below API 23 permissions are granted at install time, so every permission counts as held
     * there.
     */
    private boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }

        return true;
    }

    /**
     * Keeps input order; for example, on API 23+ with only coarse granted, [FINE, COARSE] yields
     * [FINE].
     */
    private ArrayList<String> filterMissingPermissions(ArrayList<String> permissions) {
        ArrayList<String> missingPermissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                missingPermissionList.add(permission);
            }
        }
        return missingPermissionList;
    }

    /**
     * Builds a high-accuracy request with interval and fastest interval both 5000 ms, so fixes
     * arrive about every five seconds. This activity is registered as the listener, so each fix
     * enters onLocationChanged. Needs a connected client, which holds when called from
     * onConnected.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
               && androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(BaseActivity.this, "" + getResources().getString(R.string.you_need_to_enable_permissions)
                    , Toast.LENGTH_SHORT).show();
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * Asks the settings API whether the device settings meet a high-accuracy request (30000 ms
     * interval, 5000 ms fastest). The answer arrives asynchronously. RESOLUTION_REQUIRED opens the
     * system settings dialog with request code 1, and SETTINGS_CHANGE_UNAVAILABLE shows a toast.
     * Any other code, success included, does nothing.
     */
    public void requestLocationSettings() {
        AppUtils.trackEvent("settingsrequest", "Comes");
        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(30000);
        request.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(request);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
                locationSettingsResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Asks the user to change the location settings
                            status.startResolutionForResult(BaseActivity.this, 1);
                        } catch (IntentSender.SendIntentException exception) {
                            // A failed launch is only tracked; the user sees nothing.
                            AppUtils.trackEvent("Applicationsett", exception.toString());
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Toast.makeText(BaseActivity.this, "" + getResources().getString(R.string.location_is_enabled)
                                , Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Runs when the client connects, and again from onRequestPermissionsResult with a null bundle.
     * It returns early unless at least one of fine or coarse location is granted, since both
     * location calls below need one. getLastLocation can yield null when no fix is cached, and
     * that value goes to onInitialLocation unchanged.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if ((androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
               return;
        }
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        onInitialLocation(lastLocation);
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects only when the client reports it is not connected.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.reconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * The permission request is asynchronous, so the client connects while the dialog is open. If
     * it connects before a grant, onConnected returns early and the grant branch of
     * onRequestPermissionsResult starts location later. Request code 1011 routes the answer to
     * that handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request permission to access location - the onRequestPermissionsResult method will
        // be called to handle the response
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        missingPermissions = filterMissingPermissions(requiredPermissions);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && missingPermissions.size() > 0) {
            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 1011);
        }

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        googleApiClient = builder.build();

        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }

        // When this is false, isPlayServicesAvailable has already shown an error dialog or
        // finished the activity.
        if (isPlayServicesAvailable()) {
            requestLocationSettings();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Updates are only registered on a connected client, so a disconnected client has nothing
        // to remove.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        onLocationUpdated(location);
    }

    /**
     * Acts only on code 1011, from onCreate or from the rationale dialog. If any permission is
     * still denied and the system advises a rationale, a dialog offers to ask again. Without a
     * rationale, for example after "don't ask again", nothing more happens. When all are granted,
     * location starts at once through onConnected if the client is connected, or otherwise by
     * connecting, which later calls onConnected.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1011) {
            pendingPermissions.clear();
            for (String permission : missingPermissions) {
                if (!hasPermission(permission)) {
                    pendingPermissions.add(permission);
                }
            }

            if (pendingPermissions.size() > 0) {
                boolean showRationale = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only the first pending permission decides; with pending [FINE, COARSE], only
                    // FINE is checked.
                    showRationale = shouldShowRequestPermissionRationale(pendingPermissions.get(0));
                }

                if (showRationale) {
                    new AlertDialog.Builder(this)
                            .setMessage(getResources().getString(R.string.permissions_are_mandatory))
                            .setPositiveButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Reissues the request with the same code, so the
                                                // answer loops back into this method.
                                                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 1011);
                                            }
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancle), null)
                            .create()
                            .show();
                }
            } else {
                // Start listening for location updates
                if (googleApiClient != null) {
                    if (googleApiClient.isConnected()) {
                        onConnected(null);
                    } else {
                        googleApiClient.connect();
                    }
                }
            }
        }
    }

    /**
     * Called once per connection with the last cached fix, which may be null.
     */
    public abstract void onInitialLocation(Location location);
    public abstract void onLocationUpdated(Location location);
}
