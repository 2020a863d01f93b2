/*
 * Drives a location-aware screen: on creation it asks for fine and coarse location permission
 * where the platform needs runtime grants, builds and connects a Play services client, and checks
 * the device location settings. Once the client connects with at least one location permission
 * granted, onConnected passes the cached last fix to onLastLocation and starts periodic fused
 * updates, each of which is forwarded to onLocationUpdated. Subclasses implement those two
 * callbacks. A permission result that grants everything either re-runs onConnected or reconnects
 * the client. The googleApiClient field ties these steps together, so it must be built in onCreate
 * before anything else uses it.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.ArrayList;

public abstract class BaseMapFragment extends BaseFragment implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	/**
	 * Fix fetched in onConnected and passed to onLastLocation as is, so it may be null when the
	 * provider has no cached location.
	 */
	private Location lastLocation;
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;

	/**
	 * Subset of permissionsToRequest that was not granted when onCreate ran. Only onCreate assigns
	 * it, so onRequestPermissionsResult rechecks this same list on every result.
	 */
	private ArrayList<String> requiredPermissions;
	/**
	 * Rebuilt on each permission result. The rationale dialog's OK button re-requests whatever
	 * this list holds at click time.
	 */
	private ArrayList<String> deniedPermissions = new ArrayList<>();

	private ArrayList<String> permissionsToRequest = new ArrayList<>();

	/**
	 * Returns true only when Play services report SUCCESS. Otherwise it shows the platform
	 * resolution dialog if the user can fix the problem, or finishes the host activity if not. It
	 * then returns false, so onCreate skips the settings check.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(activity);
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				googleAPI.showErrorDialogFragment(activity, result, 9000);
			} else {
				activity.finish();
			}

			return false;
		}
		return true;
	}

	/**
	 * @param permission the permission to check for granted status
	 * @return true if the permission has been granted; false otherwise.
	 */
	private boolean hasPermission(String permission) {
		// marshmallow permission checks
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * @param permissions the permissions to query
	 * @return an arraylist of the permissions that have not been granted
	 */
	private ArrayList<String> filterUngrantedPermissions(ArrayList<String> permissions) {
		// Keeps the input order; an empty input gives an empty list, which onCreate treats as
		// nothing to request.
		ArrayList<String> ungranted = new ArrayList<>();
		for (String permission : permissions) {
			if (!hasPermission(permission)) {
				ungranted.add(permission);
			}
		}
		return ungranted;
	}

	/**
	 * Builds a fresh request with 5 * 1000 ms as both the normal and the fastest interval, so
	 * fixes arrive about every five seconds. When neither location permission is granted it shows
	 * a toast and still falls through to the request. Its only caller, onConnected, has already
	 * returned in that case.
	 */
	private void startLocationUpdates() {
		locationRequest = new LocationRequest();
		locationRequest.setPriority(100);
		locationRequest.setInterval(5 * 1000);
		locationRequest.setFastestInterval(5 * 1000);
		if ((ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			Toast.makeText(activity, "" + getResources().getString(R.string.you_need_to_enable_permissions), Toast.LENGTH_SHORT).show();
		}

		// Registers this fragment as the listener, so fixes reach onLocationChanged until
		// onDestroy removes it.
		LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Called by the client once connect() succeeds, and called directly with null from
	 * onRequestPermissionsResult; the argument is not read. It proceeds when either fine or coarse
	 * location is granted, and does nothing only when both are missing.
	 */
	public void onConnected(Bundle arg0) {

		if ((ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			return;
		}

		// The client must already be connected here, which both callers ensure.
		lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
		onLastLocation(lastLocation);
		startLocationUpdates();
	}

	/**
	 * Order matters here: permissions are requested first, then the client is built and connect()
	 * started. The settings check runs last because it passes googleApiClient to the SettingsApi.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permissionsToRequest.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
		permissionsToRequest.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		requiredPermissions = filterUngrantedPermissions(permissionsToRequest);
		// Runtime requests exist only from M. Below M, hasPermission reports every permission as
		// granted, so the list is empty anyway.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& requiredPermissions.size() > 0) {
			// Request code 1011 must match the case in onRequestPermissionsResult and the
			// re-request made from the rationale dialog.
			requestPermissions(
					requiredPermissions.toArray(new String[requiredPermissions.size()]),
					1011);

		}

		GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(activity);
		apiClientBuilder.addApi(LocationServices.API);
		apiClientBuilder.addConnectionCallbacks(this);
		apiClientBuilder.addOnConnectionFailedListener(this);

		googleApiClient = apiClientBuilder.build();

		// connect() is asynchronous; onConnected or onConnectionFailed is called later.
		if (googleApiClient != null) {
			if (!googleApiClient.isConnected())
				googleApiClient.connect();
		}

		if (checkPlayServices()) {
			checkLocationSettings();
		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Listener removal and disconnect happen only while the client is connected; a client
		// still connecting is left as it is.
		if (googleApiClient != null) {
			if (googleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
				googleApiClient.disconnect();
			}
		}
	}


	/**
	 * Ignores grantResults and rechecks each required permission itself. For example, with fine
	 * denied and coarse granted, deniedPermissions becomes [fine] and the rationale path runs,
	 * even though onConnected would accept coarse alone.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1011:
				deniedPermissions.clear();
				for (String eachPermisssion : requiredPermissions) {
					if (!hasPermission(eachPermisssion)) {
						deniedPermissions.add(eachPermisssion);
					}
				}

				if (deniedPermissions.size() > 0) {
					// Only the first denied permission decides whether to show the dialog. If the
					// system says no rationale is needed, for example after a permanent denial,
					// nothing is shown and no further request is made.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& shouldShowRequestPermissionRationale(deniedPermissions.get(0))) {
						new AlertDialog.Builder(activity)
								.setMessage(getResources().getString(R.string.permissions_are_mandatory))
								.setPositiveButton(
										"" + getResources().getString(R.string.ok),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
													requestPermissions(
															deniedPermissions
																	.toArray(new String[deniedPermissions
																			.size()]),
															1011);
												}
											}
										})
								.setNegativeButton(
										"" + getResources().getString(R.string.cancel),
										null).create().show();
					}
				} else {
					// With everything granted, a connected client gets onConnected run at once;
					// otherwise connecting again leads to onConnected later.
					if (googleApiClient != null) {
						if (googleApiClient.isConnected()) {
							onConnected(null);
						} else {
							googleApiClient.connect();
						}
					}
				}
				break;
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	@Override
	public void onLocationChanged(Location location) {
		onLocationUpdated(location);
	}

	/**
	 * Receives every fused location update after onConnected has started them.
	 */
	public abstract void onLocationUpdated(Location location);

	/**
	 * Receives the cached fix once per onConnected call; the value may be null.
	 */
	public abstract void onLastLocation(Location location);

	/**
	 * Asks the SettingsApi whether the device settings satisfy a high-accuracy request with a 30 s
	 * interval and a 5 s fastest interval. The answer arrives asynchronously in the callback
	 * below.
	 */
	public void checkLocationSettings() {
		AppUtils.trackEvent("settingsrequest", "Comes");

		LocationRequest mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(30 * 1000);
		mLocationRequest.setFastestInterval(5 * 1000);


		LocationSettingsRequest.Builder builder =
				new LocationSettingsRequest.Builder()
						.addLocationRequest(mLocationRequest);

		builder.setAlwaysShow(true);


		PendingResult<LocationSettingsResult> result =
				LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

			@Override
			public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();
				result.getLocationSettingsStates();
				int input = status.getStatusCode();
				// Only two codes are handled; SUCCESS and any other code do nothing.
				switch (input) {


					// Opens the system dialog for changing settings; its outcome goes back to the
					// host activity with request code 1.
					case CommonStatusCodes.RESOLUTION_REQUIRED:
						try {
							// Ask the user to resolve the location settings problem.
							status.startResolutionForResult(activity, 1);

						} catch (IntentSender.SendIntentException e) {
							AppUtils.trackEvent("Applicationsett", e.toString());
						}

						break;

					// Reached when the settings can't be changed from a dialog; the user only sees
					// a toast.
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						Toast.makeText(activity, "" + getResources().getString(R.string.location_is_enabled), Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
	}

}
