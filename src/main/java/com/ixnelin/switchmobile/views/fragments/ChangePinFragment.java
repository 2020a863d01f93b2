/*
 * Bottom sheet that checks the user's current PIN before moving on. Each edit updates six dots to
 * show how many characters are typed and then runs validatePin. Under six characters keeps submit
 * disabled; six or more that don't equal the stored PIN show an error and clear the field; a match
 * enables submit. Submit reports NEW_PIN_SCREEN to parentListener and dismisses. onCreateDialog
 * makes the sheet open fully expanded, and it can't be hidden by dragging.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.app.Service;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel.PlaceholderViewModel;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.AppScreen;

public class ChangePinFragment extends BaseBottomSheetFragment implements View.OnClickListener {

	/**
	 * Dots one to six mirror the count of typed characters; the watcher and resetDots switch them
	 * between the filled and outline drawables.
	 */
	ImageView dotOne;
	ImageView dotTwo;
	ImageView dotThree;
	ImageView dotFour;
	ImageView dotFive;
	ImageView dotSix;

	EditText pinEditText;
	ImageView closeButton;
	Button submitButton;
	View rootView;
	/**
	 * Built in setupViews with the new-PIN layout as its content.
	 */
	private BottomSheetDialog pinDialog;

	/**
	 * Must run on the inflated view before any text change, because the watcher and validatePin
	 * read the dot and button fields. The validatePin call here puts submit into its disabled look
	 * for the empty field. The soft input mode is set to resize while the keyboard is shown, then
	 * switched to pan.
	 */
	private void setupViews(View view) {
		dotOne = (ImageView) view.findViewById(R.id.one);
		dotTwo = (ImageView) view.findViewById(R.id.two);
		dotThree = (ImageView) view.findViewById(R.id.three);
		dotFour = (ImageView) view.findViewById(R.id.four);
		dotFive = (ImageView) view.findViewById(R.id.five);
		dotSix = (ImageView) view.findViewById(R.id.six);
		pinEditText = (EditText) view.findViewById(R.id.pinnumber);
		closeButton = (ImageView) view.findViewById(R.id.close);
		pinEditText.setLongClickable(false);
		submitButton = (Button) view.findViewById (R.id.button);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pinEditText.addTextChangedListener(pinTextWatcher);
		submitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		submitButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
		validatePin();
		AppUtils.showKeyboard(pinEditText, activity);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		pinDialog = new BottomSheetDialog(activity);
		View pinView =  getLayoutInflater().inflate(R.layout.new_pin_fragment, null);
		pinDialog.setContentView(pinView);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	/**
	 * Only the text length matters. At length n it fills dot n and outlines dot n+1, leaving
	 * earlier dots as they are. For example, typing "12" fills dots one and two and outlines dot
	 * three. Deleting from three characters back to two refills dot two and outlines dot three, so
	 * a backspace clears the last dot. Length six fills all dots, which also covers pasted input;
	 * length zero or above six outlines all of them.
	 */
	private TextWatcher pinTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			pinEditText.setLongClickable(false);
			if (s.length() == 1) {
				dotOne.setBackgroundResource(R.drawable.ic_dot_fill);
				dotTwo.setBackgroundResource(R.drawable.ic_dot_outline);
			} else if ((s.length() == 2)) {
				dotTwo.setBackgroundResource(R.drawable.ic_dot_fill);
				dotThree.setBackgroundResource(R.drawable.ic_dot_outline);

			} else if ((s.length() == 3)) {
				dotThree.setBackgroundResource(R.drawable.ic_dot_fill);
				dotFour.setBackgroundResource(R.drawable.ic_dot_outline);
			} else if ((s.length() == 4)) {
				dotFour.setBackgroundResource(R.drawable.ic_dot_fill);
				dotFive.setBackgroundResource(R.drawable.ic_dot_outline);
			} else if ((s.length() == 5)) {
				dotFive.setBackgroundResource(R.drawable.ic_dot_fill);
				dotSix.setBackgroundResource(R.drawable.ic_dot_outline);
			} else if ((s.length() == 6)) {
				dotSix.setBackgroundResource(R.drawable.ic_dot_fill);
				dotOne.setBackgroundResource(R.drawable.ic_dot_fill);
				dotTwo.setBackgroundResource(R.drawable.ic_dot_fill);
				dotThree.setBackgroundResource(R.drawable.ic_dot_fill);
				dotFour.setBackgroundResource(R.drawable.ic_dot_fill);
				dotFive.setBackgroundResource(R.drawable.ic_dot_fill);
			} else {
				dotSix.setBackgroundResource(R.drawable.ic_dot_outline);
				dotOne.setBackgroundResource(R.drawable.ic_dot_outline);
				dotTwo.setBackgroundResource(R.drawable.ic_dot_outline);
				dotThree.setBackgroundResource(R.drawable.ic_dot_outline);
				dotFour.setBackgroundResource(R.drawable.ic_dot_outline);
				dotFive.setBackgroundResource(R.drawable.ic_dot_outline);

			}
			// Runs on every change, so validation follows each keystroke.
			validatePin();
		}
	};

	/**
	 * A field that is blank after trimming, or shorter than six characters, gets the disabled look
	 * and setEnabled(false). Otherwise the untrimmed text is compared with the stored PIN. The
	 * submit button's background must be a GradientDrawable, since both styling branches cast it.
	 */
	private void validatePin() {

		if (pinEditText.getText().toString().trim().equals("") || (!pinEditText.getText().toString().trim().equals("")&& pinEditText.getText().toString().length() < 6)) {
			final GradientDrawable gradientDrawable = (GradientDrawable) submitButton.getBackground();
			gradientDrawable.setColor(Color.parseColor("#FFCCD6DD"));
			submitButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
			submitButton.setEnabled(false);

		} else if (!pinEditText.getText().toString().equals(
				UserPreferences.getInstance(activity).getUserPin())) {

			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			Toast.makeText(activity, getResources().getString(R.string.pin_error), Toast.LENGTH_SHORT).show();
			// For example, with stored "123456" and typed "123455": the toast shows, and clearing
			// the field re-triggers the watcher. The watcher outlines all dots and calls
			// validatePin again, which lands in the first branch and disables submit.
			pinEditText.setText("");
			resetDots();
		} else {
			// Enabled only on an exact match with the stored PIN.
			submitButton.setEnabled(true);
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			final GradientDrawable gradientDrawable = (GradientDrawable) submitButton.getBackground();
			gradientDrawable.setColor(Color.parseColor("#FF017AFF"));
			submitButton.setTextColor(Color.WHITE);
		}
	}

	public static ChangePinFragment newInstance() {
		return new ChangePinFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PlaceholderViewModel testViewModel = ViewModelProviders.of(this).get(PlaceholderViewModel.class);
	}

	/**
	 * Submit hands NEW_PIN_SCREEN to parentListener before dismissing, so the parent can open the
	 * next step.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.button:
				parentListener.onPaymentStarted(AppScreen.NEW_PIN_SCREEN);
				dismiss();
				break;

			case R.id.close:
				dismiss();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

		rootView = layoutInflater.inflate(R.layout.change_pin_fragment, viewGroup, false);
		setupViews(rootView);
		return rootView;
	}

	@Override
	public void onStop() {
		super.onStop();

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * The listener runs each time the dialog is shown. It looks up the sheet's container, expands
	 * it, skips the collapsed state, and turns off hiding so a drag can't dismiss it.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		dialog.setOnShowListener(dialogInterface -> {
			BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;

			FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
			BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
			BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
			BottomSheetBehavior.from(bottomSheet).setHideable(false);
		});
		return dialog;
	}

	/**
	 * Outlines all six dots; validatePin calls this after a wrong PIN.
	 */
	public void resetDots() {
		dotSix.setBackgroundResource(R.drawable.ic_dot_outline);
		dotOne.setBackgroundResource(R.drawable.ic_dot_outline);
		dotTwo.setBackgroundResource(R.drawable.ic_dot_outline);
		dotThree.setBackgroundResource(R.drawable.ic_dot_outline);
		dotFour.setBackgroundResource(R.drawable.ic_dot_outline);
		dotFive.setBackgroundResource(R.drawable.ic_dot_outline);

	}
}
