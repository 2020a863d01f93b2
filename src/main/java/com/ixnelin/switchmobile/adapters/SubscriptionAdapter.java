/*
 * Shows exactly one subscription row, and a tap on it reports the fixed key "Service plan" to
 * SubscriptionClickListener. The holder constructor finds the row's main layout and attaches the
 * click handler. onBindViewHolder sets nothing, so the row's content comes entirely from the
 * mysubscription_row layout.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {
    SubscriptionClickListener listener;
    /**
     * Overwritten by each holder that is created; with a single item, it refers to that row's
     * layout.
     */
    ConstraintLayout mainLayout;
    public SubscriptionAdapter(Context context, SubscriptionClickListener subscriptionClickListener) {
        this.listener = subscriptionClickListener;
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mysubscription_row, parent, false);
        return new SubscriptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SubscriptionAdapter.SubscriptionViewHolder holder, final int position) {

    }



    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        public SubscriptionViewHolder(View v) {
            super(v);
            mainLayout = v.findViewById(R.id.main_lay);
            try {
                // The handler is attached once per holder rather than on bind, because binding
                // does nothing here.
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onServicePlanClick("Service plan");
                    }
                });
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }

        }
    }



    @Override
    public int getItemCount() {
        // The count is fixed at one; the adapter holds no data list.
        return 1;
    }

    /**
     * key is always "Service plan" when sent from this adapter.
     */
    public interface SubscriptionClickListener {
        void onServicePlanClick(String key);

    }

}
