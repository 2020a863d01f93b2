/*
 * Bottom sheet for buying a base plan. It inflates its layout, registers this fragment as click
 * listener for the buy button and the close icon, and dismisses itself when the close icon is
 * tapped.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel.DraftViewModel;

public class BuyBasePlanFragment
  extends BaseBottomSheetFragment
  implements View.OnClickListener {

  View rootView;
  ImageView closeButton;

  public static BuyBasePlanFragment newInstance() {
    BuyBasePlanFragment fragment = new BuyBasePlanFragment();
    return fragment;
  }

  private void bindViews(View v) {
    Button buyCTAButton;
    TextView description;

    // Each id must exist in buy_base_plan_fragment; a missing view gives null here and the
    // setOnClickListener call below throws.
    buyCTAButton = (Button) v.findViewById(R.id.btn_buy_base_plan);
    description = (TextView) v.findViewById(R.id.desc_buy_base_plan);
    closeButton = (ImageView) v.findViewById(R.id.img_close);

    buyCTAButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);

    // The activity field is set in onAttach, which the fragment lifecycle runs before
    // onCreateView, so it is non-null here.
    BottomSheetDialog bsd = new BottomSheetDialog(
      activity
    );
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    DraftViewModel draftViewModel = ViewModelProviders.of(this).get(DraftViewModel.class);
  }

  @Override
  public void onClick(View v) {
    // Only the close icon's id has an action; a click from any other view, the buy button
    // included, reaches default and does nothing.
    switch (v.getId()) {
      case R.id.img_close:
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    rootView =
      inflater.inflate(R.layout.buy_base_plan_fragment, container, false);

    bindViews(rootView);

    return rootView;
  }
}
