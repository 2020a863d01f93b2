/*
 * Presents a bottom sheet listing number prefixes taken from a MessageModel in the fragment's
 * arguments. onCreateView inflates the layout and binds the close icon and list. onActivityCreated
 * then attaches a vertical layout manager and, when the model has text entries, a
 * PrefixListAdapter that calls back into this fragment. A tapped prefix goes to the PrefixListener
 * given at creation, and then the sheet closes.
 */
package com.ixnelin.switchmobile.views.fragments.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.PrefixListAdapter;
import com.ixnelin.switchmobile.model.deals.MessageModel;
import com.ixnelin.switchmobile.viewmodel.account.ProfileViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

public class MdnPrefixFragment extends BaseBottomSheetFragment implements PrefixListAdapter.PrefixSelectionListener {
    private View rootView;
    private MessageModel message;
    private RecyclerView prefixList;
    private ImageView closeButton;
    private PrefixListAdapter adapter;
    /**
     * Set through newInstance or setListener. onPrefixSelected calls it without a null check, so
     * it must be set before any prefix is tapped.
     */
    private PrefixListener listener;

    public interface PrefixListener{
        void onPrefixSelected(String prefix);
    }
    public MdnPrefixFragment() {
    }

    /**
     * The bundle must be non-null and hold the MessageModel under its class's simple name, the key
     * read in onActivityCreated. A null bundle leaves getArguments() returning null there.
     */
    public static MdnPrefixFragment newInstance(Bundle arguments, PrefixListener listener) {
        MdnPrefixFragment fragment = new MdnPrefixFragment();
        fragment.setArguments(arguments);
        fragment.setListener(listener);
        return fragment;
    }

    private void bindViews(View rootView) {
        closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener( view -> { dismiss();
        });
        prefixList = rootView.findViewById(R.id.recycler_mdn_prefix);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProfileViewModel profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Runs after onCreateView, so prefixList is already bound by bindViews.
        prefixList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        message = getArguments().getParcelable(MessageModel.class.getSimpleName());
        // With no model, null text or an empty text list, no adapter is set and the sheet shows an
        // empty list.
        if(null != message && null != message.getText() && message.getText().size() > 0) {
            adapter =new PrefixListAdapter(getActivity(), message.getText(),message.getType(), this);
            prefixList.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.choose_mdn_prefix_popup_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onPrefixSelected(String prefix) {
        // Notifies the caller first and then dismisses, so the chosen prefix is delivered before
        // the sheet closes.
        listener.onPrefixSelected(prefix);
        dismiss();
    }

    public void setListener(PrefixListener listener) {
        this.listener = listener;
    }
}
