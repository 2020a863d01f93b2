/*
 * Shows one FAQ question with its answer paragraphs and lets the user rate it as helpful or not.
 * The question arrives serialized in the arguments under "SelectedFaqQuestion", and bindViews
 * reads it during onCreateView. The view model created in onActivityCreated is then used by
 * submitAnswer when yes or no is tapped. A successful submit shows a toast and navigates back, and
 * a failure goes to the shared HTTP error handler. The contact button passes the FAQ_CALL_US
 * screen to the navigator.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.SurveyViewModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.QuestionAnswerModel;
import com.ixnelin.switchmobile.model.UserAnswerModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class FaqAnswerFragment extends BaseFragment implements View.OnClickListener
{
    private View rootView;
    private SurveyViewModel answerViewModel;
    private TextView yesText;
    private TextView noText;
    private TextView questionText;
    private LinearLayout answerLayout;

    /**
     * Set only when arguments are present; if it stays null, a yes or no tap throws
     * NullPointerException in onClick.
     */
    private QuestionAnswerModel questionAnswer;

    public static FaqAnswerFragment newInstance(Bundle b) {
        FaqAnswerFragment fragment = new FaqAnswerFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Shows the overlay progress, then sends the rating through the view model with a logging
     * Retrofit ApiService and the crypto helper; both callbacks dismiss the progress first, so the
     * overlay does not outlive the request.
     */
    private void submitAnswer(Integer questionId, boolean usefull) {
        AppUtils.showOverlayProgress(activity);

        // Unboxes the Integer and widens it, e.g. 42 becomes 42L; a null questionId throws
        // NullPointerException here.
        Long longId = new Long(questionId);
        UserAnswerModel answerModel = new UserAnswerModel(longId, usefull);
        answerViewModel.submitAnswer(
            RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
            activity,
            answerModel,
            CryptoHelper.getInstance(activity),
            new DisposableSingleObserver<OtpResponse>()
            {
            @Override
            public void onError(Throwable e)
            {
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, getActivity());
            }

        @Override
        public void onSuccess(OtpResponse orderResponse)
            {
                AppUtils.dismissTopAndGeneralProgress();

                // Whatever the rating, the user sees the same toast and returns to the previous
                // screen.
                Toast.makeText(getActivity(),"" + getResources().getString(R.string.faq_answer), Toast.LENGTH_SHORT).show();

                if (answerModel.isUsefull()) {
                    activity.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
            }
    });
    }

    private void bindViews(View v) {
        questionText = (TextView) v.findViewById(R.id.txt_faq_question);
        yesText = (TextView) v.findViewById(R.id.txt_yes);
        noText = (TextView) v.findViewById(R.id.txt_no);
        Button contactUs = (Button) v.findViewById(R.id.btn_contact_us);
        yesText.setOnClickListener(this);
        noText.setOnClickListener(this);
        contactUs.setOnClickListener(this);

        answerLayout = (LinearLayout) v.findViewById(R.id.linear_layout_answer);

        Bundle arguments = getArguments();

        // Without arguments the question text and answer area stay empty.
        if (arguments != null) {
            questionAnswer = (QuestionAnswerModel) arguments.getSerializable("SelectedFaqQuestion");
            questionText.setText(questionAnswer.getQuestion());
            List<String> ansList = questionAnswer.getAnswer();

            // Each answer string gets its own inflated text_view_src row, appended in list order;
            // an empty list leaves the area blank, and a null list throws.
            for (String string : ansList) {
                View view = View.inflate(activity, R.layout.text_view_src, null);

                TextView ansText = (TextView) view.findViewById(R.id.text_container);
                ansText.setText(string);
                answerLayout.addView(view);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after onCreateView, so submitAnswer depends on taps arriving only once the
        // activity is created.
        answerViewModel = ViewModelProviders.of(this).get(SurveyViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle b) {
        rootView = inflater.inflate(R.layout.faq_answer_fragment, container, false);

        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_yes:
                submitAnswer(questionAnswer.getQuestionId(), true);
                break;
            case R.id.txt_no:
                submitAnswer(questionAnswer.getQuestionId(), false);
                break;
            // There is no break here, so control continues into default, which only breaks.
            case R.id.btn_contact_us:
                navigator.onPaymentStarted(AppScreen.FAQ_CALL_US);
            default:
                break;
        }
    }
}
