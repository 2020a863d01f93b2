/*
 * Renders one page of the avatar level pager: a MessageListModel passed in its arguments supplies
 * a header title and a list of points entries, and two cards lead to the treasure-history and
 * game-progress screens. newInstance must be given a bundle holding that model under its class's
 * simple name, because initViews reads it during onCreateView and dereferences it without a check.
 * onCreateView also tells the navigator to hide the bottom bar. The points adapter is attached
 * later, in onViewCreated, once initViews has filled messageModel.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.avatar.ChallengePointsAdapter;
import com.ixnelin.switchmobile.model.game.MessageListModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel2.GameViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

public class AvatarDetailsTabsFragment extends BaseFragment {

    RecyclerView textRecyclerView;
    CardView badgeCard, historyCard;
    TextView titleText;
    MessageListModel messageModel;
    LinearLayoutManager layoutManager;
    View rootView15;
    ChallengePointsAdapter pointsAdapter;
    private int position;

    public static AvatarDetailsTabsFragment newInstance(Bundle bundle) {
        AvatarDetailsTabsFragment instance = new AvatarDetailsTabsFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GameViewModel viewModel = ViewModelProviders.of(this).get(GameViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView15 = inflater.inflate(R.layout.avatar_deatils_flow_btabs_fragment, container, false);
        // Sent on every view creation, so the bottom bar is hidden each time this page's view is
        // rebuilt.
        navigator.onPaymentStarted(AppScreen.HIDE_BOTTOM_BAR);
        initViews(rootView15);
        return rootView15;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An adapter is attached only when the list has at least one entry; with a null or empty
        // list the recycler view stays without an adapter and shows nothing.
        if (messageModel != null && messageModel.getPointsList() != null && messageModel.getPointsList().size() > 0) {
            pointsAdapter = new ChallengePointsAdapter(getContext(), messageModel.getPointsList());
            textRecyclerView.setAdapter(pointsAdapter);
            pointsAdapter.notifyDataSetChanged();
        }

    }

    public void initViews(View view) {

        // Arguments are required; the model is read as a Parcelable under the key
        // "MessageListModel", and getInt yields 0 when "position" is absent.
        Bundle bundle = getArguments();
        messageModel = bundle.getParcelable(MessageListModel.class.getSimpleName());
        position = bundle.getInt("position");
        historyCard = (CardView) view.findViewById(R.id.card_history_of_points);
        badgeCard = (CardView) view.findViewById(R.id.card_my_badge);
        historyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this fragment's own arguments unchanged, so the history screen receives
                // the same model and position.
                navigator.onPaymentResult(AppScreen.TREASURE_HISTORY, bundle);
            }
        });
        badgeCard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // A new bundle that shadows the outer arguments; the game-progress screen receives
                // only selectedTab set to 1.
                Bundle bundle = new Bundle();
                bundle.putInt("selectedTab", 1);
                navigator.onPaymentResult(AppScreen.GAME_PROGESS, bundle);
            }
        });
        titleText = (TextView) view.findViewById(R.id.txt_header);
        textRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_text);
        layoutManager = new LinearLayoutManager(getActivity());
        textRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The "" + prefix turns a null title into the text "null" rather than throwing.
        titleText.setText("" + messageModel.getTitle());
    }
}
