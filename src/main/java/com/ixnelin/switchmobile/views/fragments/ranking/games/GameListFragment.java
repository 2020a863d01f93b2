/*
 * Lists the games of one category passed in the arguments and opens a game's details when one is
 * tapped. onCreateView binds the views, reads the category, and either fills the RecyclerView with
 * a GameCategoryAdapter over a one-element list or shows the empty view. When a tapped item has a
 * non-empty launch URL, its details are fetched by id through GameDetailsViewModel. The result is
 * then handed to the navigator in a bundle for the games details bottom sheet. The hosting context
 * must implement PaymentListener, because onAttach casts it and the adapter receives it.
 */
package com.ixnelin.switchmobile.views.fragments.ranking.games;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.rank.game.GameCategoryAdapter;
import com.ixnelin.switchmobile.adapters.rank.game.GameSectionAdapter;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.game.GameCategoryModel;
import com.ixnelin.switchmobile.model.game.GameItemModel;
import com.ixnelin.switchmobile.model.game.GamesDetailsModel;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.viewmodels.GameDetailsViewModel;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

public class GameListFragment extends BaseFragment implements GameSectionAdapter.ItemClickListener {

  private View rootView;
  private RecyclerView recyclerView;
  private PaymentListener listener;
  private GameCategoryModel category;
  private GameDetailsViewModel viewModel;
  private View emptyView;

  public GameListFragment() {
  }

  /**
   * Wraps the category in a list for the adapter. A null category, null items or zero items give
   * an empty list, which setupList treats as the empty state.
   */
  private List<GameCategoryModel> toList(GameCategoryModel gameCategoryModel) {
    List<GameCategoryModel> categoryList = new ArrayList<>();
    if (gameCategoryModel == null || gameCategoryModel.getItems() == null || gameCategoryModel.getItems().size() == 0) {
      return categoryList;
    } else {
      categoryList.add(gameCategoryModel);
      return categoryList;
    }
  }

  private void readArguments() {
    Bundle bundle = getArguments();
    // The category is read as a Parcelable under GameCategoryModel's simple class name. If that
    // entry is missing, category is null and the list shows as empty.
    category = bundle.getParcelable(GameCategoryModel.class.getSimpleName());
  }

  private void loadGameDetails(final Integer id) {

    // Any progress indicator already shown is dismissed before the overlay appears, so only one is
    // visible during the request.
    AppUtils.dismissTopAndGeneralProgress();
    AppUtils.showOverlayProgress(getActivity());
    // The Integer id is widened to long for the request, and the observer handles both outcomes on
    // completion.
    viewModel.loadGameDetails(RetrofitFactory.createGamesApi(getActivity()).create(ApiService.class),
        id.longValue(), CryptoHelper.getInstance(activity),
        new DisposableSingleObserver<GamesDetailsModel>() {
          @Override
          public void onError(Throwable e) {

            AppUtils.dismissTopAndGeneralProgress();
            e.printStackTrace();
            AppUtils.trackEvent(Throwable.class.getSimpleName() + "", e.getMessage());
            ApiRequests.handleHttpError(e, activity);
          }

          @Override
          public void onSuccess(GamesDetailsModel gamesDetailsModel) {

            AppUtils.dismissTopAndGeneralProgress();
            if (gamesDetailsModel != null) {
              AppUtils.trackEvent(GamesDetailsModel.class.getSimpleName() + "",
                  new Gson().toJson(gamesDetailsModel));
              Bundle bundle = new Bundle();
              // The details travel under GamesDetailsModel's simple class name, which is the key
              // the navigator receives them under.
              bundle.putParcelable(GamesDetailsModel.class.getSimpleName(), gamesDetailsModel);
              // The navigator's onPaymentResult is reused with the bottom-sheet screen value to
              // open the details.
              navigator.onPaymentResult(AppScreen.GAMES_DETAILS_BOTTOM_SHEET_FRAGMENT, bundle);
            } else {
              AppUtils.onScreenReady(activity);
            }
          }
        });
  }

  private void bindViews() {
    recyclerView = rootView.findViewById(R.id.recyclerview);
    TextView gameNamText = rootView.findViewById(R.id.txt_no_items);
    emptyView = rootView.findViewById(R.id.emptyGameList);
  }

  public static GameListFragment newInstance(Bundle bundle) {
    GameListFragment fragment = new GameListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void setupList() {
    List<GameCategoryModel> categoryList = toList(category);
    if (categoryList.size() > 0) {

      emptyView.setVisibility(View.GONE);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
      linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(linearLayoutManager);
      RecyclerView.Adapter<GameCategoryAdapter.CategoryViewHolder> adapter = new GameCategoryAdapter(
          getContext(),
          categoryList,
          listener, this);

      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  public void showMessage(String title) {
    showAlertDialog(title);
  }

  @Override
  public void onItemClick(GameItemModel model) {
    // Only items with a non-empty launch URL trigger a details request. The others show the
    // empty-game message in an alert.
    if (model.getLaunchUrl().isEmpty()) {
      showMessage(getString(R.string.empty_game));
    } else {
      // The game id is cast to int here and widened back to long inside loadGameDetails.
      loadGameDetails((int) model.getGameId());
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // viewModel is assigned here, after onCreateView, and loadGameDetails relies on it being set.
    viewModel = ViewModelProviders.of(this).get(GameDetailsViewModel.class);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host does not implement PaymentListener. The
    // listener is later passed to the adapter in setupList.
    listener = (PaymentListener) context;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // The order matters: setupList needs the views from bindViews and the category from
    // readArguments.
    rootView = inflater.inflate(R.layout.recyclerview_fragment, container, false);
    bindViews();
    readArguments();
    setupList();
    return rootView;
  }
}
