/*
 * Bottom sheet showing a payment breakdown from an ItemBundle. The bundle is passed in the
 * arguments under its simple class name. Its title and description fill the two header texts, and
 * each DetailRow adds an inflated row with a label, a value and a value colour. The close icon
 * dismisses the sheet.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.DetailRow;
import com.ixnelin.switchmobile.utills.ItemBundle;
import com.ixnelin.switchmobile.viewmodel.FallbackViewModel;

public class PaymentDetailsFragment extends BaseBottomSheetFragment implements View.OnClickListener {
  View rootView;
  private TextView totalAmount;
  private TextView totalAmountAfterDiscount;
  private ItemBundle paymentSummary;
  private ImageView closeButton;
  /**
   * bindViews reads these without a null check, so the fragment must be created through
   * newInstance with a bundle holding the ItemBundle, or a NullPointerException follows.
   */
  private Bundle arguments;
  private LinearLayout subValuesLayout;

  public static PaymentDetailsFragment newInstance(Bundle b) {
    PaymentDetailsFragment fragment = new PaymentDetailsFragment();
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FallbackViewModel fallbackViewModel = ViewModelProviders.of(this).get(FallbackViewModel.class);
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.payment_see_details_bottom_sheet_fragment, container, false);

    bindViews(rootView);

    return rootView;
  }

  public void bindViews(View v) {

    arguments = getArguments();
    paymentSummary = (ItemBundle) arguments.getSerializable(ItemBundle.class.getSimpleName());

    closeButton = (ImageView) v.findViewById(R.id.img_close);
    TextView paymentDetailsHeadText = (TextView) v.findViewById(R.id.txt_payment_heading);
    subValuesLayout = (LinearLayout) v.findViewById(R.id.layout_sub_values);
    this.totalAmount = (TextView) v.findViewById(R.id.total_amt);
    this.totalAmountAfterDiscount = (TextView) v.findViewById(R.id.total_amt_aft_discount);

    totalAmount.setText(paymentSummary.getTitle());
    totalAmountAfterDiscount.setText(paymentSummary.getDescription());

    // A null or empty item list adds no rows, leaving only the header totals.
    if (paymentSummary.getItems() != null && paymentSummary.getItems().size() > 0) {
      for (DetailRow subTimeText : paymentSummary.getItems()) {
        // Each row layout reuses the total_amt and total_amt_aft_discount ids, so the lookups run
        // on the row view, not on v; the locals shadow the fields of the same name.
        View view = View.inflate(activity, R.layout.relative_payment_btm_sheet, null);

        TextView totalAmount = view.findViewById(R.id.total_amt);
        totalAmount.setText(subTimeText.getLabel());

        TextView totalAmountAfterDiscount = view.findViewById(R.id.total_amt_aft_discount);
        totalAmountAfterDiscount.setText(subTimeText.getValue());
        // setTextColor takes a resolved colour value, so getTextColor must return a colour, not a
        // resource id.
        totalAmountAfterDiscount.setTextColor(subTimeText.getTextColor());
        subValuesLayout.addView(view);
      }
    }

    ConstraintLayout cardViewPayment = (ConstraintLayout) v.findViewById(R.id.cardViewPayment);
    RelativeLayout totalPriceLayout = (RelativeLayout) v.findViewById(R.id.relative_total_amt);

    closeButton.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The qualified this refers to the fragment, not the anonymous listener.
          PaymentDetailsFragment.this.dismiss();
        }
      }
    );
  }
}
