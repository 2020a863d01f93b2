/*
 * Shows the character story for an avatar answer picked earlier: the arguments carry a
 * GetAvatarAnswerModel and a selected gender, which initViews reads while binding views in
 * onCreateView. onActivityCreated then creates the CharacterViewModel and calls loadCharacter,
 * which asks the gamification API for the character matching that answer id and gender and writes
 * its title, texts and image into the views on success. That order matters, since loadCharacter
 * needs the fields filled by initViews. The start button opens the avatar dashboard whether or not
 * the character has loaded.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.avatar.CharacterModel;
import com.ixnelin.switchmobile.model.avatar.GetAvatarAnswerModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.viewmodel2.CharacterViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import io.reactivex.observers.DisposableSingleObserver;

public class AvatarStoryBoardFragment extends BaseFragment implements View.OnClickListener {
    Button startButton;
    View rootView16;
    private CharacterViewModel viewModel;
    private GetAvatarAnswerModel answerModel;
    private CharacterModel characterModel;
    private TextView storyTitleText, descriptionText, characterText, storyDescriptionText;
    private ImageView storyImage;
    /**
     * Both are filled from the arguments in initViews; gender is then mapped to a string in
     * onActivityCreated.
     */
    private Integer gender, answerId;

    /**
     * Clears any spinner already shown before raising the overlay, then logs the request and
     * fetches the character through the view model with a new gamification ApiService and the
     * CryptoHelper instance. On error only the spinner is cleared and the error passed to
     * ApiRequests, so the views keep the text from the layout; on success the response replaces
     * characterModel and fills the views.
     */
    private void loadCharacter(Integer answerId, String gender) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());
        AppUtils.trackEvent("answerId and Gender", answerId + " - " + gender);
        viewModel.getCharacter(RetrofitFactory.createGamificationApi(getActivity()).create(ApiService.class), answerId, gender, CryptoHelper.getInstance(activity), new DisposableSingleObserver<CharacterModel>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                e.printStackTrace();
                ApiRequests.handleHttpError(e, activity);
                AppUtils.trackEvent(Throwable.class.getSimpleName(), e.getMessage());
            }

            @Override
            public void onSuccess(CharacterModel characterModel1) {
                // The whole response is logged as Gson JSON before any view is touched.
                AppUtils.trackEvent(CharacterModel.class.getSimpleName(), new Gson().toJson(characterModel1));
                AppUtils.dismissTopAndGeneralProgress();
                characterModel = characterModel1;
                storyDescriptionText.setText(characterModel.getDescription());
                // The character image is loaded from the model's image URL with the default
                // loader.
                AppUtils.loadDefaultImage(storyImage, characterModel.getImageurl());
                descriptionText.setText(characterModel.getCharacterDescription());
                characterText.setText(characterModel.getCharacter());
                storyTitleText.setText(characterModel.getTitle());
            }
        });
    }

    public static AvatarStoryBoardFragment newInstance(Bundle bundle) {
        AvatarStoryBoardFragment avatarPages = new AvatarStoryBoardFragment();
        avatarPages.setArguments(bundle);
        return avatarPages;
    }

    private void initViews(View v) {
        Bundle bundle = getArguments();
        // Requires arguments holding the answer as a Serializable under "GetAvatarAnswerModel";
        // getInt returns 0 when "SelectedGender" is missing, which later maps to FEMALE.
        answerModel = (GetAvatarAnswerModel) bundle.getSerializable(GetAvatarAnswerModel.class.getSimpleName());
        gender = bundle.getInt("SelectedGender");
        // Only the answer's id is sent to the server; the rest of the answer model is not read
        // here.
        answerId = answerModel.getId();
        startButton = (Button) v.findViewById(R.id.btn_lets_start);
        storyImage = (ImageView) v.findViewById(R.id.image_story_board);
        storyTitleText = (TextView) v.findViewById(R.id.txt_story_header);
        descriptionText = (TextView) v.findViewById(R.id.txt_description);
        characterText = (TextView) v.findViewById(R.id.txt_title);
        storyDescriptionText = (TextView) v.findViewById(R.id.txt_story_description);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(CharacterViewModel.class);
        // Runs after onCreateView, so answerId and gender are already set. Gender 1 becomes "MALE"
        // and every other value becomes "FEMALE"; for example 2 or a missing 0 both send "FEMALE".
        loadCharacter(answerId, gender == 1 ? "MALE" : "FEMALE");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_lets_start) {
            // Navigates without a bundle, so the dashboard receives nothing from this screen.
            navigator.onPaymentStarted(AppScreen.AVATAR_DASHBOARD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView16 = inflater.inflate(R.layout.avatar_story_board_fragment, container, false);
        initViews(rootView16);
        return rootView16;
    }
}
