/*
 * Bottom sheet listing voucher codes from a VoucherCodeInfo parcelled in the arguments. The first
 * voucher's id goes in the header, and at most the first two entries go in a RecyclerView through
 * VoucherCodeAdapter, which is handed this fragment. The dialog opens fully expanded and can be
 * swiped away. Hiding the sheet or releasing the back key dismisses the fragment.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.VoucherCodeAdapter;
import com.ixnelin.switchmobile.model.deals.VoucherCodeInfo;
import com.ixnelin.switchmobile.model.deals.VoucherCodeList;

import java.util.ArrayList;
import java.util.List;

public class VoucherCodeBottomSheetFragment extends BaseBottomSheetFragment {

  private View rootView;

  Bundle arguments;

  VoucherCodeAdapter voucherAdapter;
  VoucherCodeInfo voucherCodeInfo;
  LinearLayoutManager layoutManager;

  private TextView voucherIdText;

  private RecyclerView voucherRecyclerView;

  public static VoucherCodeBottomSheetFragment newInstance(Bundle b) {
    VoucherCodeBottomSheetFragment fragment = new VoucherCodeBottomSheetFragment();
    fragment.setArguments(b);
    return fragment;
  }

  private void bindViews(View view) {
    voucherIdText = view.findViewById(R.id.voucher_id_value);
    TextView useVoucherInstructionText = view.findViewById(R.id.use_voucher_code_instruction);
    voucherRecyclerView = view.findViewById(R.id.voucher_recyclerview);

    // Returns early, leaving the header and list empty, when the info, its list or its entries are
    // missing; this guard is what makes the get(0) below safe.
    if (voucherCodeInfo == null ||
      voucherCodeInfo.getVoucherCodeList() == null ||
      voucherCodeInfo.getVoucherCodeList().size() <= 0) return;

    List<VoucherCodeList> list = voucherCodeInfo.getVoucherCodeList();
    // A null id leaves the header with the layout's own text; toString is needed because the id is
    // not a String.
    if(list.get(0).getVoucherId() != null){
      voucherIdText.setText(voucherCodeInfo.getVoucherCodeList().get(0).getVoucherId().toString());
    }

    List<VoucherCodeList> voucherList = new ArrayList<>();

    // Only the first two vouchers are shown
    for(int i =0; i<voucherCodeInfo.getVoucherCodeList().size(); i++){
      voucherList.add(voucherCodeInfo.getVoucherCodeList().get(i));
      if(i==1){
        break;
      }
    }

    voucherAdapter = new VoucherCodeAdapter(getContext(), voucherList, this);
    layoutManager = new LinearLayoutManager(getContext());
    voucherRecyclerView.setLayoutManager(layoutManager);
    voucherRecyclerView.setAdapter(voucherAdapter);
    voucherAdapter.notifyDataSetChanged();

  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    rootView =
      inflater.inflate(
        R.layout.voucher_code_bottomsheet,
        container,
        false
      );

    // Arguments are read before bindViews because bindViews needs voucherCodeInfo; a null bundle
    // leaves it null and triggers the early return.
    Bundle b = getArguments();
    this.arguments = b;
    if (b != null) {
      voucherCodeInfo = b.getParcelable(VoucherCodeInfo.class.getSimpleName());
    }
    bindViews(rootView);

    return rootView;
  }

  @Override
  public int getTheme() {
    // Supplies the style BottomSheetDialogFragment uses when it builds the dialog in
    // onCreateDialog.
    return R.style.AppBottomSheetDialogTheme;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The cast holds because BottomSheetDialogFragment's onCreateDialog returns a
    // BottomSheetDialog.
    BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(
      savedInstanceState
    );

    // Behaviour is set up in onShow because the design_bottom_sheet container is looked up from
    // the shown dialog.
    dialog.setOnShowListener(
      new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
          BottomSheetDialog d = (BottomSheetDialog) dialog;

          FrameLayout bottomSheet = (FrameLayout) d.findViewById(
            R.id.design_bottom_sheet
          );

          // Expanded skips the initial peek height; hideable lets the user swipe the sheet fully
          // down.
          BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
          BottomSheetBehavior.from(bottomSheet).setHideable(true);
          BottomSheetBehavior.from(bottomSheet)
            .addBottomSheetCallback(
              new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {}

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                  // Dismissing on hidden removes the fragment together with its dialog instead of
                  // leaving an invisible dialog behind.
                  if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                  }
                }
              }
            );
        }
      }
    );

    dialog.setOnKeyListener(
      new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(
          DialogInterface dialogInterface,
          int keyCode,
          KeyEvent event
        ) {
          // Only the back key's release is consumed and turned into dismiss; the press and every
          // other key return false and get the dialog's normal handling.
          if (
            (keyCode == KeyEvent.KEYCODE_BACK) &&
            (event.getAction() == KeyEvent.ACTION_UP)
          ) {
            dismiss();

            return true;
          } else {
            return false;
          }
        }
      }
    );

    return dialog;
  }

  public void showCopiedToast() {
    Toast.makeText(getActivity(), "Voucher code cpoied to clipboard successfully", Toast.LENGTH_SHORT).show();
  }
}
