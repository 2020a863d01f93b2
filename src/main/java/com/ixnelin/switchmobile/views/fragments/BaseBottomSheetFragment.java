/*
 * Base class for bottom-sheet dialogs. On attach it stores the host activity and casts it to the
 * listener interfaces that subclasses use. It also offers a simple message dialog. Subclasses can
 * read the protected fields only after onAttach has run.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.DurationListener;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PlanSelectionListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;

public class BaseBottomSheetFragment extends BottomSheetDialogFragment {

  protected PaymentListener parentListener;
  protected DurationListener bottomSheetListener;
  protected PlanSelectionListener listener;
  protected FragmentActivity activity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement PaymentListener, or this cast throws ClassCastException and the
    // attach fails; DurationListener and PlanSelectionListener are optional and stay null when the
    // host does not implement them.
    this.parentListener = (PaymentListener) context;
    if (context instanceof DurationListener) {
      this.bottomSheetListener = (DurationListener) context;
    }
    if (context instanceof PlanSelectionListener) {
      this.listener = (PlanSelectionListener) context;
    }
    if (context instanceof PurchaseListener.PurchaseCallback) {
      PurchaseListener.PurchaseCallback purchaseCallback = (
        PurchaseListener.PurchaseCallback
        ) context;
    }
    // The host must also be a FragmentActivity; subclasses use this field to inflate rows and
    // build dialogs.
    this.activity = (FragmentActivity) context;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  /**
   * Builds the dialog from getContext(), so call it only while the fragment is attached; both the
   * OK button and the back key cancel it.
   */
  public void showMessageDialog(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(
      this.getContext()
    );
    builder.setMessage(message);
    builder.setCancelable(true);
    // Handle Ok button click
    builder.setPositiveButton(
      /*OK*/ this.getContext().getString(R.string.ok),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
        }
      }
    );
    builder.create().show();
  }
}
