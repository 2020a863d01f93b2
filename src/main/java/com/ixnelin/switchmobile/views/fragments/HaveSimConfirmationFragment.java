/*
 * Confirmation screen that requires the privacy checkbox to be ticked before continuing. The next
 * button starts disabled and grey; a check-change listener enables it and turns it blue when
 * ticked, and reverts both when cleared. Tapping next while ticked starts ChooseNumberActivity
 * with this fragment's arguments as extras, and the back icon pops the activity's fragment back
 * stack. onCreateView saves the arguments before binding views, so they are in place before any
 * click.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel.HomeViewModel;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;

public class HaveSimConfirmationFragment extends BaseFragment implements View.OnClickListener {

    //region attributes
     TextView titleView;
     CheckBox privacyCheckBox;
     Button nextButton;
     View rootView;
     ImageView backButton;
    //endregion
    private Bundle arguments;

    //region private methods
    private boolean isPrivacyChecked() {
        boolean returnBoolean = false;
        if (!privacyCheckBox.isChecked()) {
            Toast.makeText(activity, "" + getResources().getString(R.string.check_privacy_policy), Toast.LENGTH_SHORT).show();
        } else {
            returnBoolean = true;
        }
        return returnBoolean;
    }
    //endregion

    //region static methods
    public static HaveSimConfirmationFragment newInstance(Bundle arguments) {
        HaveSimConfirmationFragment fragment = new HaveSimConfirmationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    //endregion

    private void bindViews(View view) {
        privacyCheckBox = view.findViewById(R.id.checkBox);
        TextView privacyTextView = view.findViewById(R.id.textView);
        TextView attentionTextView = view.findViewById(R.id.text_attention_please);
        TextView descrptionTextView = view.findViewById(R.id.text_description);
        nextButton = view.findViewById(R.id.button);
        titleView = view.findViewById(R.id.head_title);
        backButton = view.findViewById(R.id.back);
        titleView.setText(getResources().getString(R.string.Confirmation));
        // The fragment handles clicks on the checkbox, next and back. The checkbox id has no case
        // in onClick, so its state changes are handled only by the check-change listener.
        privacyCheckBox.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Sets the unticked look. The cast requires the button's background to be a
        // GradientDrawable, such as a shape drawable, or it throws ClassCastException.
        nextButton.setEnabled(false);
        ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
        nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each state sets enabled, fill and text colour together, so the button always
                // matches the checkbox.
                if (isChecked) {
                    nextButton.setEnabled(true);
                    ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                    nextButton.setTextColor(Color.WHITE);
                } else {
                    nextButton.setEnabled(false);
                    ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
                    nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HomeViewModel mViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // Checked again here, even though the button is only enabled while the box is
                // ticked.
                if (isPrivacyChecked()) {

                    Intent myIntent = new Intent(activity, ChooseNumberActivity.class);
                    myIntent.putExtras(arguments);
                    startActivity(myIntent);
                }
                break;
            case R.id.back:
                // Pops the top entry of the activity's fragment back stack, returning to the
                // previous screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.have_sim_confirmation_fragment, container, false);
        // Stored before bindViews, so onClick can forward the bundle to the next activity.
        arguments = getArguments();
        bindViews(rootView);
        return rootView;
    }


}
