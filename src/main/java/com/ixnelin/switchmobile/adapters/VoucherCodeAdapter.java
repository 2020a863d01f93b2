/*
 * Lists labelled voucher codes inside a bottom sheet, each with a copy control that puts the code
 * on the system clipboard and asks the sheet to show a toast. The fragment passed in must be a
 * VoucherCodeBottomSheetFragment, since the copy handler casts it. Every position is given its own
 * view type, so holders are not shared between positions.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.deals.VoucherCodeList;
import com.ixnelin.switchmobile.views.fragments.VoucherCodeBottomSheetFragment;

import java.util.List;

public class VoucherCodeAdapter extends RecyclerView.Adapter<VoucherCodeAdapter.VoucherCodeViewHolder> {

    Fragment fragment;
    private Context context;
    private List<VoucherCodeList> voucherCodes;

    public VoucherCodeAdapter(Context context, List<VoucherCodeList> voucherCodes, Fragment fragment) {
        this.context = context;
        this.voucherCodes = voucherCodes;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public VoucherCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Replaces the constructor's context with the parent's, which the copy handler then uses
        // to get the clipboard service.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.voucher_code_item_bottomsheet, parent, false);
        return new VoucherCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherCodeViewHolder holder, int position) {

        holder.labelText.setText(voucherCodes.get(position).getLabel());
        holder.valueText.setText(voucherCodes.get(position).getCode());

        // The code copied is read again from the list at the bound position when tapped, not from
        // the text view.
        holder.copyButton.setOnClickListener(view -> {

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(voucherCodes.get(position).getCode());

            ((VoucherCodeBottomSheetFragment) fragment).showCopiedToast();
        });

    }

    @Override
    public int getItemCount() {
        return voucherCodes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type equals the position, RecyclerView only reuses a holder at the
        // position it was created for.
        return position;

    }

    public class VoucherCodeViewHolder extends RecyclerView.ViewHolder {

        TextView labelText, valueText, copyButton;

        public VoucherCodeViewHolder(View itemView) {
            super(itemView);

            labelText = itemView.findViewById(R.id.voucher_code_label);
            valueText = itemView.findViewById(R.id.voucher_code_value);
            copyButton = itemView.findViewById(R.id.copy_voucher_code);
        }
    }
}
