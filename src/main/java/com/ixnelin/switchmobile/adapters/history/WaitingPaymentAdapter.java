/*
 * Binds each pending payment into a card that shows the plan, amount, method icon, start date and
 * either a live countdown or a fixed pay-before time, and opens the order details screen when the
 * card is tapped. The countdown for a transaction is pinned to a deadline stored on its first
 * bind; each later bind starts a new CountDownTimer for whatever time is left, keeps it in the
 * holder and in the timers list, and stops the earlier one for that row. When a countdown ends,
 * its transaction id goes to the PaymentExpiryListener. The context comes from the parent in
 * onCreateViewHolder, so binding relies on a holder having been created first.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.history.PaymentHistoryDTOlist;
import com.ixnelin.switchmobile.utills.CustomTypefaceSpan;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.OrderDetailsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WaitingPaymentAdapter extends RecyclerView.Adapter<WaitingPaymentAdapter.ViewHolder> {
    Context context;
    List<PaymentHistoryDTOlist> payments=null;
    /**
     * Read again from UserPreferences on every bind; the timer callbacks read this field each time
     * they fire, so they use the value from the most recent bind.
     */
    int language;
    /**
     * The most recently started timer. It is static, so it is shared by every instance of this
     * adapter. Each row also keeps its own timer, so every row with a remaining time keeps counting.
     */
    static CountDownTimer countDownTimer;
    PaymentExpiryListener listener;
    /**
     * Each timer started by onBindViewHolder; a timer leaves the list when its row is rebound, and
     * cancelCountDown empties it, so all running countdowns can be stopped together.
     */
    private final List<CountDownTimer> timers = new ArrayList<>();
    /**
     * Absolute deadlines in SystemClock.elapsedRealtime milliseconds, keyed by transaction id.
     * Entries are only ever added, so a transaction keeps its first deadline for the life of the
     * adapter.
     */
    private final Map<Integer, Long> deadlines = new HashMap<>();

    public interface PaymentExpiryListener {
        /**
         * Receives the transaction id of a payment whose countdown reached zero.
         */
        public void onPaymentExpired(int transactionId);
    }

    public WaitingPaymentAdapter(List<PaymentHistoryDTOlist> payments, PaymentExpiryListener listener) {

        this.payments = payments;
        // instanceof is false for null, so a null listener leaves the field null and
        // notifyPaymentExpired then skips the call.
        if (listener instanceof PaymentExpiryListener) {
            this.listener = listener;
        }
    }

    private void notifyPaymentExpired(int transactionId) {
        if (listener != null) {
            listener.onPaymentExpired(transactionId);
        }
    }

    /**
     * Stops the countdowns, if any are running. Callers use this when the list goes away, so
     * the timers stop writing to detached views.
     */
    public void cancelCountDown(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        for(CountDownTimer timer : timers){
            // Cancelling a timer that has already finished does nothing, so the loop can run over
            // every entry.
            timer.cancel();
        }
        timers.clear();
    }

    @Override
    public void onBindViewHolder(final WaitingPaymentAdapter.ViewHolder holder, int position) {
        language= UserPreferences.getInstance(context).getUserLanguage();
        // Loaded on each bind and captured by the timer callbacks below for the heavy-font part of
        // the countdown text.
        Typeface avenir_heavy= ResourcesCompat.getFont(this.context, R.font.avenir_heavy);
        final PaymentHistoryDTOlist payment = payments.get(position);
        holder.text_data_plan.setText(payment.getDescription());
        holder.text_data_plan_price.setText(payment.getPlanName());
        // The amount is shown after the Rp prefix exactly as the model returns it, with no number
        // formatting.
        holder.value_total_payment.setText("Rp "+payment.getAmount());
        holder.text_waiting_payment.setText(this.context.getResources().getString(R.string.status_waiting_payment));
        holder.text_data_plan_quantity.setText(payment.getPlanName());


        // Glide loads the method icon into this row's ImageView; a new load into the same view
        // replaces any earlier request for a recycled row.
        Glide.with(context)
                .load(payment.getImageUrl())
                .into(holder.image_bca);

        String planEndDatePay=payment.getEndDate();

        SimpleDateFormat serverDateFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm");
        SimpleDateFormat dateFormat=new SimpleDateFormat("dd MMM yyyy, HH:mm");

        String endDatePlanPay="";

        if(planEndDatePay!=null){
            try {
                endDatePlanPay= dateFormat.format(serverDateFormat.parse(planEndDatePay));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String hourMinSecs=payment.getMdnReservedRemainingTime();
        // Any timer left from an earlier bind of this row must stop before the row is reused.
        // Otherwise two timers would write to the same row at the same time.
        if(holder.timer!=null){
            holder.timer.cancel();
            timers.remove(holder.timer);
            holder.timer=null;
        }
        if(hourMinSecs!=null) {
            // The value must hold four colon-separated numbers; fewer fields throw
            // ArrayIndexOutOfBoundsException and a non-numeric field throws NumberFormatException,
            // and neither is caught here.
            final String[] partsHours = hourMinSecs.split(":");
            // The fields are days, hours, minutes and seconds. For example, "0:01:30:15" gives
            // 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms.
            long seconds = TimeUnit.DAYS.toMillis(Long.valueOf(partsHours[0])) +
                    TimeUnit.HOURS.toMillis(Long.valueOf(partsHours[1])) +
                    TimeUnit.MINUTES.toMillis(Long.valueOf(partsHours[2])) +
                    TimeUnit.SECONDS.toMillis(Long.valueOf(partsHours[3]));


            // The deadline is fixed at the first bind, so later binds count only the time left.
            Long deadline = deadlines.get(payment.getTransactionId());
            // Keyed by transaction id rather than position, so a payment that scrolls away and
            // comes back keeps counting toward the same deadline.
            if(deadline==null){
                deadline = SystemClock.elapsedRealtime() + seconds;
                deadlines.put(payment.getTransactionId(), deadline);
            }
            // Clamped so a passed deadline gives zero instead of a negative length. A zero-length
            // CountDownTimer calls onFinish as soon as it starts, so each bind after the deadline
            // reports the expiry again.
            seconds = Math.max(0, deadline - SystemClock.elapsedRealtime());

            countDownTimer = new CountDownTimer(seconds, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Days are folded into hours and each part is zero-padded. For 5,415,000 ms
                    // left: 5415 s, 1 hour, (5415 - 3600) / 60 = 30 minutes, 5415 - 3600 - 1800 =
                    // 15 seconds, giving 01:30:15. For 90,000 s left it shows 25:00:00.
                    int seconds = (int) (millisUntilFinished / 1000);
                    int hours = seconds / 3600;
                    int minutes = (seconds - hours * 60 * 60) / 60;
                    seconds = seconds - (hours * 60 * 60) - (minutes * 60);

                    String countDownTimerText = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);


                    holder.text_pay_before.setText("Complete Your Payment In " + countDownTimerText);
                    // The span starts at 25, the length of the prefix "Complete Your Payment In ",
                    // so only the time after it is drawn in the heavy font.
                    Spannable word_boldSpn= new SpannableString(holder.text_pay_before.getText().toString());
                    word_boldSpn.setSpan(new CustomTypefaceSpan("",avenir_heavy), 25, holder.text_pay_before.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.text_pay_before.setText(word_boldSpn);

                    // When the stored language value is 2, the text is rebuilt with the other
                    // prefix, and that prefix's length, 28, is where its span starts.
                    if(language==2) {

                        holder.text_pay_before.setText("Selesaikan Pembayaran Dalam " + countDownTimerText);
                        Spannable word_2 = new SpannableString(holder.text_pay_before.getText().toString());
                        word_2.setSpan(new CustomTypefaceSpan("", avenir_heavy), 28, holder.text_pay_before.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.text_pay_before.setText(word_2);
                    }


                }


                public void onFinish() {

                    // Shows zeros with the same prefix and span as onTick, then reports the expiry
                    // for this row's transaction.
                    holder.text_pay_before.setText("Complete Your Payment In " + "0:0:0");
                    Spannable word_boldSpn = new SpannableString(holder.text_pay_before.getText().toString());
                    word_boldSpn.setSpan(new CustomTypefaceSpan("", avenir_heavy), 25, holder.text_pay_before.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.text_pay_before.setText(word_boldSpn);

                    if (language == 2) {
                        holder.text_pay_before.setText("Selesaikan Pembayaran Dalam " + "0:0:0");
                        Spannable word_2 = new SpannableString(holder.text_pay_before.getText().toString());
                        word_2.setSpan(new CustomTypefaceSpan("", avenir_heavy), 28, holder.text_pay_before.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.text_pay_before.setText(word_2);
                    }
                    notifyPaymentExpired(payment.getTransactionId());
                }



            };

            countDownTimer.start();
            // Kept in the holder so the next bind of this row can cancel it, and in timers so
            // cancelCountDown can reach it.
            holder.timer=countDownTimer;
            timers.add(countDownTimer);
        }
        else {

            // Without a remaining time the card shows the end date as a fixed limit, reformatted
            // from dd-MM-yyyy HH:mm to dd-MMM-yyyy HH:mm; a missing or unparseable end date leaves
            // the date in the sentence empty.
            String endDatePlan = "";

            if (payment.getEndDate() != null) {

                String planEndDate = payment.getEndDate();

                SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

                try {
                    endDatePlan = targetFormat.format(originalFormat.parse(planEndDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Same language test as the countdown: the value 2 picks the other sentence.
            if (language == 2)
                holder.text_pay_before.setText("Bayar sebelum " + endDatePlan + " WIB");
            else
                holder.text_pay_before.setText("Pay Before " + endDatePlan + " WIB");
        }


        // Both number views are made visible first, and the branches without a number hide them
        // again. Codes 151, 401, 451, 453 and 501 show a reference number,
        // using "-" when it is null. The other codes hide it.
        holder.text_virtual_acc_number.setVisibility(View.VISIBLE);
        holder.text_bca_acc_number.setVisibility(View.VISIBLE);
        // The method name is shown in every case. Codes 101, 152, 201 and 551 also make
        // text_pay_before visible, and the other cases leave its visibility unchanged.
        switch(payment.getPaymentMethodId()){

            case 1:
                holder.text_virtual_acc_number.setVisibility(View.GONE);
                holder.text_bca_acc_number.setVisibility(View.GONE);
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                break;
            case 101:
                holder.text_virtual_acc_number.setVisibility(View.GONE);
                holder.text_bca_acc_number.setVisibility(View.GONE);
                holder.text_pay_before.setVisibility(View.VISIBLE);
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                break;
            case 151:
                // The label over the number is a string resource picked per code: va_number for
                // 151, 401 and 451, alfamart_number for 453 and 501.
                holder.text_virtual_acc_number.setText(this.context.getResources().getString(R.string.va_number));
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                if (payment.getVirtualAccount() != null)
                    holder.text_bca_acc_number.setText(payment.getVirtualAccount());
                else
                    holder.text_bca_acc_number.setText("-");

                break;
            case 152:

                holder.text_virtual_acc_number.setVisibility(View.GONE);
                holder.text_bca_acc_number.setVisibility(View.GONE);
                holder.text_pay_before.setVisibility(View.VISIBLE);
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                break;
            case 201:

                holder.text_virtual_acc_number.setVisibility(View.GONE);
                holder.text_bca_acc_number.setVisibility(View.GONE);
                holder.text_pay_before.setVisibility(View.VISIBLE);
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                break;


            case 251:

                holder.text_virtual_acc_number.setVisibility(View.GONE);
                holder.text_bca_acc_number.setVisibility(View.GONE);
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                break;

            case 301:
                holder.text_virtual_acc_number.setVisibility(View.GONE);
                holder.text_bca_acc_number.setVisibility(View.GONE);
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());
                break;

            case 351:
                holder.text_virtual_acc_number.setVisibility(View.GONE);
                holder.text_bca_acc_number.setVisibility(View.GONE);
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());
                break;


            case 401:
                holder.text_virtual_acc_number.setText(this.context.getResources().getString(R.string.va_number));
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                if (payment.getVirtualAccount() != null)
                    holder.text_bca_acc_number.setText(payment.getVirtualAccount());
                else
                    holder.text_bca_acc_number.setText("-");

                break;
            case 451:
                holder.text_virtual_acc_number.setText(this.context.getResources().getString(R.string.va_number));
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                if (payment.getVirtualAccount() != null)
                    holder.text_bca_acc_number.setText(payment.getVirtualAccount());
                else
                    holder.text_bca_acc_number.setText("-");

                break;
            case 453:

                holder.text_virtual_acc_number.setText(this.context.getResources().getString(R.string.alfamart_number));
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                if (payment.getVirtualAccount() != null)
                    holder.text_bca_acc_number.setText(payment.getVirtualAccount());
                else
                    holder.text_bca_acc_number.setText("-");

                break;

            case 501:

                holder.text_bca_acc_number.setVisibility(View.VISIBLE);
                holder.text_virtual_acc_number.setText(this.context.getResources().getString(R.string.alfamart_number));
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                if (payment.getVirtualAccount() != null)
                    holder.text_bca_acc_number.setText(payment.getVirtualAccount());
                else
                    holder.text_bca_acc_number.setText("-");

                break;

            case 551:

                holder.text_virtual_acc_number.setVisibility(View.GONE);
                holder.text_bca_acc_number.setVisibility(View.GONE);
                holder.text_pay_before.setVisibility(View.VISIBLE);
                holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());

                break;

                default:
                    holder.text_virtual_acc_number.setVisibility(View.GONE);
                    holder.text_bca_acc_number.setVisibility(View.GONE);
                    holder.text_bca_virtual_account.setText(payment.getPaymentMethodName());
                break;


        }


        // Only the day is shown, as dd MMM yyyy. A null start date leaves text_date with whatever
        // the row showed before, and an unparseable one shows an empty string.
        if (payment.getStartDate() != null) {

            String planStartDate = payment.getStartDate();

            SimpleDateFormat originalFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm");
            SimpleDateFormat targetFormat=new SimpleDateFormat("dd MMM yyyy");
            String startDatePlan="";

            try {
                startDatePlan=targetFormat.format(originalFormat.parse(planStartDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.text_date.setText(startDatePlan);
        }

        holder.const1.setVisibility(View.VISIBLE);
        holder.history_cardView.setVisibility(View.VISIBLE);

        holder.history_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancels the timer held in the shared static field, the one started by the most
                // recent bind, then opens OrderDetailsActivity with this row's payment under the
                // extra key OrderList.
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                    countDownTimer=null;
                }

                Intent intent=new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("OrderList",payment);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public WaitingPaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sets the context that binding uses for resources, fonts, Glide and the click intent.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.waiting_payment_fragment_adapter_item_new, parent, false);
        return new WaitingPaymentAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so while the list is unchanged RecyclerView hands a
        // recycled holder back only to the same position, and the holder.timer check in
        // onBindViewHolder meets the timer of that same payment.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.text_data_plan)
        TextView text_data_plan;

        @BindView(R.id.text_total_payment)
        TextView text_total_payment;

        @BindView(R.id.text_data_plan_price)
        TextView text_data_plan_price;

        @BindView(R.id.value_total_payment)
        TextView value_total_payment;

        @BindView(R.id.text_waiting_payment)
        TextView text_waiting_payment;

        @BindView(R.id.text_date)
        TextView text_date;

        @BindView(R.id.text_data_plan_quantity)
        TextView text_data_plan_quantity;

        @BindView(R.id.text_bca_virtual_account)
        TextView text_bca_virtual_account;

        @BindView(R.id.text_bca_acc_number)
        TextView text_bca_acc_number;


        @BindView(R.id.cost1)
        ConstraintLayout const1;

        @BindView(R.id.history_cardView)
        CardView history_cardView;

        @BindView(R.id.image_bca)
        ImageView image_bca;

        @BindView(R.id.text_virtual_acc_number)
        TextView text_virtual_acc_number;

        @BindView(R.id.text_pay_before)
        TextView text_pay_before;

        /**
         * The countdown started by this row's latest bind, or null when that bind had no remaining
         * time.
         */
        CountDownTimer timer;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through WaitingPaymentAdapter$ViewHolder_ViewBinding
            // before any of them is used below.
            ButterKnife.bind(this, itemView);
            text_data_plan_price.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
