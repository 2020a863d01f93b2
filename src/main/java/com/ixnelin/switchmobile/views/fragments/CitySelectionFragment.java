/*
 * Shows a non-cancelable bottom sheet where the user types a city name, searches it on the server
 * and picks one result for a caller-supplied listener. Typing three or more characters calls
 * searchCities, which asks CityViewModel to load matches and feeds them to CityAdapter; shorter
 * input empties the list. A tap on a row reaches onCityClick, which passes the city to the
 * listener and dismisses the sheet. When the "coverage_area" argument is set, initViews retitles
 * the sheet and onStart stretches it to full height, while onCreateDialog keeps the sheet expanded
 * whenever it collapses or is dragged.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.CityAdapter;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.CityModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.viewmodel.CityViewModel;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class CitySelectionFragment extends BaseBottomSheetFragment implements View.OnClickListener, CityAdapter.OnCityClickListener {
    View rootView;
    /**
     * Callback given to newInstance; onCityClick checks it for null before using it.
     */
    OnCitySelectedListener listener4;
    /**
     * Action bar height in pixels, resolved in onStart only in coverage mode and then subtracted
     * from the sheet height to get the peek height.
     */
    Integer actionBarHeight = null;
    /**
     * Set in initViews when the arguments ask for coverage mode; read in onStart to decide whether
     * to resize the sheet.
     */
    Boolean isCoverageArea = false;
    private CityViewModel cityViewModel;
    private TextView titleView;
    private RecyclerView cityRecycler;
    private CityAdapter cityAdapter;
    private EditText searchInput;
    ImageView closeButton;
    /**
     * List handed to the adapter at construction; the short-query branch clears it and passes it
     * back to show an empty list.
     */
    private List<CityModel> cities = new ArrayList<CityModel>();

    /**
     * Results arrive asynchronously through the observer: a non-empty list replaces the adapter
     * rows, and an empty or null one leaves the rows unchanged and shows a "no city found" toast.
     * Failures go to the shared HTTP error handler. The query is sent trimmed but otherwise as
     * typed, not in the capitalised form used for highlighting.
     */
    private void searchCities(String query) {
        cityViewModel.loadCities(RetrofitFactory
                .createUserServicesLoggingApi(activity)
                .create(ApiService.class), query, CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<CityModel>>() {
            @Override
            public void onError(Throwable e) {
                ApiRequests.handleHttpError(e, activity);
            }

            @Override
            public void onSuccess(List<CityModel> cityModels) {
                try {
                    if (cityModels != null && cityModels.size() != 0) {
                        cityAdapter.setCities(cityModels);
                    } else {
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.msg_toast_nocity_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancel is disabled, so back presses and outside taps do not close the sheet; in this class
     * only the close icon and a city pick call dismiss. A null args bundle leaves the arguments
     * unset.
     */
    public static CitySelectionFragment newInstance(Bundle args, OnCitySelectedListener listener) {
        CitySelectionFragment instance = new CitySelectionFragment();
        instance.setCancelable(false);
        if (args != null)
            instance.setArguments(args);
        instance.listener4 = listener;
        return instance;
    }

    private void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.textView);
        Bundle extras = this.getArguments();
        // The default is the City string, so a missing key never matches and the normal title is
        // kept; only the exact value "coverage_area" switches the title and sets isCoverageArea.
        if (extras != null && extras.getString("coverage_area", activity.getResources()
                .getString(R.string.City)).equals("coverage_area")) {
            titleView.setText(getResources().getString(R.string.coverage_area));
            isCoverageArea = true;
        }
        cityRecycler = rootView.findViewById(R.id.recycler_city_sub_district);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        cityRecycler.setLayoutManager(layoutManager);
        searchInput = rootView.findViewById(R.id.edt_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any exception in the watcher body is caught and only printed, so it does not
                // propagate out of the text watcher.
                try {
                    // Queries under three trimmed characters never reach the server. For "  paRIS
                    // " the trimmed text "paRIS" becomes the highlight "Paris", while searchCities
                    // still receives "paRIS".
                    if (searchInput.getText().toString().trim().length() >= 3) {
                        String query = searchInput.getText().toString().trim().substring(0, 1).toUpperCase() + searchInput.getText().toString().trim().substring(1).toLowerCase();
                        cityAdapter.setHighlight(query);
                        searchCities(searchInput.getText().toString().trim());
                    } else if (searchInput.getText().toString().trim().length() < 3) {
                        cities.clear();
                        cityAdapter.setCities(cities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        closeButton = rootView.findViewById(R.id.img_close);
        titleView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The adapter is built over the same cities list that the short-query branch clears, with
        // this fragment as its row click listener.
        cityAdapter = new CityAdapter(activity, cities, this);
        cityRecycler.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        // Opens the keyboard on the search box so the user can type straight away.
        AppUtils.showKeyboard(searchInput, activity);
    }

    @Override
    public void onCityClick(CityModel city) {
        if (listener4 != null) {
            listener4.onCityPicked(city);
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is obtained here, after onCreateView, so searchCities works only once
        // this has run; it is first needed when the user types.
        cityViewModel = ViewModelProviders.of(this).get(CityViewModel.class);
    }

    @Override
    public void onClick(View v) {

        // Only the close icon has a case; the title view is also registered with this listener,
        // but its clicks fall through with no effect.
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.city_or_sub_dist_fragment, container, false);
        ConstraintLayout cl = rootView.findViewById(R.id.main_constraint);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int tenPercentage = displayMetrics.heightPixels / 100;
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only in coverage mode; in normal mode the sheet keeps its default size.
        if (isCoverageArea) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                // Makes the bottom sheet container fill the window height.
                bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            TypedValue tv = new TypedValue();
            // Converts the theme's actionBarSize attribute to pixels; the resolve call returns
            // false when the theme does not define it, and the field is then left unchanged.
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            // Posted so it runs after layout, when the root's measured height is known. The root's
            // parent must sit in a CoordinatorLayout with a BottomSheetBehavior. The peek height
            // is the measured height minus the action bar: for example, 1800 px minus 168 px gives
            // a 1632 px peek.
            rootView.post(() -> {
                View parent = (View) rootView.getParent();
                View bottomSheetFrame = parent.findViewById(R.id.include3);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior<View> behaviour = (BottomSheetBehavior<View>) params.getBehavior();
                behaviour.setPeekHeight(rootView.getMeasuredHeight() - actionBarHeight);
            });

        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Configures the dialog the base class creates, which must be a BottomSheetDialog for the
        // cast to succeed.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // On show, the sheet is expanded, and a callback snaps it back to expanded whenever it
        // starts dragging or collapses, so the user cannot pull it down to a smaller state.
        // Hidden, expanded and settling states are left alone.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View view, float slideOffset) {

                    }

                    @Override
                    public void onStateChanged(@NonNull View view, int newState) {
                        switch (newState) {
                            case BottomSheetBehavior.STATE_HIDDEN:
                                break;
                            case BottomSheetBehavior.STATE_EXPANDED:
                                break;
                            case BottomSheetBehavior.STATE_COLLAPSED: {
                                BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                            break;
                            case BottomSheetBehavior.STATE_DRAGGING: {
                                BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                            break;
                            case BottomSheetBehavior.STATE_SETTLING:
                                break;
                        }
                    }
                });
            }
        });
        return dialog;

    }


    /**
     * Receives the city the user tapped; it is called before the sheet dismisses itself.
     */
    public interface OnCitySelectedListener {
        void onCityPicked(CityModel city);
    }
}
