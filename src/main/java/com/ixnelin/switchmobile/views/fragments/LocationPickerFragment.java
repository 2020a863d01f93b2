/*
 * Lets the user pick a point on a Google map, turns it into a street address in the background,
 * and saves that address to user preferences when the select button is tapped. Points come from
 * four sources: map taps, the end of a user drag, a place returned by PlacesActivity, and device
 * location fixes received while tracking is on. All of them go through moveToLocation, which
 * records selectedLatLng and starts the geocode. The trackLocation and shouldMoveCamera flags are
 * shared by these paths. googleMap stays null until onMapReady, and viewModel stays null until
 * onActivityCreated.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.LocationAddress;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.LocationViewModel2;
import com.ixnelin.switchmobile.views.activities.PlacesActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LocationPickerFragment extends BaseMapFragment
	implements OnMapReadyCallback, View.OnClickListener {
	/**
	 * Sent with the PlacesActivity request and compared in onActivityResult, so results for other
	 * requests are ignored.
	 */
	int requestCode = 1;
	private MapView mapView;
	private TextView addressText;
	private Button selectButton;
	private View rootView;
	private UiSettings uiSettings;
	private GoogleMap googleMap;
	private ImageView backImage, currentLocationButton;
	/**
	 * Set by newInstance and cleared in onDestroy only while it still refers to the fragment being
	 * destroyed, so destroying an older fragment does not clear a newer one.
	 */
	private static LocationPickerFragment instance = null;
	private LocationViewModel2 viewModel;
	private LatLng selectedLatLng;
	private Location currentLocation;
	/**
	 * While true, incoming device location fixes recenter the map. A tap or drag on the map and
	 * search results turn it off, and the current-location button turns it back on.
	 */
	private Boolean trackLocation = true;
	private Address selectedAddress = null;
	/**
	 * When true, the next moveToLocation moves the camera to zoom 16 and then resets this to
	 * false, so later moves in the same selection leave the camera alone.
	 */
	private Boolean shouldMoveCamera = true;
	private EditText searchEditText;
	public LocationPickerFragment() {
		// Required empty public constructor
	}

	public static interface LocationCallback {

	}

	private void goBack() {
		activity.onBackPressed();
	}

	/**
	 * A failed geocode clears the text and disables select but leaves selectedAddress as it was.
	 * The disabled button keeps that earlier address from being saved. The geocode blocks, so it
	 * runs off the UI thread, and an answer for a point that is no longer selected is dropped.
	 */
	private void updateAddress(LatLng latLng) {
		Schedulers.io().scheduleDirect(() -> {
			Address address = viewModel.reverseGeocode(activity, latLng);
			AndroidSchedulers.mainThread().scheduleDirect(() -> {
				// This compares references, so an equal coordinate passed to moveToLocation again
				// in a later call still counts as a different point.
				if (latLng != selectedLatLng) {
					return;
				}
				if (address != null) {
					selectedAddress = address;
					addressText.setText(address.getAddressLine(0));
					selectButton.setEnabled(true);
				} else {
					selectButton.setEnabled(false);
					addressText.setText("");
				}
			});
		});
	}

	public static LocationPickerFragment newInstance(LocationCallback
		callback) {

		instance = new LocationPickerFragment();
		return instance;

	}

	private void moveToLocation(LatLng latLng) {
		// Stored before the geocode starts, because updateAddress's callback compares its point
		// against this field.
		selectedLatLng = latLng;
		// The camera is repositioned only once per explicit selection
		if (shouldMoveCamera) {
			CameraUpdate cu = CameraUpdateFactory
				.newLatLngZoom(latLng, 16f);
			googleMap.moveCamera(cu);
			// Before onActivityCreated there is no viewModel, so the camera moves but no address
			// is looked up and the select button stays as it was.
			if (viewModel != null) {
				updateAddress(latLng);
			}
			shouldMoveCamera = false;
		} else {
			if (viewModel != null) {
				updateAddress(latLng);
			}
		}


	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		uiSettings = this.googleMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setCompassEnabled(false);
		uiSettings.setMapToolbarEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);

		this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// A tap turns tracking off and forces a camera move. For example, tapping a spot
				// recenters there at zoom 16 and then geocodes it.
				trackLocation = false;
				shouldMoveCamera = true;
				moveToLocation(latLng);
				// Shows the unselected icon because fixes no longer recenter the map.
				currentLocationButton
					.setImageResource(R.drawable
						.layer_my_location);
			}
		});
		// Only a drag by the user switches tracking off, so that new fixes do not pull the map
		// away, and the idle listener below then selects the map's current center without forcing
		// a move. The map's first load and the app's own camera moves end in an idle event too,
		// which changes nothing while tracking.
		this.googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
			@Override
			public void onCameraMoveStarted(int reason) {
				if (reason == REASON_GESTURE) {
					trackLocation = false;
					// Clearing this means the idle handler selects the dragged center without
					// snapping the zoom back to 16.
					shouldMoveCamera = false;
				}
			}
		});
		this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			@Override
			public void onCameraIdle() {
				if (!trackLocation) {
					// The camera target is the map's center, so after a drag the selected point is
					// whatever sits under the middle of the map.
					LatLng currentCenter = LocationPickerFragment.this.googleMap.getCameraPosition().target;
					moveToLocation(currentCenter);
				}
			}
		});

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewModel = ViewModelProviders.of(this).get(LocationViewModel2.class);
	}

	/** Handling intent of Places Screen */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent
		data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing result intent makes the extras lookups throw, and that is logged as an event
		// rather than crashing.
		try {
			if (requestCode == this.requestCode) {
				// Result code 1 carries the place texts and coordinates, and result code 2 carries
				// a status message shown in a toast.
				if (resultCode == 1) {
					String primaryText = data.getStringExtra("primaryText");
					String fullText = data.getStringExtra("fullText");
					LatLng LatLong = data.getParcelableExtra("latLong");

					// If fullText is missing, nothing changes. If only the coordinates are
					// missing, the text is shown and tracking is turned off, but the map does not
					// move.
					if (fullText != null) {
						searchEditText.setText(fullText);
						trackLocation = false;
						shouldMoveCamera = true;
						if (LatLong != null) {
							moveToLocation(LatLong);
							AppUtils.trackEvent("Place " +
								"onActivityResult: ", primaryText + ", " +
								LatLong.latitude + " - " + LatLong.longitude);
						}
					}
				} else if (resultCode == 2) {
					String statusCode = data.getStringExtra("statusCode");
					Toast.makeText(activity, statusCode, Toast.LENGTH_LONG)
						.show();
					AppUtils
						.trackEvent("Status " +
							"onActivityResult: ", statusCode);
				}
			}

		} catch (Exception e) {
			AppUtils.trackEvent(Exception.class
				.getSimpleName(), e.getMessage());
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.imageView2:
				goBack();
				break;
			case R.id.btn_select_location:
				// Select stays disabled until a geocode succeeds. When no address exists, the tap
				// only navigates back.
				if (selectedAddress != null) {
					// Copies the platform Address fields into the app's model, which is what
					// preferences store.
					LocationAddress locationAddress = new LocationAddress();
					locationAddress.setAddressLine(selectedAddress
						.getAddressLine(0));
					locationAddress
						.setAdmin(selectedAddress.getAdminArea());
					locationAddress
						.setCountryCode(selectedAddress.getCountryCode());
					locationAddress.setCountryName(selectedAddress
						.getCountryName());
					locationAddress
						.setFeature(selectedAddress.getFeatureName());
					locationAddress
						.setHasLatitude(selectedAddress.hasLatitude());
					locationAddress
						.setHasLongitude(selectedAddress.hasLongitude());
					locationAddress.setLatitude(selectedAddress.getLatitude());
					locationAddress.setLocality(selectedAddress.getLocality());
					locationAddress.setLongitude(selectedAddress.getLongitude
						());
					locationAddress.setPostalCode(selectedAddress.getPostalCode
						());
					locationAddress.setSub_admin(selectedAddress
						.getSubAdminArea());
					locationAddress.setThoroughfare(selectedAddress
						.getThoroughfare());
					UserPreferences.getInstance(activity).setLocationAddress(locationAddress);
				}
				goBack();
				break;
			case R.id.img_current_location:
				trackLocation = true;
				shouldMoveCamera = true;
				// With no last-known location yet, the flags are still set, so the next tracked
				// fix recenters the map with a camera move.
				if (googleMap != null && currentLocation != null) {
					moveToLocation(new LatLng(currentLocation.getLatitude(),
						currentLocation.getLongitude()));
					currentLocationButton
						.setImageResource(R.drawable
							.layer_my_location_selected);
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_maps, container, false);

		return rootView;
	}


	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle
		savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mapView = (MapView) (rootView.findViewById(R.id.map));
		addressText = rootView.findViewById(R.id.txt_location_address);
		selectButton = rootView.findViewById(R.id.btn_select_location);
		searchEditText = rootView.findViewById(R.id.edt_search);
		selectButton.setOnClickListener(this);
		selectButton.setEnabled(false);
		backImage = (ImageView) rootView.findViewById(R.id.imageView2);
		backImage.setOnClickListener(this);
		currentLocationButton = (ImageView) rootView.findViewById(R.id
			.img_current_location);
		currentLocationButton.setOnClickListener(this);

		if (mapView != null) {
			// MapView needs its host's lifecycle forwarded. Here it is created without saved state
			// and resumed at once, and onResume, onPause and onDestroyView forward the later
			// calls.
			mapView.onCreate(null);
			mapView.onResume();

			mapView.getMapAsync(this);
		}
		// The search field works as a button that opens PlacesActivity, and its answer arrives in
		// onActivityResult.
		searchEditText.setOnClickListener(v -> {
			Intent placesPickerIntent = new Intent(activity, PlacesActivity
				.class);
			startActivityForResult(placesPickerIntent, requestCode);
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onLocationUpdated(Location location) {
		try {
			if (location != null) {
				// Fixes are ignored until the map is ready and whenever the user has taken control
				// by tapping, dragging or searching.
				if (googleMap != null && trackLocation) {
					moveToLocation(new LatLng(location.getLatitude(), location
						.getLongitude()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLastLocation(Location currentLocation) {
		// Stored even when null, so the current-location button always uses the latest last-known
		// value.
		this.currentLocation = currentLocation;
		if (currentLocation != null) {
			if (googleMap != null && trackLocation) {
				moveToLocation(new LatLng(currentLocation.getLatitude(),
					currentLocation.getLongitude()));
			}
		}
	}

}
