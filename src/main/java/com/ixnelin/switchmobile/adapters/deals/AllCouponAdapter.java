/*
 * Shows coupon deals in a RecyclerView, one card per deal with its image, name, a quantity or
 * expired label, a special tag and a validity date. The adapter holds the list by reference, and
 * setCoupons swaps that list and redraws every row. onCreateViewHolder inflates a card and the
 * holder caches its views. onBindViewHolder then fills them, setting the count label, image tint
 * and card enabled state on every branch because holders are reused. Tapping a card sends the deal
 * at its current position, in a Bundle, to the PaymentListener along with the coupon-details
 * screen.
 */
package com.ixnelin.switchmobile.adapters.deals;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.model.deals.DealOrchastratorNoMessageModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.util.List;

public class AllCouponAdapter extends RecyclerView.Adapter<AllCouponAdapter.CouponViewHolder> implements View.OnClickListener{
    List<DealOrchastratorNoMessageModel> coupons;
    private Context context;
    PaymentListener listener;

    public AllCouponAdapter(Context context, List<DealOrchastratorNoMessageModel> mList, PaymentListener listener) {
        this.context = context;
        coupons = mList;
        this.listener = listener;
    }



    @Override
    public AllCouponAdapter.CouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.all_coupon_adapter_item, viewGroup, false);
        return new AllCouponAdapter.CouponViewHolder(view);
    }

    /**
     * Looks up the card's views once per holder. It also records the count label's padding from
     * the layout, so a row that later shows a count can undo the fixed padding the expired style
     * sets.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {

        TextView descriptionView;
        ImageView specialImage;
        TextView specialText;
        TextView validText,validDateText;
        TextView countText;
        int countPaddingLeft, countPaddingTop, countPaddingRight, countPaddingBottom;
        ConstraintLayout cardLayout;


        public CouponViewHolder(View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.cvAllCoupon);
            descriptionView = itemView.findViewById(R.id.offer_description);
            specialImage = itemView.findViewById(R.id.img_special);
            specialText = itemView.findViewById(R.id.special_txt);
            validText = itemView.findViewById(R.id.valid);
            validDateText = itemView.findViewById(R.id.valid_date);
            countText = (TextView) itemView.findViewById(R.id.txt_coupon_count);
            countPaddingLeft = countText.getPaddingLeft();
            countPaddingTop = countText.getPaddingTop();
            countPaddingRight = countText.getPaddingRight();
            countPaddingBottom = countText.getPaddingBottom();
            TextView expired = (TextView) itemView.findViewById(R.id.expired);

        }
    }

    /**
     * Replaces the list reference outright and redraws all rows, since no finer change is
     * reported.
     */
    public void setCoupons(List<DealOrchastratorNoMessageModel> tempCoupon){
        this.coupons = tempCoupon;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(AllCouponAdapter.CouponViewHolder couponViewHolder, int i) {
        final AllCouponAdapter.CouponViewHolder holder = couponViewHolder;

        DealOrchastratorNoMessageModel coupons = this.coupons.get(i);

        // Cleared first so a reused holder does not keep another deal's picture when this deal has
        // no "Cart Image" entry.
        holder.specialImage.setImageDrawable(null);
        if (coupons.getImageList().size() != 0) {
            // Each entry named exactly "Cart Image" is loaded into the same view in turn; the name
            // test is case-sensitive.
            for (int a = 0; a < coupons.getImageList().size(); a++) {
                if (coupons.getImageList().get(a).getName().equals("Cart Image")) {
                    AppUtils.loadDefaultImage(holder.specialImage,
                            coupons.getImageList().get(a).getImageUrl());
                }
            }
        }
        holder.descriptionView.setText(coupons.getDealName());

        // An expired deal gets a grayscale image (saturation 0) and a disabled card. Both other
        // branches set saturation back to 1 and re-enable the card, so a reused holder does not
        // stay gray.
        if (coupons.getHasExpired()==true){
            holder.countText.setText("Expired");
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setBackgroundResource(R.drawable.expried_background);
            holder.countText.setPadding(0,0,15,5);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0F);
            holder.specialImage.setColorFilter(new ColorMatrixColorFilter(matrix));
            holder.cardLayout.setEnabled(false);
        }else {
            // The badge appears only above 1: quantity 3 shows "3X" with the saved padding
            // restored, while quantity 1 or 0 hides it.
            if (coupons.getQuantity()>1){
                holder.countText.setText(coupons.getQuantity()+"X");
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setBackgroundResource(R.drawable.label_above_img2x);
                holder.countText.setPadding(holder.countPaddingLeft, holder.countPaddingTop,
                        holder.countPaddingRight, holder.countPaddingBottom);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1.0F);
                holder.specialImage.setColorFilter(new ColorMatrixColorFilter(matrix));
                holder.cardLayout.setEnabled(true);
            }else{
                holder.countText.setVisibility(View.GONE);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1.0F);
                holder.specialImage.setColorFilter(new ColorMatrixColorFilter(matrix));
                holder.cardLayout.setEnabled(true);
            }

        }

        if (coupons.getSpecial() == true) {
            holder.specialText.setVisibility(View.VISIBLE);
        } else {
            holder.specialText.setVisibility(View.GONE);
        }

        // A null end date hides both the label and the date instead of showing an empty value.
        if (coupons.getValidTo()!= null){
            holder.validDateText.setText(AppUtils.formatDateDisplay(coupons.getValidTo()));
            holder.validText.setVisibility(View.VISIBLE);
            holder.validDateText.setVisibility(View.VISIBLE);
        }else {
            holder.validText.setVisibility(View.GONE);
            holder.validDateText.setVisibility(View.GONE);
        }

        // A new listener is set on every bind. It reads the position at tap time, not the bound
        // index, and does nothing once the row has left the adapter.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Bundle bundle = new Bundle();
                // The key is the class's simple name, so the receiving screen must read the parcel
                // with that same key.
                bundle.putParcelable(DealOrchastratorNoMessageModel.class.getSimpleName(), AllCouponAdapter.this.coupons.get(
                        holder.getAdapterPosition()));
                listener.onPaymentResult(AppScreen.DETAILS_COUPON, bundle);
            }
        });



    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor or setCoupons makes this throw.
        return coupons.size();
    }
}
