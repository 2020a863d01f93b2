/*
 * Shows a horizontal list of e-vouchers, with a confirmation dialog for redeeming one. The adapter
 * is built in onCreateView, and its redeem callback opens the dialog. The adapter is attached to
 * the RecyclerView in onViewCreated. The dialog is kept in voucherDialog so that onClick can close
 * it from any of its three buttons. "Further" also moves on to the GoPay credit screen.
 * onDestroyView dismisses any dialog still open.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.EVoucherAdapter;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel.SpareViewModel;

public class EVoucherFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private EVoucherAdapter adapter;

    private AlertDialog voucherDialog;

    public static EVoucherFragment newInstance() {
        return new EVoucherFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.evouchers_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        ImageView back = rootView.findViewById(R.id.back);
        // Back delegates to the activity's own back handling rather than popping this fragment
        // directly.
        back.setOnClickListener(view -> activity.onBackPressed());

        ImageView requestForUpdateImage = rootView.findViewById(R.id.refresh);
        // Tapping the refresh icon only shows the text_refreshed toast.
        requestForUpdateImage.setOnClickListener(view -> Toast.makeText(activity, "" + getResources().getString(R.string.text_refreshed), Toast.LENGTH_SHORT).show());

        //horizontal RecyclerView
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(getActivity());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        adapter = new EVoucherAdapter(activity, new EVoucherAdapter.RedeemListener() {
            @Override
            public void onRedeemClicked() {
                // The captured rootView is used by showVoucherDialog to look up a parent for
                // inflating the dialog layout.
                showVoucherDialog(rootView);
            }
        });

        return rootView;
    }

    /**
     * Each call dismisses the dialog shown before and builds a new one in voucherDialog, which
     * onClick dismisses.
     */
    private void showVoucherDialog(View rootView) {

        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        // attachToRoot is false, so the inflated view stays detached and can be handed to the
        // builder through setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.e_voucher_exchange, viewGroup, false);
        ImageView imgClose = dialogView.findViewById(R.id.img_close);
        Button further = dialogView.findViewById(R.id.further);
        Button cancle = dialogView.findViewById(R.id.cancle);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // All three dialog buttons report to this fragment's onClick, which tells them apart by
        // view id.
        further.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        cancle.setOnClickListener(this);
        if (voucherDialog != null) {
            voucherDialog.dismiss();
        }
        voucherDialog = builder.create();
        // getWindow is only usable after create; the transparent background lets the layout's own
        // shape show instead of the default dialog frame.
        voucherDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        voucherDialog.show();
        // Taps outside the dialog do not close it; the buttons remain the way out.
        voucherDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here stops the dialog from outliving the view it was built from; clearing the
        // field means a later showVoucherDialog has nothing old to dismiss.
        if (voucherDialog != null) {
            voucherDialog.dismiss();
            voucherDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SpareViewModel spareViewModel = ViewModelProviders.of(this).get(SpareViewModel.class);
    }

    @Override
    public void onClick(View v) {
        // These ids only exist on the dialog buttons, so voucherDialog is set whenever one of
        // these cases runs.
        switch (v.getId()) {
            case R.id.img_close: {
                voucherDialog.dismiss();
            }
            break;
            case R.id.further: {
                voucherDialog.dismiss();
                // The dialog is dismissed before navigating so it does not stay over the next
                // screen.
                navigator.onPaymentStarted(AppScreen.GOPAY_CREDIT);
            }
            break;
            case R.id.cancle: {
                voucherDialog.dismiss();
            }
            break;
        }
    }
}
