/*
 * Shows one game's details in a bottom sheet, read from the GamesDetailsModel placed in the
 * arguments under that class's simple name. onCreateView calls bindViews, which fills the texts
 * and shows the price as points, ruby or "free", then shows either the buy or the play button.
 * onViewCreated then fills the challenge-points and message lists, and onActivityCreated creates
 * the purchase view model. Play passes the game on at once. Buy first sends a purchase request,
 * and only a "game purchased" status passes the game on. Both paths hand a GameItemModel to
 * parentListener under AppScreen.REDEEM_COUPON and close the sheet.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.ChallengePointsAdapter;
import com.ixnelin.switchmobile.adapters.mission.MissionCategoryAdapter;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.model.game.MessageListModel;
import com.ixnelin.switchmobile.model.game.PurchaseGameModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.viewmodel2.GamePurchaseViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

import java.util.ArrayList;

import io.reactivex.observers.DisposableSingleObserver;

public class GameDetailsSheet extends BaseBottomSheetFragment {
    View rootView;
    ImageView closeImage,rubyImage;
    Button playButton;
    private BottomSheetDialog bottomSheetDialog;
    private TextView titleText,descText,categoryText,rubyLabel,pointsValue,challengeText,freeText;
    private TextView rubyValueText;
    NestedScrollView scrollView;
    Button buyButton;
    private LinearLayoutManager challengeLayoutManager, messagesLayoutManager;
    RecyclerView challengeRecycler,messagesRecycler;
    private GamesDetailsModel gameDetails;
    private ChallengePointsAdapter challengeAdapter;
    private MissionCategoryAdapter messageAdapter;
    private GamePurchaseViewModel viewModel;

    /**
     * The bundle must carry a GamesDetailsModel parcelable keyed by its class's simple name,
     * because bindViews reads it without a null check. Any exception while building the fragment
     * is printed, and null is returned.
     */
    public static GameDetailsSheet newInstance(Bundle args) {
        GameDetailsSheet fragment = null;
        try {
            fragment = new GameDetailsSheet();
            fragment.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fragment;
    }


    /**
     * Clears any progress indicator already showing, then shows the overlay before the request
     * starts. Each callback dismisses it again, so the overlay never outlives the request.
     * viewModel is set in onActivityCreated, and this runs only from a buy click, so it is already
     * set by then.
     */
    private void purchaseGame(Long gameId) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(getActivity());

        viewModel.purchaseGame(
                RetrofitFactory.createGamesApi(getActivity()).create(ApiService.class),
                gameId,
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<PurchaseGameModel>() {
                    @Override
                    public void onError(Throwable e) {
                        // The event name is always the simple name of Throwable itself, not of the
                        // exception that arrived; only the message varies.
                        AppUtils.dismissTopAndGeneralProgress();
                        e.printStackTrace();
                        AppUtils.trackEvent(""+ Throwable.class.getSimpleName(), e.getMessage());
                        ApiRequests.handleHttpError(e, activity);
                    }

                    @Override
                    public void onSuccess(PurchaseGameModel purchaseGameModel) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (purchaseGameModel != null) {
                            AppUtils.trackEvent(""+
                                            PurchaseGameModel.class.getSimpleName(),
                                    new Gson().toJson(purchaseGameModel)
                            );
                            // The status is compared without regard to case. Any other status is
                            // shown as a toast and the sheet stays open, so the user can try
                            // again.
                            if (purchaseGameModel.getStatus().equalsIgnoreCase("game purchased")) {
                                // The item is built from the details already on screen, not from
                                // the purchase response. Its purchased flag therefore still holds
                                // the value from before the purchase, which is why the extra
                                // "PURCHASED" flag is added below.
                                GameItemModel itemModel = new GameItemModel(
                                        gameDetails.getGameName(),
                                        gameDetails.getGameDesc(),
                                        gameDetails.getGameId(),
                                        gameDetails.getPoints(),
                                        gameDetails.getRuby(),
                                        gameDetails.getImageUrl() + " ",
                                        gameDetails.getLaunchUrl(),
                                        gameDetails.getPurchased());

                                Bundle bundle = new Bundle();
                                bundle.putParcelable(GameItemModel.class.getSimpleName(), itemModel);
                                bundle.putBoolean("PURCHASED", true);

                                // Hands the game to the parent under REDEEM_COUPON, then closes
                                // the sheet. The receiver finds the item under GameItemModel's
                                // simple name.
                                parentListener.onPaymentResult(AppScreen.REDEEM_COUPON, bundle);
                                dismiss();
                            } else {
                                Toast.makeText(activity, ""+ purchaseGameModel.getStatus(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null response gets no toast and no hand-off; it only tells the
                            // activity the screen is ready.
                            AppUtils.onScreenReady(activity);
                        }
                    }
                }
        );
    }



    /**
     * Must run before onViewCreated, which relies on gameDetails being loaded here.
     */
    private void bindViews(View view) {
        gameDetails = getArguments().getParcelable(GamesDetailsModel.class.getSimpleName());
        closeImage = view.findViewById(R.id.img_close);
        playButton = view.findViewById(R.id.btn_lets_start_playing);
        buyButton = view.findViewById(R.id.btn_buy);
        scrollView = view.findViewById(R.id.nestedScroll);
        titleText = view.findViewById(R.id.txt_game_title);
        descText = view.findViewById(R.id.txt_game_desc);
        TextView categoryLabel = view.findViewById(R.id.txt_category);
        categoryText = view.findViewById(R.id.txt_hyper_casual);
        TextView priceCoinText = view.findViewById(R.id.txt_price_coin);
        rubyLabel = view.findViewById(R.id.txt_price_ruby);
        pointsValue = view.findViewById(R.id.txt_price_value);
        rubyValueText = view.findViewById(R.id.txt_price_ruby_value);
        freeText = view.findViewById(R.id.txt_free);
        rubyImage = view.findViewById(R.id.img_ruby);
        challengeText = view.findViewById(R.id.your_challenge);

        titleText.setText(gameDetails.getGameName());
        descText.setText(gameDetails.getGameDesc());
        categoryText.setText(gameDetails.getCategoryName());
        pointsValue.setText(""+gameDetails.getPoints());
        if (gameDetails.getChallenge() !=null ){
            challengeText.setText(""+gameDetails.getChallenge().getTitle());
        }
        // The ruby label and icon are hidden in every case. Only the ruby value text can show a
        // ruby price.
        rubyLabel.setVisibility(View.GONE);
        rubyImage.setVisibility(View.GONE);
        // The game counts as free when neither price is positive. For example, points 0 and ruby 0
        // shows only "free". Points 50 and ruby 0 shows 50 and hides the ruby value.
        if (gameDetails.getPoints() <= 0 && gameDetails.getRuby() <=0){
                pointsValue.setVisibility(View.GONE);
                rubyValueText.setVisibility(View.GONE);
                freeText.setVisibility(View.VISIBLE);
        }else {
           freeText.setVisibility(View.GONE);
           if(gameDetails.getPoints() != 0){
               pointsValue.setVisibility(View.VISIBLE);
               pointsValue.setText(""+gameDetails.getPoints());
           }else
               pointsValue.setVisibility(View.GONE);
           if(gameDetails.getRuby() != 0) {
               rubyValueText.setVisibility(View.VISIBLE);
               rubyValueText.setText(""+gameDetails.getRuby());
           }else rubyValueText.setVisibility(View.GONE);
        }

        // Buy appears only for an unpurchased game with some nonzero price. An owned game, or an
        // unowned game with points 0 and ruby 0, gets the play button instead.
        if (!gameDetails.getPurchased() && (gameDetails.getPoints() != 0 ||gameDetails.getRuby() != 0)){
            buyButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }else {
            playButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);
        }

        // Builds the same item as a successful purchase, but without the "PURCHASED" extra, and
        // sends it to the same REDEEM_COUPON target. If anything throws, it is printed and the
        // sheet stays open.
        playButton.setOnClickListener(view1 -> {

            try {
                GameItemModel itemModel = new GameItemModel(
                        gameDetails.getGameName(),
                        gameDetails.getGameDesc(),
                        gameDetails.getGameId(),
                        gameDetails.getPoints(),
                        gameDetails.getRuby(),
                        gameDetails.getImageUrl() + " ",
                        gameDetails.getLaunchUrl(),
                        gameDetails.getPurchased());

                Bundle bundle = new Bundle();
                bundle.putParcelable(GameItemModel.class.getSimpleName(), itemModel);

                parentListener.onPaymentResult(AppScreen.REDEEM_COUPON, bundle);
                dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

        });
        buyButton.setOnClickListener(view1 -> purchaseGame(gameDetails.getGameId()));

        closeImage.setOnClickListener(view1 -> {
            dismiss();
        });

        // Both lists are vertical. Their adapters are attached later, in onViewCreated.
        challengeRecycler = view.findViewById(R.id.your_challenge_recyclerView);
        challengeLayoutManager = new LinearLayoutManager(getActivity());
        challengeRecycler.setLayoutManager(challengeLayoutManager);
        challengeLayoutManager.setOrientation(RecyclerView.VERTICAL);

        messagesRecycler = view.findViewById(R.id.recycler_view_messages);
        messagesLayoutManager = new LinearLayoutManager(getActivity());
        messagesRecycler.setLayoutManager(messagesLayoutManager);
        messagesLayoutManager.setOrientation(RecyclerView.VERTICAL);

        bottomSheetDialog = new BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme);
        bottomSheetDialog.setCancelable(false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so it lasts through configuration changes of
        // this sheet.
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(GamePurchaseViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.games_details_bottom_sheet_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to an empty list when there is no challenge or no points list, so the
        // recycler always gets an adapter.
        if (gameDetails.getChallenge() != null && gameDetails.getChallenge().getPointsList() != null) {
            challengeAdapter = new ChallengePointsAdapter(getContext(), gameDetails.getChallenge().getPointsList());
            challengeRecycler.setAdapter(challengeAdapter);
        } else {
            ArrayList<String> groupList = new ArrayList<String>();
            challengeAdapter = new ChallengePointsAdapter(getContext(), groupList);
            challengeRecycler.setAdapter(challengeAdapter);
        }

        // An empty message list is treated like a null one, and an empty adapter is attached.
        if (gameDetails.getMessageList() != null && gameDetails.getMessageList().size() > 0 ) {
            messageAdapter = new MissionCategoryAdapter(getContext(), gameDetails.getMessageList());
            messagesRecycler.setAdapter(messageAdapter);
        } else {
            ArrayList<MessageListModel> groupList = new ArrayList<>();
            messageAdapter = new MissionCategoryAdapter(getContext(), groupList);
            messagesRecycler.setAdapter(messageAdapter);
        }
        messageAdapter.notifyDataSetChanged();

        // Posting delays the scroll until after the lists have been laid out. fling(0) stops any
        // scroll motion already running before the move back to the top.
        scrollView.post(new Runnable() {  //ScrollView need to start with first item
            @Override
            public void run() {
                scrollView.fling(0);
                scrollView.smoothScrollTo(0,0);
            }
        });

    }

}
