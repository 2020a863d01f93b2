/*
 * Bottom sheet that shows a game's name, description and category above a section list built from
 * the same game details. onCreateView inflates the layout, binds the views, reads both parcelables
 * from the arguments and fills the text, in that order; onViewCreated then attaches the
 * SectionAdapter. The host context must implement PaymentListener, because onAttach casts it. Play
 * forwards the game item to that listener with REDEEM_COUPON, and close dismisses the sheet.
 */
package com.ixnelin.switchmobile.views.fragments.ranking.games;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.howtojoin.SectionAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

public class GameDetailBottomSheet extends BaseBottomSheetFragment implements View.OnClickListener {

    private View rootView;
    private TextView txtGameHeading, txtSectionDesc, txtGCategoryTitle, txtGameCategory;
    private RecyclerView recyclerView;
    private GamesDetailsModel gamesDetailsResponse;
    /**
     * This is the host context, cast in onAttach; a host that does not implement PaymentListener
     * throws ClassCastException there.
     */
    private PaymentListener mListener;
    /**
     * Forwarded unchanged to the listener when play is pressed.
     */
    private GameItemModel itemDetailsResponse;

    /**
     * Both keys are the class simple names, so callers of newInstance must store the models under
     * those names.
     */
    private void loadArguments() {
        gamesDetailsResponse = (GamesDetailsModel) getArguments().getParcelable(GamesDetailsModel.class.getSimpleName());
        itemDetailsResponse = (GameItemModel) getArguments().getParcelable(GameItemModel.class.getSimpleName());
    }

    /**
     * Requires rootView to be inflated first, since every lookup goes through it.
     */
    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        txtGameHeading = rootView.findViewById(R.id.txt_title);
        txtSectionDesc = rootView.findViewById(R.id.txt_desc);
        txtGCategoryTitle = rootView.findViewById(R.id.txt_category);
        txtGameCategory = rootView.findViewById(R.id.txt_category_name);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());

        bottomSheetDialog.setCancelable(false);
        rootView.findViewById(R.id.img_close).setOnClickListener(this);
        rootView.findViewById(R.id.btn_play).setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    public static GameDetailBottomSheet newInstance(Bundle bundle) {
        GameDetailBottomSheet howToJoinFragment = new GameDetailBottomSheet();
        howToJoinFragment.setArguments(bundle);
        return howToJoinFragment;
    }

    /**
     * Requires loadArguments to have run; a missing details parcel leaves gamesDetailsResponse
     * null and makes these calls throw.
     */
    private void populateViews() {
        txtGameHeading.setText(gamesDetailsResponse.getGameName());
        txtSectionDesc.setText(gamesDetailsResponse.getGameDesc());
        txtGCategoryTitle.setText(getString(R.string.Category));
        txtGameCategory.setText(gamesDetailsResponse.getCategoryName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is captured when the fragment attaches, before onCreateView, so the click
        // and adapter code can use it.
        mListener = (PaymentListener) context;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_play:
                Bundle bundle = new Bundle();
                bundle.putParcelable(GameItemModel.class.getSimpleName(), itemDetailsResponse);
                // The game item goes to the host with the REDEEM_COUPON screen id; this sheet
                // stays open.
                mListener.onPaymentResult(AppScreen.REDEEM_COUPON, bundle);
                break;
            case R.id.img_close:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.game_detail_bottom_sheet, container, false);
        // The order matters: the views must be bound and the arguments loaded before populateViews
        // writes into the TextViews.
        bindViews();
        loadArguments();
        populateViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has loaded the arguments, so the adapter gets the parsed game
        // details and the host listener.
        SectionAdapter sectionAdapter = new SectionAdapter(getContext(), gamesDetailsResponse, mListener);
        recyclerView.setAdapter(sectionAdapter);
    }
}
