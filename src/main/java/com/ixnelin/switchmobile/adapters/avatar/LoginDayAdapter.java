/*
 * Renders one card per login day with its day number, reward points, and a tick or failure icon
 * whose look depends on the day's enabled, current-day and missed flags. While binding an enabled
 * day it reports the reward to two analytics helpers. A per-adapter set of day numbers guards
 * those calls so each day is reported once. It also sets each card's size and margins, giving
 * positions 3 to 5 different top and bottom margins. The Context passed in supplies resources,
 * inflation and user preferences, and is cast to an Activity for analytics.
 */
package com.ixnelin.switchmobile.adapters.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.avatar.LoginDayDetailModel;
import com.ixnelin.switchmobile.utills.UserPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginDayAdapter extends RecyclerView.Adapter<LoginDayAdapter.LoginDayViewHolder> {

    private Context context;
    private List<LoginDayDetailModel> days;
    /**
     * Holds the day numbers, as strings, that have already been reported to analytics. It lives as
     * long as the adapter, so a new adapter reports the same days again.
     */
    private final Set<String> loggedDays = new HashSet<>();


    public LoginDayAdapter(Context context, List<LoginDayDetailModel> days, LoginDayListener listener) {
        this.context = context;
        this.days = days;

    }

    @Override
    public void onBindViewHolder(@NonNull LoginDayViewHolder holder, int position) {

        // The label reads, for example, "DAY 3" for day 3.
        holder.dayCountText.setText("DAY " + days.get(position).getDay());
        holder.pointValueText.setText("" + days.get(position).getPoints());
        // Enabled is checked first, so a day that is both enabled and missed is drawn as enabled.
        if (days.get(position).getEnabled()) {


            if (days.get(position).getCurrentDay()) {
                // Only the current day gets the done card background. Other enabled days clear it,
                // which also removes a background left over from a recycled holder.
                holder.dayLayout.setBackground(context.getResources().getDrawable(R.drawable.card_daily_login_done));
            } else {
                holder.dayLayout.setBackground(null);
            }
            holder.tickImage.setImageResource(R.drawable.ic_check);
            holder.tickImage.setAlpha((float) 1.0);
            holder.dayCountText.setAlpha((float) 1.0);
            holder.pointValueText.setAlpha((float) 1.0);
            // Events fire once per enabled day for this adapter, so rebinding or scrolling does not
            // log the same day again. context must be an Activity for these casts.
            logRewardOnce(days.get(position));

        } else if (!days.get(position).getEnabled() && !days.get(position).getMissed()) {
            holder.tickImage.setImageResource(R.drawable.ic_check);
            holder.dayLayout.setBackground(null);
            holder.tickImage.setAlpha((float) 0.4);
            holder.dayCountText.setAlpha((float) 0.4);
            holder.pointValueText.setAlpha((float) 0.4);
        } else if (days.get(position).getMissed()) {
            holder.tickImage.setImageResource(R.drawable.ic_login_failed);
            holder.tickImage.setAlpha((float) 1.0);
            holder.dayCountText.setAlpha((float) 1.0);
            holder.pointValueText.setAlpha((float) 1.0);
            holder.dayLayout.setBackground(null);
        }


        Resources resources = context.getResources();
        int px = (int) resources.getDimension(R.dimen._10sdp);


        int size1 = (int) resources.getDimension(R.dimen._10sdp);
        int size2 = (int) resources.getDimension(R.dimen._7sdp);
        int leftSize = (int) resources.getDimension(R.dimen._7sdp);
        // The default top margin is a raw 20 px, while the left and bottom margins come from the
        // 7sdp dimension.
        int size = 20;


        // Positions 3, 4 and 5 swap this to a top margin of 0 and a raw 20 px bottom margin. For
        // example, position 1 gets 20 px on top and 7sdp below, while position 4 gets 0 on top and
        // 20 px below.
        if (position == 3 | position == 4 | position == 5) {
            size = 0;
            size2 = 20;
        }
        // The card size is 88sdp by 81sdp rounded to whole pixels, and this new params object
        // replaces whatever the layout file set.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                Math.round(context.getResources().getDimension(R.dimen._88sdp)),
                Math.round(context.getResources().getDimension(R.dimen._81sdp))
        );
        layoutParams.setMargins(leftSize, size, 0, size2);
        holder.dayCard.setLayoutParams(layoutParams);


    }


    private void logRewardOnce(LoginDayDetailModel day) {
        // Set.add returns false when the day is already present, so both analytics calls run only
        // the first time a day number is seen.
        if (loggedDays.add(String.valueOf(day.getDay()))) {
            AppboyEvents.logDailyLoginRewards((Activity) context, UserPreferences.getInstance(context).getUserId(), day.getDay());
            AppsFlyerEvents.trackDailyLoginRewards((Activity) context, UserPreferences.getInstance(context).getUserId(), day.getDay());
        }
    }

    @NonNull
    @Override
    public LoginDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.day1_to_day6_adapter_item, parent, false);
        return new LoginDayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public class LoginDayViewHolder extends RecyclerView.ViewHolder {
        ImageView tickImage;
        CardView dayCard;
        ConstraintLayout dayLayout;
        TextView dayCountText, pointValueText;

        public LoginDayViewHolder(@NonNull View itemView) {
            super(itemView);
            tickImage = itemView.findViewById(R.id.image_tick);
            dayCard = itemView.findViewById(R.id.day_cardview);
            dayCountText = itemView.findViewById(R.id.day_count);
            pointValueText = itemView.findViewById(R.id.day_point_value);
            dayLayout = itemView.findViewById(R.id.day_constraint);
        }
    }

    public interface LoginDayListener {
    }
}
