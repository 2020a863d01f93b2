/*
 * Support screen with two actions. Chat fills the chat visitor profile from stored user
 * preferences and opens a messaging screen with the chat engine; email opens a mailto intent. The
 * chat provider is fetched in onActivityCreated, and onResume uses it to end any chat session each
 * time the screen comes back to the foreground.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel.EmptyViewModel;
import com.ixnelin.switchmobile.model.DashboardResponseModel;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import zendesk.chat.Chat;
import zendesk.chat.ChatEngine;
import zendesk.chat.ChatProvider;
import zendesk.chat.ProfileProvider;
import zendesk.chat.VisitorInfo;
import zendesk.messaging.MessagingActivity;

public class CallUsFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Assigned in onActivityCreated, which runs before onResume, so onResume can call it.
	 */
	private ChatProvider chatProvider;

	public static CallUsFragment newInstance() {
		return new CallUsFragment();
	}

	/**
	 * The phone number is the SIM order's MDN when both the order and its MDN are present;
	 * otherwise it is the stored user number. For example, an order with a null MDN falls back to
	 * the stored number. The stored dashboard JSON must parse to a non-null model, because
	 * userModel is dereferenced without a check.
	 */
	private void startChat() {
		ProfileProvider profileProvider = Chat.INSTANCE.providers().profileProvider();
		String profileData = UserPreferences.getInstance(getActivity()).getDashboardData();
		Gson gson = new Gson();
		DashboardResponseModel userModel = gson.fromJson(profileData,
				DashboardResponseModel.class);
		String number;
		if (userModel.getSimOrder() != null) {
			if (userModel.getSimOrder().getMdn() != null) {
				number = userModel.getSimOrder().getMdn();
			} else {
				number = UserPreferences.getInstance(getActivity()).getUserNumber();
			}
		} else {
			number = UserPreferences.getInstance(getActivity()).getUserNumber();
		}

		VisitorInfo visitorInfo = VisitorInfo.builder()
				.withName(UserPreferences.getInstance(getActivity()).getUserName())
				.withEmail(UserPreferences.getInstance(getActivity()).getUserEmail())
				.withPhoneNumber(number)
				.build();

		// Visitor info is set before the messaging screen opens. With a null callback, the outcome
		// of the call is not observed.
		profileProvider.setVisitorInfo(visitorInfo, null);

		MessagingActivity.builder()
				.withEngines(ChatEngine.engine())
				.show(getActivity());

	}

	private void bindViews(View view) {
		TextView chatTxt = (TextView) view.findViewById(R.id.txt_chat);
		TextView emailTxt = (TextView) view.findViewById(R.id.txt_email);

		chatTxt.setOnClickListener(this);
		emailTxt.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EmptyViewModel testViewModel = ViewModelProviders.of(this).get(EmptyViewModel.class);
		chatProvider = Chat.INSTANCE.providers().chatProvider();

	}

	/**
	 * For email, any exception from starting the intent, such as no app handling mailto, is
	 * printed, and the tap then does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_chat:
				startChat();
				break;
			case R.id.txt_email:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:info@support.example"));
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

		View root = layoutInflater.inflate(R.layout.faq_call_us_fragment, viewGroup, false);
		bindViews(root);
		return root;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The title is set only when the host's class is exactly OrderDetailsActivity; a subclass
	 * would not match the equals check. Ending the chat ignores its result, because both callback
	 * branches are empty.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getActivity().getClass().equals(OrderDetailsActivity.class)) {
			((OrderDetailsActivity) getActivity()).setHeadTitle(getResources().getString(R.string.call_us));
		}
		chatProvider.endChat(new ZendeskCallback() {
			@Override
			public void onSuccess(Object o) {

			}

			@Override
			public void onError(ErrorResponse errorResponse) {

			}
		});

	}
}
