/*
 * Presents a bottom sheet listing categories, filter options or six fixed sort options, depending
 * on the arguments bundle. onCreateView runs loadArguments and then initViews, which picks a
 * default selection, sets the heading and builds the adapter. onViewCreated attaches that adapter.
 * A pick comes back through onSortSelected, which reports it to the host activity's
 * DealsFragment2.CategoryListener, captured in onAttach, and closes the sheet. onCreateDialog
 * opens the sheet fully expanded and not hideable by dragging, and both factories make it
 * non-cancelable, so closing it takes the close button or a selection.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.SortByAdapter;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;
import com.ixnelin.switchmobile.model.deals.FilterModel;
import com.ixnelin.switchmobile.viewmodel.NotificationViewModel;
import com.ixnelin.switchmobile.views.fragments.deals.DealsFragment2;

import java.util.ArrayList;
import java.util.List;

public class SortByBottomSheet extends BaseBottomSheetFragment implements View.OnClickListener, SortByAdapter.SortByListener {
    TextView heading;
    ImageView closeButton;
    RecyclerView recyclerView;
    View rootView;
    private SortByAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onAttach by casting the context, so the hosting activity must implement
     * DealsFragment2.CategoryListener or attaching throws ClassCastException.
     */
    DealsFragment2.CategoryListener listener12;
    ArrayList<CategoryDetailsModel> categories = new ArrayList<>();
    ArrayList<FilterModel> filters = new ArrayList<>();
    /**
     * Filled in the constructor, so every new sheet starts with the same six options, none
     * selected.
     */
    List<SortOption> sortOptions;

    public SortByBottomSheet() {
        sortOptions = new ArrayList<>();
        sortOptions.add(new SortOption("Latest"));
        sortOptions.add(new SortOption("Popularity"));
        sortOptions.add(new SortOption("Low to high Points"));
        sortOptions.add(new SortOption("High to low Points"));
        sortOptions.add(new SortOption("Low to high Ruby"));
        sortOptions.add(new SortOption("High to low Ruby"));
    }

    /**
     * The bundle keys are the simple class names; if both keys are present only categories are
     * read, and filters stays the empty list from its initializer.
     */
    private void loadArguments() {
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey(CategoryDetailsModel.class.getSimpleName())) {
            categories = getArguments().getParcelableArrayList(CategoryDetailsModel.class.getSimpleName());
        } else if (getArguments().containsKey(FilterModel.class.getSimpleName())) {
            filters = getArguments().getParcelableArrayList(FilterModel.class.getSimpleName());
        }
    }

    public static SortByBottomSheet newInstance() {
        SortByBottomSheet fragment = new SortByBottomSheet();
        // Non-cancelable means back presses and taps outside do not dismiss the sheet.
        fragment.setCancelable(false);
        return fragment;
    }
    public static SortByBottomSheet newInstanceWithArgs(Bundle bundle)
    {
        SortByBottomSheet fragment =  new SortByBottomSheet();
        // The bundle is read later by loadArguments, so it must hold a parcelable list under the
        // CategoryDetailsModel or FilterModel simple name.
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        return fragment;
    }

    private void initViews(View view) {
        closeButton = view.findViewById(R.id.img_close);
        heading = view.findViewById(R.id.sortby_heading1);
        recyclerView = view.findViewById(R.id.recyclerView);
        new BottomSheetDialog(activity);
        closeButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager((getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Select the first entry of each list when none is selected yet
        Boolean categoryBoolean = false;
        // The scan does not stop at the first hit or clear other flags; with three categories none
        // selected, index 0 becomes selected, while if index 2 is already selected nothing
        // changes.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getSelectedItem()) {
                categoryBoolean = true;
            }
        }
        if (categoryBoolean == false) {
            if (categories.size() > 0) {
                categories.get(0).setSelectedItem(true);
            }
        }

        Boolean sortBoolean = false;
        // On a fresh instance no option is selected yet, so "Latest" at index 0 becomes the
        // default.
        for (int i = 0; i < sortOptions.size(); i++) {
            if (sortOptions.get(i).isSelected()) {
                sortBoolean = true;
            }
        }
        if (sortBoolean == false) {
            if (sortOptions.size() > 0) {
                sortOptions.get(0).setSelected(true);
            }
        }

        Boolean filterBoolean = false;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getSelectedItem()) {
                filterBoolean = true;
            }
        }
        if (filterBoolean == false) {
            if (filters.size() > 0) {
                filters.get(0).setSelectedItem(true);
            }
        }

        // Categories take priority and get the Category heading; otherwise filters get the sort_by
        // heading. With neither, the sort options use the other adapter constructor and the
        // heading keeps its layout text.
        if (categories.size() != 0) {
            heading.setText(getString(R.string.Category));
            adapter = new SortByAdapter(activity, categories, filters, SortByBottomSheet.this);
        } else if (filters.size() != 0) {
            heading.setText(getString(R.string.sort_by));
            adapter = new SortByAdapter(activity, categories, filters, SortByBottomSheet.this);
        } else {
            adapter = new SortByAdapter(activity, sortOptions, SortByBottomSheet.this);
        }
    }

    @Override
    public void onSortSelected(final CategoryDetailsModel categoryModel, final FilterModel filterModel, int position) {
        // With both models null nothing is reported, but the sheet is still dismissed below.
        if (categoryModel != null) {
            listener12.onCategoryFilterSelected(categoryModel, filterModel);
        } else if (filterModel != null) {
            listener12.onCategoryFilterSelected(categoryModel, filterModel);
        }
       dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NotificationViewModel notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener12 = (DealsFragment2.CategoryListener) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // loadArguments must run before initViews, because initViews reads categories and filters
        // to choose defaults and the adapter.
        rootView = inflater.inflate(R.layout.sort_by_fragment, container, false);
        loadArguments();
        initViews(rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter built in initViews is attached here, after the view exists.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast assumes the superclass creates a BottomSheetDialog, as the material
        // bottom-sheet fragment does.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The design_bottom_sheet container is looked up in onShow because the dialog's
                // view hierarchy is only in place once it is shown.
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                // Skipping the collapsed state keeps the sheet from stopping at a half-open height
                // when dragged.
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        });
        return dialog;
    }

    /**
     * One fixed sort choice: name is the label passed in by the constructor, and selected is the
     * flag initViews reads and sets when choosing a default.
     */
    public class SortOption {
        private boolean selected = false;
        private String name;

        public SortOption(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
