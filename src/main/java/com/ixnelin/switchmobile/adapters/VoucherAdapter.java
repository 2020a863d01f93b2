/*
 * Lists vouchers with an image, description, formatted validity date and an apply button, handing
 * the chosen voucher to the fragment's OnVoucherSelectedListener. Each bind copies the item into a
 * new VoucherModel and fills the row from that copy, while the apply button passes the original
 * list item. Every bind is also logged through AppUtils.trackEvent.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.VoucherModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.views.fragments.VoucherFragment.OnVoucherSelectedListener;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

    private Context context;
    private List<VoucherModel> vouchers;
    /**
     * Rebuilt on every bind and only used within it, so it holds the last bound voucher.
     */
    private VoucherModel model;
    private OnVoucherSelectedListener listener;

    public VoucherAdapter(Context context, List<VoucherModel> vouchers, OnVoucherSelectedListener listener) {

        this.context = context;
        this.vouchers = vouchers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_voucher_details, parent, false);
        return new VoucherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherViewHolder holder, int position) {

        String vallidDate;

        // Copies the six fields through the constructor, so the row is filled from a separate
        // object while the list item stays as given.
        model = new VoucherModel(vouchers.get(position).getUrl(), vouchers.get(position).getVallidDate(),
                vouchers.get(position).getVoucherDescription(), vouchers.get(position).getVouchercode(),
                vouchers.get(position).getVoucherAmnt(), vouchers.get(position).isStatus());

        holder.descriptionText.setText(model.getVoucherDescription());
        // The formatted validity date goes into codeText; the voucher code itself is not shown in
        // this row.
        vallidDate = AppUtils.formatDateDisplay(model.getVallidDate());
        holder.codeText.setText(vallidDate);
        String imageUrl = model.getUrl();
        // With no URL, Glide is handed the view's own background drawable, so the placeholder and
        // error options still apply.
        if (imageUrl == null) {

            final Drawable background = holder.image.getBackground();
            Glide.with(context).load(background).apply(new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)).into(holder.image);

        } else {

            Glide.with(context).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)).into(holder.image);

        }
        // Passes the list item at the bound position, not the copy made above.
        holder.applyButton.setOnClickListener(v -> listener.onVoucherSelected(vouchers.get(position)));

        // Logged on every bind, so scrolling back over a row logs it again; the entry holds the
        // item's string form and its position.
        AppUtils.trackEvent("VOUCHER ADAPTER", " " + vouchers.get(position) + " " + position);
    }


    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public class VoucherViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView descriptionText;
        TextView codeText;
        Button applyButton;

        public VoucherViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_voucher_image);
            ImageView star = itemView.findViewById(R.id.star);
            descriptionText = itemView.findViewById(R.id.voucher_tv1_description);
            codeText = itemView.findViewById(R.id.voucher_tv4_code);
            applyButton = itemView.findViewById(R.id.apply_code);
        }
    }
}
