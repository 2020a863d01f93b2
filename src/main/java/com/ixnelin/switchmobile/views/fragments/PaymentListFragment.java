/*
 * Shows a vertical RecyclerView of CardDetailsModel entries using CardListAdapter. The list
 * arrives as a serializable "PaymentList" entry in the bundle that newInstance attaches.
 * onCreateView reads it back and binds the adapter.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.CardListAdapter;
import com.ixnelin.switchmobile.model.CardDetailsModel;

import java.util.ArrayList;

public class PaymentListFragment extends BaseFragment implements View.OnClickListener {
    View rootView34;

    private ArrayList<CardDetailsModel> paymentList;

    /**
     * The caller's bundle is expected to hold an ArrayList of CardDetailsModel under the key
     * "PaymentList".
     */
    public static PaymentListFragment newInstance(Bundle args) {
        PaymentListFragment fragment = new PaymentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView34 = inflater.inflate(R.layout.fragment_see_all_payment, container, false);

        RecyclerView mRecyclerView = rootView34.findViewById(R.id.pay_vie);
        Bundle args = getArguments();
        if (args != null) {
            // An unchecked cast from the serialized extra. Without arguments, paymentList stays
            // null when it is given to the adapter.
            paymentList = (ArrayList<CardDetailsModel>) args.getSerializable("PaymentList");
        }
        CardListAdapter cardListAdapter = new CardListAdapter(activity, paymentList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(cardListAdapter);
        cardListAdapter.notifyDataSetChanged();
        return rootView34;
    }

    @Override
    public void onClick(View view) {

    }
}
