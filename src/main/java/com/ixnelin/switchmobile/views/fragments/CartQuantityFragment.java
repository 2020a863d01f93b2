/*
 * Bottom sheet holding a quantity counter. onCreateView inflates the layout, and bindViews wires
 * the close, increase, decrease and update buttons to the single onClick handler. Increase and
 * decrease change the quantity field by one and then push the new value to the text view through
 * showQuantity, so after each tap the displayed number matches the field. The counter starts at
 * zero and is kept from going below zero.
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
import com.ixnelin.switchmobile.viewmodel.ProfileViewModel;

public class CartQuantityFragment extends BaseBottomSheetFragment implements View.OnClickListener {


    View rootView;
    Button updateCartButton;
    ImageView closeButton;
    TextView increaseButton;
    TextView decreaseButton;
    TextView quantityText;
    /**
     * Current count, starting at 0. The text view is only written after the first increase or
     * decrease tap.
     */
    int quantity = 0;

    private void bindViews(View view) {
        updateCartButton = view.findViewById(R.id.btn_update_cart);
        closeButton = view.findViewById(R.id.img_close);
        increaseButton = view.findViewById(R.id.increase);
        decreaseButton = view.findViewById(R.id.decrease);
        quantityText = view.findViewById(R.id.integer_number);

        updateCartButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
    }



    private void showQuantity(int quantity) {
        // Joining with an empty string turns the int into its decimal text. That makes setText
        // take the String overload instead of treating the number as a resource id.
        quantityText.setText(quantity + "");
    }


    public static CartQuantityFragment newInstance() {
        return new CartQuantityFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProfileViewModel mViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_close) {
            dismiss();
        } else if (id == R.id.increase) {
            incrementQuantity();
        } else if (id == R.id.decrease) {
            decrementQuantity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.internet_on1_gb_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    public void decrementQuantity() {
        // Clamp after decrementing: at 0 a tap gives -1, which is reset to 0, so the display keeps
        // showing 0.
        quantity--;
        if (quantity < 0) {
            quantity = 0;
        }
        showQuantity(quantity);
    }


    public void incrementQuantity() {
        // No upper bound is applied here: each tap adds one, so 3 becomes 4 and is shown at once.
        quantity++;
        showQuantity(quantity);
    }
}
