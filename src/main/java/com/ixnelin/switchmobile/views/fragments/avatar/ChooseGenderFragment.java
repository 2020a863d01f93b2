/*
 * Lets the user pick one of two genders by tapping an image, then passes the choice on to the
 * avatar screen. onCreateView inflates the layout and calls bindViews, which wires this fragment
 * as the click listener; onClick then either navigates back, continues, or swaps the images, label
 * colours and button state for the chosen side. The choice lives in selectedGender, which starts
 * at -1 and becomes 1 or 2 on a tap, and the continue button stays disabled until that happens.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel2.ProfileViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

public class ChooseGenderFragment extends BaseFragment implements View.OnClickListener {
    private ImageView boyInactiveImage, boyActiveImage, girlInactiveImage, girlActiveImage;
    private TextView maleLabel, femaleLabel;
    private Button continueButton;
    private View rootView5;
    /**
     * -1 means nothing chosen yet; tapping the boy image sets 1 and tapping the girl image sets 2.
     */
    private Integer selectedGender = -1;

    public static ChooseGenderFragment newInstance() {
        return new ChooseGenderFragment();
    }

    private void bindViews(View view) {
        boyInactiveImage = view.findViewById(R.id.image_boy_inactive);
        boyActiveImage = view.findViewById(R.id.image_boy_active);
        girlInactiveImage = view.findViewById(R.id.image_girl_inactive);
        girlActiveImage = view.findViewById(R.id.image_girl_active);
        maleLabel = view.findViewById(R.id.txt_pria);
        femaleLabel = view.findViewById(R.id.txt_wanita);
        continueButton = view.findViewById(R.id.btn_continue);

        // Kept disabled until a gender image is tapped, so continue cannot send the -1 starting
        // value.
        continueButton.setEnabled(false);

        // Only the inactive images take taps; choosing one side hides its inactive image and shows
        // the other side's again, so the user can switch by tapping the other image.
        boyInactiveImage.setOnClickListener(this);
        girlInactiveImage.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProfileViewModel viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_continue:
                Bundle bundle = new Bundle();
                // The choice is sent under the key "SelectedGender" to the GET_AVATAR screen
                // through the navigator.
                bundle.putInt("SelectedGender", selectedGender);
                navigator.onPaymentResult(AppScreen.GET_AVATAR, bundle);
                break;
            case R.id.image_boy_inactive:
                // The two image branches mirror each other: the chosen side shows its active image
                // and the color_blk label, the other side goes back to its inactive image and the
                // grey label, and continue is enabled with a white label on the border-button
                // tint.
                selectedGender = 1;
                boyInactiveImage.setVisibility(View.INVISIBLE);
                boyActiveImage.setVisibility(View.VISIBLE);
                girlInactiveImage.setVisibility(View.VISIBLE);
                girlActiveImage.setVisibility(View.INVISIBLE);
                maleLabel.setTextColor(getResources().getColor(R.color.color_blk));
                femaleLabel.setTextColor(getResources().getColor(R.color.color_black_grey));
                continueButton.setEnabled(true);
                continueButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBorderButton)));
                continueButton.setTextColor(getResources().getColor(R.color.colorWhite));

                break;
            case R.id.image_girl_inactive:
                selectedGender = 2;
                girlInactiveImage.setVisibility(View.INVISIBLE);
                girlActiveImage.setVisibility(View.VISIBLE);
                boyInactiveImage.setVisibility(View.VISIBLE);
                boyActiveImage.setVisibility(View.INVISIBLE);
                femaleLabel.setTextColor(getResources().getColor(R.color.color_blk));
                maleLabel.setTextColor(getResources().getColor(R.color.color_black_grey));
                continueButton.setEnabled(true);
                continueButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorBorderButton)));
                continueButton.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView5 =  inflater.inflate(R.layout.choose_gender_fragment, container, false);
        bindViews(rootView5);
        return rootView5;
    }
}
