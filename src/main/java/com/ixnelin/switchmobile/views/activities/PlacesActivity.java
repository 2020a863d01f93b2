/*
 * Sets up a Places client, then answers each edit of the search box with an autocomplete query
 * whose predictions fill the adapter. Tapping a prediction fetches that place's location and
 * finishes the screen. One session token is created in onCreate and shared by every autocomplete
 * request and by the final fetch, so they form a single search session. A failed client set-up,
 * query or fetch ends the screen through returnError instead of showing an error in place.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.AddressSuggestionAdapter;

import java.util.Collections;

/**
 * Place search for the map screens: the typed text is looked up with the Places service (in
 * Indonesia) and the suggestions are listed. A picked suggestion returns result 1 with
 * "primaryText", "fullText" and its "latLong"; a failed look-up returns result 2 with
 * "statusCode", as does a device where the Places service cannot be set up. Back returns
 * RESULT_CANCELED.
 */
public class PlacesActivity extends AppCompatActivity implements AddressSuggestionAdapter.OnPredictionClickListener {
    public static final int RESULT_PLACE = 1;
    public static final int RESULT_ERROR = 2;

    private PlacesClient placesClient;
    private AutocompleteSessionToken sessionToken;
    private AddressSuggestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Initialisation is skipped when it has already happened in this process; the API key
        // comes from string resources.
        try {
            if (!Places.isInitialized()) {
                Places.initializeWithNewPlacesApiEnabled(getApplicationContext(), getString(R.string.google_maps_key));
            }
            placesClient = Places.createClient(this);
        } catch (RuntimeException | LinkageError e) {
            // The Places service cannot be set up on this device: the caller gets the error result.
            returnError(new IllegalStateException("Places service unavailable: " + e, e));
            // Returning here stops onCreate before the list and the search box are wired, since
            // the activity is already finishing.
            return;
        }
        // Created once, so all lookups made while this screen is open share the same session.
        sessionToken = AutocompleteSessionToken.newInstance();

        adapter = new AddressSuggestionAdapter();
        adapter.setListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_places);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        ImageView back = findViewById(R.id.img_back);
        back.setOnClickListener(v -> onBackPressed());

        EditText searchText = findViewById(R.id.edt_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so input made only of spaces clears the list without
                // sending a request.
                String query = s.toString().trim();
                if (query.isEmpty()) {
                    adapter.setPredictions(Collections.<AutocompletePrediction>emptyList());
                } else {
                    // Every edit sends its own request, and each reply replaces the whole list
                    // when it arrives.
                    search(query);
                }
            }
        });
    }

    private void search(String query) {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(sessionToken)
                .setCountries("ID")
                .setQuery(query)
                .build();
        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(response -> adapter.setPredictions(response.getAutocompletePredictions()))
                .addOnFailureListener(this::returnError);
    }

    @Override
    public void onPredictionClick(AutocompletePrediction prediction) {
        // Only the LOCATION field is requested, since the location is the only place data returned
        // to the caller.
        FetchPlaceRequest request = FetchPlaceRequest.builder(prediction.getPlaceId(),
                Collections.singletonList(Place.Field.LOCATION)).setSessionToken(sessionToken).build();
        placesClient.fetchPlace(request)
                .addOnSuccessListener(response -> {
                    Intent data = new Intent();
                    // Passing null as the style gives the plain text with no highlight spans.
                    data.putExtra("primaryText", prediction.getPrimaryText(null).toString());
                    data.putExtra("fullText", prediction.getFullText(null).toString());
                    // The location is stored as a Parcelable LatLng extra.
                    data.putExtra("latLong", response.getPlace().getLocation());
                    setResult(RESULT_PLACE, data);
                    finish();
                })
                .addOnFailureListener(this::returnError);
    }

    private void returnError(Exception e) {
        // An ApiException becomes the name of its CommonStatusCodes code; any other exception
        // gives its message, and String.valueOf turns a null message into the text "null".
        String statusCode = e instanceof ApiException
                ? CommonStatusCodes.getStatusCodeString(((ApiException) e).getStatusCode())
                : String.valueOf(e.getMessage());
        Intent data = new Intent();
        data.putExtra("statusCode", statusCode);
        setResult(RESULT_ERROR, data);
        // Finishing here also ends a search that is still in progress, since the caller already
        // has the error result.
        finish();
    }
}
