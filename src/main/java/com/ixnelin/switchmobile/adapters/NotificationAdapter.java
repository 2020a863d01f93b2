/*
 * Lists notifications, each with a title, a formatted time and a description, and hands the tapped
 * item to NotificationListener. setNotifications swaps the list and redraws it. onBindViewHolder
 * reads every field from the current list. formatDate turns the stored timestamp into either a
 * "Today" time or a plain date.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.NotificationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    List<NotificationModel> notifications;
    private final NotificationListener listener;

    /**
     * The context is not stored; the listener hears which notification was tapped.
     */
    public NotificationAdapter(List<NotificationModel> notifications, Context context,NotificationListener listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification, parent, false);

        return new NotificationViewHolder(itemView);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element


        holder.title.setText(notifications.get(position).getTitle());
        holder.time.setText(formatDate(notifications.get(position).getNotificationDate()));
        holder.content.setText(notifications.get(position).getDescription());
        // The tapped notification is looked up in the current list at click time, using the
        // position captured at bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNotificationClicked(notifications.get(position));
            }
        });


    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Keeps the new list reference, not a copy, and rebinds all rows.
     */
    public void setNotifications(List<NotificationModel> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;


        TextView title;
        TextView time;
        TextView content;

        public NotificationViewHolder(View v) {
            super(v);

            layout = v.findViewById(R.id.notification_constraint);
            title = v.findViewById(R.id.txt_title);
            time = v.findViewById(R.id.txt_time);
            content = v.findViewById(R.id.txt_content);



        }
    }

    /**
     * Input must be year-month-day, then 'T', then 24-hour time with seconds. Timestamps from
     * today become "Today" plus 12-hour time with an AM/PM marker, and other days become
     * day-month-year separated by dashes. If parsing fails, the trace is printed and the empty
     * default is returned, leaving the time label blank.
     */
    private String formatDate(String dateString) {

        // New format objects are made on each call, so none are shared between calls. They use the
        // device's default locale and time zone for both parsing and output.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");// this is input format
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat Times = new SimpleDateFormat("hh:mm a");
        Date passDate;
        String passDates = "";
        try {
            passDate = dateFormat.parse(dateString);
            // isToday compares against the current day in the device's default time zone.
            if (DateUtils.isToday(passDate.getTime())) {
                passDates = "Today " + Times.format(passDate);
            } else
                passDates = outputFormat.format(passDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return passDates;


    }

    public interface NotificationListener {
        void onNotificationClicked(NotificationModel notification);
    }
}
