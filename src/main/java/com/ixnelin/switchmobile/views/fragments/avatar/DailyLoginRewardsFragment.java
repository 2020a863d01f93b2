/*
 * Bottom sheet that shows daily login progress and the weekly treasure, and lets the user claim
 * the treasure. The login mission detail is read from the arguments in bindViews during
 * onCreateView, while the texts, treasure image, day grid and button state are filled in
 * onActivityCreated, so that model must be present by then. Tapping the weekly description closes
 * the sheet and asks the parent to show the weekly reward screen; the open-treasure button starts
 * claimTreasure and logs two analytics events. A successful claim is passed back through the
 * ClaimListener given to newInstance, and the sheet then dismisses itself.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel2.RewardViewModel;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.model.avatar.LoginMissionDetailModel;
import com.ixnelin.switchmobile.model.avatar.SubmissionClaimModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;
import com.ixnelin.switchmobile.adapters.avatar.LoginDayAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyLoginRewardsFragment extends BaseBottomSheetFragment implements LoginDayAdapter.LoginDayListener {
    private TextView dailyTitle, dailyDescription, dailyPrizes, weeklyTitle, weeklyDescription;
    private ImageView treasureImage;
    private Button openTreasureButton;
    private View rootView;
    private RecyclerView dayCountRecycler;
    private LoginDayAdapter dayCountAdapter;
    private GridLayoutManager dayCountLayoutManager;
    private LoginMissionDetailModel loginMissionDetail;
    /**
     * Supplied only through newInstance and may be null, which claimTreasure checks before calling
     * onClaimed.
     */
    private ClaimListener claimListener;
    private ImageView closeImage;

    public static DailyLoginRewardsFragment newInstance(Bundle bundle, ClaimListener claimListener) {
        DailyLoginRewardsFragment fragment = new DailyLoginRewardsFragment();
        fragment.setArguments(bundle);
        fragment.claimListener = claimListener;
        return fragment;
    }

    private void bindViews(View view) {

        // Read under the key "LoginMissionDetailModel"; onActivityCreated reads it and its daily
        // and weekly parts directly, so callers must supply all of them.
        loginMissionDetail = (LoginMissionDetailModel) getArguments().getSerializable(LoginMissionDetailModel.class.getSimpleName());

        weeklyDescription = view.findViewById(R.id.txt_weekly_login_desc);
        weeklyDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the parent is asked to show the weekly reward
                // screen.
                dismiss();
                parentListener.onPaymentStarted(AppScreen.WEEKLY_REWARD);

            }
        });
        dailyTitle = view.findViewById(R.id.txt_daily_login_title);
        dailyDescription = view.findViewById(R.id.txt_daily_login_desc);
        dailyPrizes = view.findViewById(R.id.txt_daily_login_prizes);
        weeklyTitle = view.findViewById(R.id.txt_weekly_login_title);
        openTreasureButton = view.findViewById(R.id.btn_open_treasure);
        treasureImage = view.findViewById(R.id.img_weekly_treasure);
        closeImage = view.findViewById(R.id.img_close);
        // Language 1 and language 2 each get a localized sentence with one inline link; any other
        // value keeps the layout's text. In every case onActivityCreated later sets this view's
        // text to the weekly description from the model.
        int selectLanguage = UserPreferences.getInstance(activity).getUserLanguage();
        if (selectLanguage == 1) {
            String myText = "Log in every day for a week to open special <a href= >treasures</a>  ";
            weeklyDescription.setShowSoftInputOnFocus(false);
            Spannable myHtmlText = (Spannable) Html.fromHtml(myText);
            // Each link span in the parsed HTML gets an UnderlineSpan over the same range whose
            // draw state turns underlining off, so the link text is drawn without an underline.
            URLSpan[] uls = myHtmlText.getSpans(0, myHtmlText.length(), URLSpan.class);
            for (final URLSpan span : uls) {
                myHtmlText.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, myHtmlText.getSpanStart(span), myHtmlText.getSpanEnd(span), 0);
            }
            weeklyDescription.setText(myHtmlText);

            view.clearFocus();

        } else if (selectLanguage == 2) {
            // Same span handling as the language 1 branch, applied to the language 2 sentence.
            String myText = "Login setiap hari selama seminggu untuk membuka <a href='https://test.example/user-services/v1/getPolicyPDF'>treasure</a> spesial";
            Spannable myHtmlText = (Spannable) Html.fromHtml(myText);
            URLSpan[] uls = myHtmlText.getSpans(0, myHtmlText.length(), URLSpan.class);
            for (final URLSpan span : uls) {
                myHtmlText.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, myHtmlText.getSpanStart(span), myHtmlText.getSpanEnd(span), 0);
            }
            weeklyDescription.setText(myHtmlText);
        }

        dayCountRecycler = view.findViewById(R.id.dayCount_recyclerView);

        // Day entries are laid out three per row.
        dayCountLayoutManager = new GridLayoutManager(activity, 3);
        dayCountRecycler.setLayoutManager(dayCountLayoutManager);

        closeImage.setOnClickListener(v -> {
            dismiss();

        });
        // The claim request is only enqueued here, so both analytics events are logged with the
        // value "7" before the claim's result is known.
        openTreasureButton.setOnClickListener((View v) -> {
            claimTreasure();

            AppboyEvents.logClaimSevenDays(getActivity(), UserPreferences.getInstance(getActivity()).getUserId(), "7");
            AppsFlyerEvents.trackClaimSevenDays(getActivity(), UserPreferences.getInstance(getActivity()).getUserId(), "7");
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RewardViewModel viewModel = ViewModelProviders.of(this).get(RewardViewModel.class);

        // Runs after onCreateView, so the views bound there and the model read from the arguments
        // are already set.
        dailyTitle.setText(loginMissionDetail.getTitle());
        dailyDescription.setText(loginMissionDetail.getDescription());
        dailyPrizes.setText(loginMissionDetail.getDailyMissionDetails().getTitle());
        weeklyTitle.setText(loginMissionDetail.getWeeklyLogin().getTitle());
        weeklyDescription.setText(loginMissionDetail.getWeeklyLogin().getDescription());

        Glide.with(getActivity()).load(loginMissionDetail.getWeeklyLogin().getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image)).into(treasureImage);

        // The adapter gets the daily login details list and this fragment as its LoginDayListener.
        dayCountAdapter = new LoginDayAdapter(getContext(), loginMissionDetail.getDailyMissionDetails().getLoginDetailsList(), this);
        dayCountRecycler.setAdapter(dayCountAdapter);
        dayCountAdapter.notifyDataSetChanged();

        // An enabled weekly login gives an enabled button with the #fda701 tint and white text;
        // otherwise it is disabled with the #E8ECF0 tint and the disabled text colour. The label
        // is the same in both cases.
        if (loginMissionDetail.getWeeklyLogin().getEnabled()) {
            updateTreasureButton("#fda701", true, R.color.colorWhite, getActivity().getResources().getString(R.string.open_the_treasure));
        } else {
            updateTreasureButton("#E8ECF0", false, R.color.button_disable_text_color, getActivity().getResources().getString(R.string.open_the_treasure));
        }

    }

    /**
     * color must be a string Color.parseColor accepts, such as "#E8ECF0", while textColor is a
     * colour resource id that is resolved through the resources.
     */
    private void updateTreasureButton(String color, boolean status, int textColor, String title) {
        openTreasureButton.setEnabled(status);
        openTreasureButton.setText(title);
        openTreasureButton.setTextColor(getResources().getColor(textColor));
        openTreasureButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.daily_login_rewards_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog from super.onCreateDialog is cast to BottomSheetDialog. When it is shown, its
        // design_bottom_sheet container is looked up and set to STATE_EXPANDED.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                // With hideable false the sheet cannot be dragged away, so it closes through
                // dismiss, for example from the close image or after a successful claim.
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setHideable(false);
            }
        });


        return dialog;
    }

    /**
     * Shows the second overlay progress and enqueues claimDailyMission on a newly built
     * gamification service. The result arrives later on the Retrofit callback, which handles the
     * claim's outcome.
     */
    private void claimTreasure() {
        SubmissionClaimModel submissionClaimModel = new SubmissionClaimModel();
        List<Long> submissionId = new ArrayList<>();
        submissionId.add(9999L);
        submissionClaimModel.setSubMissionIds(submissionId);
        AppUtils.showOverlayProgressSecond(getActivity());
        RetrofitFactory.createGamificationApi(activity).create(ApiService.class).claimDailyMission().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("status of payment 3:" + t.toString());
                // Transport failures, such as no connection, are sent to the shared HTTP error
                // handler.
                com.ixnelin.switchmobile.network.ApiRequests.handleHttpError(t, activity);

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppUtils.clearOverlayProgress();
                System.out.println("status of payment :" + response.toString());
                // Only HTTP 200 is parsed; any other code goes to handleErrorResponse.
                // parseResponse decodes the body with the crypto helper and then calls either
                // onResult with the plain text or onEmpty.
                if (response.code() == 200) {
                    com.ixnelin.switchmobile.network.ApiRequests.parseResponse(response.body(), new com.ixnelin.switchmobile.network.ApiRequests.ResponseCallback() {
                        @Override
                        public void onResult(String plainResponse) {
                            try {
                                // The plain text is parsed into a ClaimResponse with Gson; any
                                // exception while parsing or handling it is only printed.
                                ClaimResponse claimResponse = new Gson().fromJson(plainResponse, new TypeToken<ClaimResponse>() {
                                }.getType());
                                System.out.println("status of payment 1:" + claimResponse);
                                if (claimResponse != null) {
                                    // Only a status equal to "success", ignoring case, notifies
                                    // the listener with the response under the key "ClaimResponse"
                                    // and closes the sheet; any other status is shown as a short
                                    // toast.
                                    if (claimResponse.getStatus().equalsIgnoreCase("success")) {

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable(ClaimResponse.class.getSimpleName(), claimResponse);
                                        if (claimListener != null) {
                                            claimListener.onClaimed(bundle);
                                        }
                                        dismiss();
                                    } else {
                                        Toast.makeText(getActivity(), "" + claimResponse.getStatus(), Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    // No claim found
                                    Toast.makeText(activity, "No Claim Found", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onEmpty() {
                            try {
                                // For an empty decoded result the raw body is read and parsed
                                // again, and the parsed object is only printed.
                                ClaimResponse claimResponse = new Gson().fromJson(response.body().string(), new TypeToken<ClaimResponse>() {
                                }.getType());
                                System.out.println("" + claimResponse.toString());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, CryptoHelper.getInstance(activity));
                } else {
                    ApiRequests.handleErrorResponse(getActivity(), response);

                }


            }
        });


    }

    /**
     * Implemented by the code that opens the sheet; onClaimed receives a bundle holding the
     * ClaimResponse after a successful claim.
     */
    public interface ClaimListener {
        void onClaimed(Bundle bundle);
    }
}
