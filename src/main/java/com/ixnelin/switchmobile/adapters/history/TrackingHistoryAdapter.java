/*
 * Shows delivery tracking entries as a vertical timeline in a RecyclerView, one row per
 * HistoryModel. Each bind first sets the dot and divider state from the row's position, with the
 * first entry drawn blue in the highlight color and later entries grey, then turns the entry's
 * date string into a header and a time. Every visual property is set again on each bind, because
 * rows are recycled and would otherwise keep the look of an earlier position. A null list is shown
 * as empty.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.history.HistoryModel;
import com.ixnelin.switchmobile.utills.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackingHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private View inflatedView;
    List<HistoryModel> trackingItems;

    public TrackingHistoryAdapter(Context context, final List<HistoryModel> trackingItems) {

        this.context = context;
        this.trackingItems = trackingItems;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflatedView = LayoutInflater.from(context).inflate(R.layout.history_delivery_status_adapter_item, parent, false);
        return new TrackingViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TrackingViewHolder) {
            bindTrackingItem((TrackingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if (trackingItems == null)
            return 0;
        else
            return trackingItems.size();
    }


    private class TrackingViewHolder extends RecyclerView.ViewHolder {
        View startDivider, checkPoint, endDivider;
        TextView headerText, descriptionText, timeText;
        /**
         * Read once from the freshly inflated layout, so a non-first row can go back to the
         * layout's own header color after a recycled first row painted it.
         */
        ColorStateList defaultHeaderColors;

        public TrackingViewHolder(View itemView) {
            super(itemView);

            ConstraintLayout historyMobileLayout = itemView.findViewById(R.id.constraint_vertical_tracking);
            startDivider = itemView.findViewById(R.id.vertical_divider_start);
            checkPoint = itemView.findViewById(R.id.circle_check_point);
            endDivider = itemView.findViewById(R.id.vertical_divider_end);
            headerText = itemView.findViewById(R.id.tracking_header);
            defaultHeaderColors = headerText.getTextColors();
            descriptionText = itemView.findViewById(R.id.tracking_description);
            timeText = itemView.findViewById(R.id.tracking_time);
        }
    }

    public void bindTrackingItem(TrackingViewHolder holder, int position) {
        try {
            // Visible by default; only the last-row branches below hide it again.
            holder.endDivider.setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.startDivider.setVisibility(View.GONE);
                holder.checkPoint.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circle_blue));
                holder.headerText.setTextColor(ContextCompat.getColor(context, R.color.progress_bar_color));
            } else {
                holder.startDivider.setVisibility(View.VISIBLE);
                holder.checkPoint.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circle_grey));
                holder.headerText.setTextColor(holder.defaultHeaderColors);
            }

            // Second pass over the ends of the list: a single entry hides both dividers and keeps
            // the first-entry look, the last of several entries hides only its end divider, and a
            // middle entry gets the start divider and a grey dot.
            if (position == 0 && trackingItems.size() - 1 == position) {
                holder.startDivider.setVisibility(View.GONE);
                holder.endDivider.setVisibility(View.GONE);
                holder.checkPoint.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circle_blue));
                holder.headerText.setTextColor(ContextCompat.getColor(context, R.color.progress_bar_color));
            } else if (trackingItems.size() - 1 == position) {
                holder.endDivider.setVisibility(View.GONE);
            } else if (position != 0) {
                holder.startDivider.setVisibility(View.VISIBLE);
                holder.checkPoint.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_circle_grey));
            }

            // Cleared first, so an entry with no date shows nothing instead of the header and time
            // of the entry this row showed before.
            holder.timeText.setText("");
            holder.headerText.setText("");
            if (trackingItems.get(position).getDate() != null) {
                // The date is read as a date part and an optional time part separated by a space;
                // any further parts are ignored.
                String[] inputString = trackingItems.get(position).getDate().split(" ");

                // A date part with no dash is passed to AppUtils.reformatDate with the patterns
                // dd/MM/yyyy and dd-MM-yyyy, so the dash split below can read it.
                if (inputString[0].split("-").length < 2)
                    inputString[0] = AppUtils.reformatDate(inputString[0], "dd/MM/yyyy", "dd-MM-yyyy");

                String[] splitDate = inputString[0].split("-");
                // Three dash fields are read as day, month and year, and the month is lowered by
                // one because Calendar months start at zero. The header then shows the
                // default-locale weekday name followed by the dd MMM yyyy form of that day.
                if (splitDate.length > 2) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.valueOf(splitDate[2]), Integer.valueOf(splitDate[1]) - 1, Integer.valueOf(splitDate[0]));

                    Date date = new Date(calendar.getTimeInMillis());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

                    if (inputString.length > 1)
                        holder.timeText.setText(inputString[1]);

                    String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
                            Locale.getDefault());
                    holder.headerText.setText(day + ", " + dateFormat.format(date));

                } else {
                    // With fewer than three fields the date part is shown as it is, without a
                    // weekday.
                    if (inputString.length > 1)
                        holder.timeText.setText(inputString[1]);
                    holder.headerText.setText(inputString[0]);
                }
            }

            holder.descriptionText.setText(trackingItems.get(position).getDesc());
            holder.timeText.setText(holder.timeText.getText());
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }

    }
}
