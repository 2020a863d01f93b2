/*
 * Shows a map on which the user picks a point, looks up the street address for that point and
 * returns it to the calling activity as a result. Device locations from the location callbacks,
 * map taps, finished drags and places picked in PlacesActivity all pass through moveCameraTo. That
 * method records the point as currentLatLng and starts a background geocoder lookup, whose answer
 * fills the address text and enables the select button. Two flags steer this:
 * followCurrentLocation decides whether device locations are used at all, and shouldMoveCamera
 * decides whether the next point also recentres the camera. The activity finishes with one of
 * three custom result codes.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.LocationAddress;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own map-ready callback and as the click listener for the select, back and
 * current-location buttons; onCreate registers it for both, and onClick dispatches on the view ID.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {
    private MapView mapView;
    private UiSettings uiSettings;
    /**
     * True while incoming device locations should reposition the map. A tap or drag on the map and
     * a picked place clear it, and only the current-location button sets it again.
     */
    private Boolean followCurrentLocation =Boolean.TRUE;
    private GoogleMap googleMap;
    /**
     * Holds the point most recently handed to moveCameraTo. updateAddress compares it by reference
     * with the point a lookup started for, so only the newest call's answer reaches the screen.
     */
    private LatLng currentLatLng;
    /**
     * Holds the last address that a lookup returned for the current point, and onClick copies it
     * into the result. It starts null, which makes the select button return resultNoAddress; a
     * later failed lookup leaves it as it was and disables the button instead.
     */
    private Address selectedAddress = null;
    private Button selectButton;
    private ImageView currentLocationButton;
    private TextView addressText;
    private EditText searchEditText;
    private ImageView backButton;
    /**
     * When true, the next moveCameraTo also recentres the camera and then clears this flag. Taps,
     * picked places and the current-location button set it; a drag gesture clears it so the camera
     * stays where the user left it.
     */
    private  Boolean shouldMoveCamera = Boolean.TRUE;
    /**
     * These are custom result codes the caller must match: 400 carries a locationAddress extra,
     * 300 means select was pressed with no address yet, and 200 means the user backed out. None of
     * them equals Activity.RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    private  final  Integer resultAddressFound = 400;
    private  final Integer resultNoAddress = 300;
    private final  Integer resultCancelled = 200;
    /**
     * Set only by onLocationUpdated, not by onInitialLocation; the current-location button moves
     * the camera only once this is non-null.
     */
    private Location lastLocation;

    /**
     * The select button is enabled only when the lookup for this point returned an address. The
     * lookup blocks, so it runs off the UI thread, and an answer for a point that is no longer the
     * current one is dropped.
     */
    private void updateAddress(LatLng latLng){
        // Geocoder.getFromLocation blocks on I/O, so it runs on the RxJava io scheduler, and the
        // views are then touched only from the main thread.
        Schedulers.io().scheduleDirect(() -> {
            Address address = getAddressFromLatLng(this,latLng);

            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                // This is an identity check, not equals: each moveCameraTo call stores the very
                // object it passes here, so a slow answer for a point the user has left is
                // ignored. Example: a drag ends at A and its lookup starts; a tap at B replaces
                // currentLatLng; A's answer then fails this check and is dropped.
                if (latLng != currentLatLng){
                    return;
                }
                if (address != null){
                    selectedAddress = address;
                    addressText.setText(address.getAddressLine(0));
                    selectButton.setEnabled(true);
                }else {
                    selectButton.setEnabled(false);
                    addressText.setText("");
                }
            });
        });

    }
    /**
     * Every new point goes through here and becomes currentLatLng before its lookup starts, which
     * the staleness check in updateAddress relies on. The camera moves only when shouldMoveCamera
     * is set, but the address is looked up again either way.
     */
    private void moveCameraTo(LatLng latLng) {
        currentLatLng = latLng;

        // Only the first position after a reset moves the camera; later ones just refresh the address
        if (shouldMoveCamera){
            // Each move made from here resets the zoom to 16, replacing whatever zoom the user
            // had.
            com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 16);
            googleMap.moveCamera(cameraUpdate);
            updateAddress(latLng);
            shouldMoveCamera = Boolean.FALSE;
        }else {
            updateAddress(latLng);
        }
    }

    @Override
    public void onInitialLocation(Location location) {
        // Locations that arrive before onMapReady has stored googleMap are ignored. So are all
        // locations after a tap, drag or picked place, until the current-location button sets
        // followCurrentLocation again.
        if (location!=null && googleMap!=null && followCurrentLocation){
            moveCameraTo( new LatLng(location.getLatitude(),location.getLongitude()));
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Stored before the checks, so the current-location button has a fix even while the map is
        // not following.
        this.lastLocation = location;
        // While following, the first call after the button has reset shouldMoveCamera moves the
        // camera. Later updates reach moveCameraTo with that flag already false, so they only
        // refresh the address for the new fix.
        if (location!=null && googleMap!=null && followCurrentLocation){
            moveCameraTo( new LatLng(location.getLatitude(),location.getLongitude()));
        }
    }


    /**
     * Asks for at most one address and blocks until the geocoder answers. It returns null when the
     * list is null or empty or an IOException is thrown, and updateAddress then clears the text
     * and disables the select button.
     */
    public Address getAddressFromLatLng(Context context, LatLng latLng){
        Address address = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses =
                    geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        uiSettings = this.googleMap.getUiSettings();

        // The map's own zoom, compass, toolbar and my-location controls are turned off; recentring
        // is done through the img_current_location button in onClick.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap pins the chosen point: following stops, so later device locations no
                // longer move the map. shouldMoveCamera is set so this call recentres on the tap,
                // and the icon switches to its unselected drawable.
                followCurrentLocation = Boolean.FALSE;
                shouldMoveCamera = Boolean.TRUE;
                moveCameraTo(latLng);
                currentLocationButton.setImageResource(R.drawable.layer_my_location);
            }
        });

        // Only a drag by the user stops following, and the idle event that ends it then takes the
        // camera's centre without moving the camera. The map's first load and the app's own
        // camera moves end in an idle event too, which changes nothing while following.
        this.googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (reason == REASON_GESTURE) {
                    followCurrentLocation = Boolean.FALSE;
                    shouldMoveCamera = Boolean.FALSE;
                }
            }
        });

        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // While not following, each idle event takes the camera centre as the chosen
                // point. After a drag shouldMoveCamera is false, so moveCameraTo only refreshes
                // the address; after a tap or picked place, the call that moved the camera has
                // already cleared it.
                if (!followCurrentLocation) {
                    LatLng currentLatlng = googleMap.getCameraPosition().target;
                    moveCameraTo(currentLatlng);
                }
            }
        });


    }
    /**
     * This is the request code for PlacesActivity, and onActivityResult handles only results that
     * carry it.
     */
    int placesRequestCode = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (requestCode == placesRequestCode) {

                // As read here, result code 1 brings primaryText, fullText and a latLong
                // parcelable, and code 2 brings a statusCode string that is shown as a toast.
                if (resultCode == 1) {

                    // Extract name and address from the intent
                    String primaryText = intent.getStringExtra("primaryText");
                    String fullText = intent.getStringExtra("fullText");
                    LatLng latLng = intent.getParcelableExtra("latLong");
                    // Without fullText nothing changes. With fullText but no latLng, the search
                    // text and flags change while the camera and address stay as they were;
                    // shouldMoveCamera stays set, so the next point recentres the camera.
                    if (fullText!=null){
                        searchEditText.setText(fullText);
                        followCurrentLocation = Boolean.FALSE;
                        shouldMoveCamera  = Boolean.TRUE;
                        if (latLng!=null){
                            moveCameraTo(latLng);
                            AppUtils.trackEvent("Place onActivityResult: ",primaryText+", "+ latLng.latitude+" - "+latLng.longitude);
                        }
                    }
                }
                else if (resultCode == 2) {
                    String statusCode = intent.getStringExtra("statusCode");
                    Toast.makeText(this,statusCode, Toast.LENGTH_LONG).show();
                    AppUtils.trackEvent("Status onActivityResult: ",statusCode);
                }
            }
        }
        catch (Exception e){
            // Any exception, including the NullPointerException from getStringExtra on a null
            // intent, becomes a tracked event instead of crashing the activity.
            AppUtils.trackEvent(Exception.class.getSimpleName(),e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not call super; it sets resultCancelled itself and finishes, like the back
        // image in onClick, so the caller sees 200 rather than RESULT_CANCELED.
        Intent data = new Intent();
        setResult(resultCancelled, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_select_location:
                // The platform Address is copied field by field into the app's LocationAddress
                // model, which is what goes back in the locationAddress extra.
                if (selectedAddress != null){
                    LocationAddress locationAddress = new LocationAddress();
                    locationAddress.setAddressLine(selectedAddress.getAddressLine(0));
                    locationAddress.setAdmin(selectedAddress.getAdminArea());
                    locationAddress.setCountryCode(selectedAddress.getCountryCode());
                    locationAddress.setCountryName(selectedAddress.getCountryName());
                    locationAddress.setFeature(selectedAddress.getFeatureName());
                    locationAddress.setHasLatitude(selectedAddress.hasLatitude());
                    locationAddress.setHasLongitude(selectedAddress.hasLongitude());
                    locationAddress.setLatitude(selectedAddress.getLatitude());
                    locationAddress.setLocality(selectedAddress.getLocality());
                    locationAddress.setLongitude(selectedAddress.getLongitude());
                    locationAddress.setPostalCode(selectedAddress.getPostalCode());
                    locationAddress.setSub_admin(selectedAddress.getSubAdminArea());
                    locationAddress.setThoroughfare(selectedAddress.getThoroughfare());

                    Intent data = new Intent();
                    data.putExtra("locationAddress",locationAddress);
                    setResult(resultAddressFound, data);
                }else {
                    Intent data = new Intent();
                    setResult(resultNoAddress, data);
                }
                finish();
                break;
            case R.id.imageView2:
                Intent data = new Intent();
                setResult(resultCancelled, data);
                finish();
                break;
            case R.id.img_current_location:
                // Following resumes even when no location is known yet. In that case the camera
                // and icon stay as they are, and the next onLocationUpdated moves the camera
                // because shouldMoveCamera is now true.
                followCurrentLocation = Boolean.TRUE;
                shouldMoveCamera = Boolean.TRUE;
                if (googleMap!=null){
                    if (lastLocation!=null ){
                        moveCameraTo( new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude()));
                        currentLocationButton.setImageResource(R.drawable.layer_my_location_selected);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_maps);
        getSupportActionBar().hide();
        addressText = (TextView) findViewById(R.id.txt_location_address);
        selectButton = (Button) findViewById(R.id.btn_select_location);
        searchEditText = (EditText) findViewById(R.id.edt_search);
        selectButton.setOnClickListener(this);
        // The button stays disabled until a lookup succeeds for the current point.
        selectButton.setEnabled(false);
        backButton = (ImageView) findViewById(R.id.imageView2);
        backButton.setOnClickListener(this);
        currentLocationButton = (ImageView) findViewById(R.id.img_current_location);
        currentLocationButton.setOnClickListener(this);
        AppUtils.setStatusBarStyle(backButton,MapsActivity.this, AppScreen.DFAULT);

        mapView =  findViewById(R.id.map);
        if(mapView!=null){
            // The map view gets a null bundle, so no map state is restored on recreation;
            // getMapAsync later calls onMapReady on this activity.
            mapView.onCreate(null);
            mapView.onResume();
            mapView.getMapAsync(this);
        }
        // Tapping the search field starts PlacesActivity for a result, and the pick arrives in
        // onActivityResult.
        searchEditText.setOnClickListener(v->{
            Intent i = new Intent(MapsActivity.this, PlacesActivity.class);
            startActivityForResult(i, placesRequestCode);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // MapView does not follow the activity lifecycle by itself, so each callback is forwarded
        // to it; pause and destroy reach the map before super runs.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
