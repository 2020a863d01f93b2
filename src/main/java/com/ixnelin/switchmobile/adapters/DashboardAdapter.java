/*
 * Feeds a dashboard RecyclerView with three kinds of rows, chosen per item by getItemViewType:
 * promo cards from ImageList items, a payment card for the ImageList with id 4, and a balance card
 * for any other item, which is cast to ServicePlanDashboardModel. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands each holder to its own bind method. The payment card
 * runs a CountDownTimer whose end time, transaction id and finished flag live in adapter fields,
 * so rebinding resumes the same countdown instead of starting over. Taps go to the
 * OnDashboardActionListener or the activity's buy listener, and cancelTimer stops the running
 * timer.
 */
package com.ixnelin.switchmobile.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.ImageList;
import com.ixnelin.switchmobile.model.ServicePlanDashboardModel;
import com.ixnelin.switchmobile.model.SimOrder;
import com.ixnelin.switchmobile.utills.CustomTypefaceSpan;
import com.ixnelin.switchmobile.utills.RupiahFormat;
import com.ixnelin.switchmobile.utills.TextChunker;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.views.activities.BaseActivity2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener so the balance card's buy button can send its taps through
 * onClick below.
 */
public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<Object> items;
    private BaseActivity2.OnBuyListener buyListener;
    private OnDashboardActionListener actionListener;
    private SimOrder order;
    private boolean isKyc;
    private String mdn;
    /**
     * Row type codes returned by getItemViewType and matched in onCreateViewHolder; the three
     * values must stay distinct.
     */
    private Integer sectionViewType = 0;
    private Integer mdnViewType = 1;
    private Integer paymentViewType = 2;
    OnTimerFinishedListener timerListener;
    /**
     * One timer for the whole adapter; it is replaced on every payment-card bind and stopped by
     * cancelTimer.
     */
    CountDownTimer paymentTimer;
    /**
     * Countdown state kept across binds: the transaction and duration string the end time was
     * computed for, the end time on the elapsedRealtime clock, and whether onFinish has already
     * fired.
     */
    private int countdownTransactionId;
    private String countdownStartedFor;
    private long countdownEndTime;
    private boolean countdownFinished;
    /**
     * Static, so a duration written by the constructor or by setCountdownDuration is shared by
     * every instance of this adapter. startCountdown parses it as four colon-separated integers:
     * days, hours, minutes, seconds.
     */
    public static String countdownDuration;
    /**
     * Flag indicating if MDN is Active or Inactive.
     */
    private boolean isMdnActive;

    /**
     * Adapter-wide plan model; the see-detail and buy handlers check its isDetails flag, not the
     * bound row's.
     */
    ServicePlanDashboardModel dashboardModel;

    public interface OnDashboardActionListener {
        void onActivateClicked(String text, Integer type, Bundle bundle);

        void onBuyClicked();
    }

    public interface OnTimerFinishedListener {
        void onTimerFinished(int transactionId);
    }

    /**
     * order must be non-null whenever the items contain a balance row or an MDN-bearing payment
     * row, because both bind methods read it without a check.
     */
    public DashboardAdapter(Context context, ServicePlanDashboardModel dashboardModel, List<Object> items, String mdn, SimOrder order,
                            boolean isKyc,
                            boolean isMdnActive, BaseActivity2.OnBuyListener buyListener, OnDashboardActionListener actionListener,OnTimerFinishedListener timerListener,String countdownDuration) {
        this.context = context;
        this.items = items;
        this.mdn = mdn;
        this.order = order;
        this.isKyc = isKyc;
        this.dashboardModel = dashboardModel;
        this.isMdnActive = isMdnActive;
        this.buyListener = buyListener;
        this.actionListener = actionListener;
        this.timerListener = timerListener;
        DashboardAdapter.countdownDuration = countdownDuration;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each branch pairs a layout with its holder; an unknown view type throws instead of
        // returning null.
        if (viewType == sectionViewType) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.dashboard_section_one, parent, false);
            return new SectionViewHolder(v);
        } else if (viewType == mdnViewType) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.layout_mdn_details, parent, false);
            return new MdnViewHolder(v);
        } else if(viewType == paymentViewType) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.dashboard_payment_carousel, parent, false);
            return new PaymentViewHolder(v);
        }

        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SectionViewHolder) {
            bindSectionView(holder, position);
        } else if (holder instanceof MdnViewHolder) {
            bindMdnDetails((MdnViewHolder) holder, position);
        } else if(holder instanceof PaymentViewHolder) {
            bindPaymentView((PaymentViewHolder) holder, position);
        }
    }

    /**
     * Fills the balance card in one of three modes: plan name only when the item has no details
     * and is not expired, an emergency style when the plan name is Emergency, and a formatted data
     * balance otherwise.
     */
    private void bindMdnDetails(MdnViewHolder holder, int position) {
        ServicePlanDashboardModel obj = (ServicePlanDashboardModel) items.get(position);
        if (obj != null) {
            // Holders are recycled, so the icon, progress drawables, tint and visibilities are
            // reset before the branches change them; without this an emergency card's red styling
            // would carry over to a normal plan.
            holder.packNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            StringBuilder formattedImei = new StringBuilder(order.getMdn());
            // Puts a space after every four digits; each insert shifts the later characters by
            // one, so the step is five. For 123456789012, spaces go in at 4 and 9, giving 1234
            // 5678 9012.
            for (int i = 4; i < formattedImei.length(); i += 5) {
                formattedImei.insert(i, " ");
            }
            holder.mdnText.setText(formattedImei + "");
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.validityText.setVisibility(View.VISIBLE);
            Drawable progressDrawable = ContextCompat.getDrawable(context, R.drawable.avatar_card_progress);
            Drawable circlesDrawable = ContextCompat.getDrawable(context, R.drawable.circled_unlimited);
            holder.progressBar.setProgressDrawable(progressDrawable);
            holder.progressBar.setBackground(circlesDrawable);
            holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#fda701")));
            if (!obj.isDetails() && !obj.isExpired()) {
                // Names that are null or of length 0 or 1 show No Plan.
                holder.packNameText.setText(""+(obj.getPlanName()!=null&&obj.getPlanName().length()>1?obj.getPlanName():"No Plan")+"");
                holder.validityText.setText(" ");
                holder.validityText.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
            } else if (obj.getPlanName() != null && obj.getPlanName().trim().equalsIgnoreCase("Emergency")) {
                Drawable qtyIcon = ContextCompat.getDrawable(context, R.drawable.ic_emergency_quota);
                holder.packNameText.setCompoundDrawablesWithIntrinsicBounds(qtyIcon, null, null, null);
                holder.packNameText.setText("" + obj.getPlanName());
                holder.validityText.setText("" + obj.getExpDate());
                Drawable progressBarEmergency = ContextCompat.getDrawable(context, R.drawable.avatar_card_progress_emergency);
                Drawable circledEmergency = ContextCompat.getDrawable(context, R.drawable.circled_emergency);
                holder.progressBar.setProgressDrawable(progressBarEmergency);
                holder.progressBar.setBackground(circledEmergency);
                holder.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#ee0000")));
            } else {
                // Letters are stripped from both balances and a single GB is appended, so GB
                // occurs only at the end and indexOf finds the right range. For data 5.2GB and
                // total 10GB, combined is 5.2/10 GB; /10 is drawn at 73% size and GB at 55% in the
                // avenir font and hint colour.
                String dataBalanceCleaned  = obj.getDataBalance().replaceAll("[a-zA-Z]", "").trim();
                String totalBalanceDisplay = "/" + obj.getTotalBalance().replaceAll("[a-zA-Z]", "").trim();
                String combined = dataBalanceCleaned+totalBalanceDisplay + " " + "GB";
                Typeface type = ResourcesCompat.getFont(context,R.font.avenir);
                Spannable wordtoSpan = new SpannableString(combined);
                wordtoSpan.setSpan(new RelativeSizeSpan((float) 0.73), combined.indexOf(totalBalanceDisplay), combined.indexOf(totalBalanceDisplay)+totalBalanceDisplay.length(), 0); // set size
                wordtoSpan.setSpan(new RelativeSizeSpan((float) 0.55), combined.indexOf("GB"), combined.indexOf("GB")+"GB".length(), 0); // set size
                wordtoSpan.setSpan(new CustomTypefaceSpan("", type), combined.indexOf("GB"), combined.indexOf("GB")+"GB".length(), 34);
                wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorHint)), combined.indexOf("GB"), combined.indexOf("GB")+"GB".length(), 0);

                holder.packNameText.setText(wordtoSpan);

                // Expired plans keep the balance text but hide the validity date and the divider.
                if (obj.isExpired()) {
                    holder.dividerView.setVisibility(View.GONE);
                    holder.validityText.setVisibility(View.GONE);
                } else {
                    holder.validityText.setVisibility(View.VISIBLE);
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.validityText.setText("" + obj.getExpDate());
                }
            }
            holder.remainingQuotaText.setText("" + obj.getTotalBalance());
            // A null rupiah balance shows the formatted zero amount instead.
            holder.internetText.setText(""+(obj.getRupaihBalance()!=null?obj.getRupaihBalance():RupiahFormat.formatRupiahFromString("0"))+"");
            holder.callText.setText("" + obj.getCallBalance());
            holder.smsText.setText("" + obj.getSmsBalance());
            // The balances are wrapped in b tags and rendered through Html.fromHtml, so only the
            // numbers appear bold.
            String str = context.getResources().getString(R.string.dashboard_data) + " <b>" + obj.getDataBalance() + "</b>  " + context.getResources().getString(R.string.dashboard_data_total)
                    + " <b>" + obj.getTotalBalance() + "</b> ";
            holder.dataInfoText.setText(Html.fromHtml(str));

            holder.detailsText.setText(holder.detailsText.getText());
            // The scale is truncated to an int, so 42.9 becomes progress 42.
            int progress = (int) obj.getScale();
            holder.progressBar.setProgress(progress);
            // Replaces the listener set in the MdnViewHolder constructor. After binding, a tap
            // goes to the R.id.buy branch of onClick, which shows plan details or the no-plan
            // toast rather than calling buyListener.onBuy.
            holder.buyButton.setOnClickListener(this);
        }
    }

    /**
     * Payment card: the button text becomes the timer label, and Glide loads the image with
     * ic_waiting_payment as both placeholder and error image.
     */
    private void bindPaymentView(PaymentViewHolder holder, int position) {
        ImageList obj = (ImageList) items.get(position);
        String imUrl = obj.getImageUrl();
        String title = obj.getTitle();
        String desc = obj.getDescription();
        String buttonName = obj.getButtonText();
        holder.titleText.setText(title);
        holder.timerLabel.setText(buttonName);
        Glide.with(context).load(imUrl).apply(new RequestOptions().placeholder(R.drawable.ic_waiting_payment).error(R.drawable.ic_waiting_payment)).into(holder.imageView);
        // The description and the countdown appear only when the order has an MDN. TextChunker
        // groups the number with dashes, the result plus a full stop replaces the xxx token, and
        // then the number and the word switch are bolded.
        if (order.getMdn() != null) {
            String value = TextChunker.insertSeparatorEvery(order.getMdn(), "-", 4);
            String temp = desc.trim().replace("xxx", value+".");
            Spannable wordtoSpan = new SpannableString(temp);
            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), temp.indexOf("switch"), temp.indexOf("switch") + "switch".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), temp.indexOf(value), temp.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.descriptionText.setText(wordtoSpan);
            // Every bind restarts the countdown with the time left for this transaction and
            // duration, cancelling whatever timer was running.
            holder.restartCountdown(holder, position, holder.parentLayout, order.getTransaction());
        }

        // The whole card forwards to onBuyClicked, whatever the timer state.
        holder.parentLayout.setOnClickListener(view -> {
            actionListener.onBuyClicked();
        });
    }

    /**
     * Promo card: picks the image resource by id, fills title, description and button text, and
     * wires the activate handler only for enabled cards.
     */
    private void bindSectionView(RecyclerView.ViewHolder holder, int position) {

        final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        ImageList obj = (ImageList) items.get(position);
        String imageId = obj.getImageId() + "";
        String imUrl = obj.getImageUrl();
        String title = obj.getTitle();
        String desc = obj.getDescription();
        String buttonName = obj.getButtonText();

        // Ids 1 to 3 each load the card image with their own drawable resource; other ids load
        // nothing here.
        if (obj.getImageId() == 1) {
            AppUtils.loadImage(sectionViewHolder.imageView, obj.getImageUrl(), R.drawable.ic_dashboard_card_one);
        } else if (obj.getImageId() == 2) {
            AppUtils.loadImage(sectionViewHolder.imageView, obj.getImageUrl(), R.drawable.ic_dashboard_card_two);
        }

        else if (obj.getImageId() == 3) {
            AppUtils.loadImage(sectionViewHolder.imageView, obj.getImageUrl(), R.drawable.ic_dashboard_card_three);
        }

        // For ids 3 and 4, the xxx token in the description is replaced with the MDN in dashed
        // groups and bolded along with the word switch; the button text is used as given.
        if(obj.getImageId() == 3 || obj.getImageId() == 4) {
            sectionViewHolder.titleText.setText(title);
            if(mdn != null) {
                // The second insert is at 9 because the first dash shifted the string:
                // 123456789012 becomes 1234-56789012, then 1234-5678-9012.
                String value = insertChar(mdn,'-',4);
                value = insertChar(value, '-', 9);
                String temp = desc.trim().replace("xxx", value);
                Spannable wordtoSpan = new SpannableString(temp);
                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), temp.indexOf("switch"), temp.indexOf("switch") + "switch".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), temp.indexOf(value), temp.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sectionViewHolder.descriptionText.setText(wordtoSpan);
            } else {
                sectionViewHolder.descriptionText.setText(desc);
            }
            sectionViewHolder.activateButton.setText(buttonName);
        } else {
            sectionViewHolder.titleText.setText(title);
            sectionViewHolder.descriptionText.setText(desc);
            // Other cards show the button text in sentence case: ACTIVATE NOW becomes Activate
            // now.
            String lowName = buttonName.toLowerCase();
            String capitalized = lowName.substring(0,1).toUpperCase() + lowName.substring(1).toLowerCase();
            sectionViewHolder.activateButton.setText(capitalized);
        }

        // Enabled cards hide the overlay and get a click handler. Disabled cards show it and clear
        // the handler, so a recycled view cannot fire the previous card's action.
        if (obj.getEnabled()) {
            sectionViewHolder.overlayLayout.setVisibility(View.GONE);
            sectionViewHolder.activateButton.setOnClickListener(view -> {

                // bundle stays null when there is no order; otherwise it carries the order status,
                // transaction, MDN, ICCID and the KYC and MDN-active flags.
                Bundle bundle = null;
                if (this.order != null) {
                    bundle = new Bundle();

                    bundle.putInt("status", order.getStatus()
                    );
                    // An empty referral code is stored as null rather than as an empty string.
                    if (!order.getReferralCode().isEmpty()) {
                        bundle.putString("referralType", order.getReferralCode());
                    } else {
                        bundle.putString("referralType", null);
                    }

                    bundle.putInt("transactionId", order.getTransaction());
                    bundle.putString("mdn_ordered", order.getMdn());
                    bundle.putString("icicid", order.getIccid());
                    bundle.putBoolean("isKyc", isKyc);
                    bundle.putBoolean("isMdnActive", isMdnActive);

                }

                // Passes the button's displayed text, which may be the recapitalised form, and the
                // card's image id as the type.
                actionListener.onActivateClicked(
                        sectionViewHolder.activateButton.getText().toString(),
                        obj.getImageId(),
                        bundle);
            });
        } else {
            sectionViewHolder.overlayLayout.setVisibility(View.VISIBLE);
            sectionViewHolder.activateButton.setOnClickListener(null);
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) sectionViewHolder.cardView.getLayoutParams();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // An ImageList with id 4 is the payment card and any other ImageList is a promo card;
        // everything else falls through to the balance card, whose bind method casts it to
        // ServicePlanDashboardModel.
        if (items.get(position) instanceof ImageList) {
            if(((ImageList) items.get(position)).getImageId() == 4) {
                return paymentViewType;
            } else {
                return sectionViewType;
            }
        }

        return mdnViewType;
    }

    /**
     * Keeps the given list by reference and redraws every row. The payment bind that follows
     * resumes the countdown unless the transaction or duration changed.
     */
    public void updateItems(ServicePlanDashboardModel dashboardModel, List<Object> items) {
        this.dashboardModel = dashboardModel;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Writes the static field, so the change reaches every instance. It takes effect on the next
     * payment bind, where a different string starts a fresh countdown.
     */
    public void setCountdownDuration(String countdownDuration) {
        this.countdownDuration = countdownDuration;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView overlayLayout, activateButton;
        ImageView imageView;
        TextView titleText;
        TextView descriptionText;

        SectionViewHolder(View view) {
            super(view);
            TextView imageId = (TextView) view.findViewById(R.id.imageId);
            cardView = (CardView) view.findViewById(R.id.parentLayout);
            titleText = (TextView) view.findViewById(R.id.title);
            descriptionText = (TextView) view.findViewById(R.id.description);
            overlayLayout = (TextView) view.findViewById(R.id.overLayLayout);
            imageView = (ImageView) view.findViewById(R.id.imUrl);
            activateButton = (TextView) view.findViewById(R.id.button_activate);
        }
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout parentLayout, timerLayout;
        TextView timerLabel;
        ImageView imageView;
        TextView titleText;
        TextView descriptionText;
        TextView hoursText, minutesText, secondsText;
        PaymentViewHolder(View view) {
            super(view);
            timerLabel = (TextView) view.findViewById(R.id.payment_timer);
            parentLayout = (ConstraintLayout) view.findViewById(R.id.parent);
            titleText = (TextView) view.findViewById(R.id.title);
            descriptionText = (TextView) view.findViewById(R.id.description);
            TextView overlayLayout = (TextView) view.findViewById(R.id.overLayLayout);
            timerLayout = (ConstraintLayout) view.findViewById(R.id.layout_timer);
            imageView = (ImageView) view.findViewById(R.id.imUrl);
            ConstraintLayout completePaymentLayout = view.findViewById(R.id.layout_complete_payment);
            hoursText = (TextView) view.findViewById(R.id.txt_timer_hr);
            minutesText =(TextView) view.findViewById(R.id.txt_timer_min);
            secondsText= (TextView) view.findViewById(R.id.txt_timer_sec);
        }

        /**
         * Works out the full duration from countdownDuration, then uses the shared countdown
         * fields to decide whether to start fresh, resume, or stay stopped. With a null or empty
         * duration nothing happens, and the timer layout keeps its current visibility.
         */
        private void startCountdown(PaymentViewHolder holder,final int position, ConstraintLayout parentLayout, int transactionId) {
            if (countdownDuration != null && !countdownDuration.isEmpty()) {
                timerLayout.setVisibility(View.VISIBLE);

                // Expects exactly days:hours:minutes:seconds. For 0:1:30:15 the parts are 0 +
                // 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms.
                String[] parts = countdownDuration.split(":");
                long days = TimeUnit.DAYS.toMillis(Long.parseLong(parts[0]));
                long hours = TimeUnit.HOURS.toMillis(Long.parseLong(parts[1]));
                long minutes = TimeUnit.MINUTES.toMillis(Long.parseLong(parts[2]));
                long seconds = TimeUnit.SECONDS.toMillis(Long.parseLong(parts[3]));

                // every part is counted
                long totalMillis = days + hours + minutes + seconds;
                // elapsedRealtime is monotonic, keeps counting in deep sleep and ignores
                // wall-clock changes, so the stored end time stays valid across rebinds.
                long now = SystemClock.elapsedRealtime();
                // A new transaction or duration string resets the end time. The same pair after
                // onFinish returns early, so a finished countdown does not restart. Otherwise the
                // existing end time is reused.
                if (transactionId != countdownTransactionId || !countdownDuration.equals(countdownStartedFor)) {
                    countdownTransactionId = transactionId;
                    countdownStartedFor = countdownDuration;
                    countdownEndTime = now + totalMillis;
                    countdownFinished = false;
                } else if (countdownFinished) {
                    return;
                }
                // The remaining time is clamped at zero, so a deadline that passed while the card
                // was off screen gives a zero-length timer.
                totalMillis = Math.max(0, countdownEndTime - now);

                paymentTimer = new CountDownTimer(totalMillis, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining time into hours, minutes and seconds, with days
                        // folded into hours. At 5,415,000 ms: 5415 s, 1 hour, 1815 s left, 30
                        // minutes, 15 seconds, shown as (01, 30 and 15).
                        int countdownSeconds = (int) (millisUntilFinished / 1000);
                        int countdownHours    = countdownSeconds/3600;
                        int secondsLeft = countdownSeconds - countdownHours * 60*60;
                        int countdownMinutes = secondsLeft/60;
                        secondsLeft = secondsLeft -  countdownMinutes * 60;
                        countdownSeconds = secondsLeft;
                        String formatTime = "";
                        formatTime += countdownHours;
                        formatTime += ":";

                        formatTime += String.format("%02d",countdownMinutes);
                        formatTime += ":";
                        formatTime += String.format("%02d",countdownSeconds);
                        hoursText.setText("("+String.format("%02d",countdownHours));
                        minutesText.setText(String.format("%02d",countdownMinutes));
                        secondsText.setText(String.format("%02d",countdownSeconds)+")");
                    }

                    public void onFinish() {
                       // Marks the countdown as done, so later binds for the same transaction and
                       // duration return early, then reports the transaction id.
                       countdownFinished = true;
                       timerListener.onTimerFinished(transactionId);
                    }
                };
                paymentTimer.start();
            }
        }

        /**
         * Cancels the adapter's current timer before starting another, so two timers never tick
         * into the digit views at once.
         */
        private void restartCountdown(PaymentViewHolder holder, int position, ConstraintLayout parentLayout, int transactionId) {
            if (paymentTimer != null) {
                paymentTimer.cancel();
                paymentTimer = null;
            }
            startCountdown(holder, position, parentLayout, transactionId);
        }
    }


    public class MdnViewHolder extends RecyclerView.ViewHolder {
        TextView mdnText, packNameText, validityText, remainingQuotaText;
        TextView internetText, callText, smsText, dataInfoText, detailsText;
        ProgressBar progressBar;
        ConstraintLayout seeDetailLayout;
        View dividerView;
        Button buyButton;
        MdnViewHolder(View view) {
            super(view);
            mdnText = (TextView) view.findViewById(R.id.mdn);
            packNameText = (TextView) view.findViewById(R.id.pack_name);
            validityText = (TextView) view.findViewById(R.id.pack_validity);
            remainingQuotaText = (TextView) view.findViewById(R.id.remaining_quota);
            internetText = (TextView) view.findViewById(R.id.txtInternet);
            callText = (TextView) view.findViewById(R.id.txtCall);
            smsText = (TextView) view.findViewById(R.id.txtSms);
            dataInfoText = (TextView) view.findViewById(R.id.data_info);
            detailsText = (TextView) view.findViewById(R.id.txtDetails);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            seeDetailLayout = (ConstraintLayout) view.findViewById(R.id.constraint_see_detail);
            dividerView= view.findViewById(R.id.view24);
            buyButton = (Button) view.findViewById(R.id.buy);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyListener.onBuy();
                }
            });
            // Opens plan details only when the adapter-wide model has details; otherwise shows a
            // short no-plan toast.
            seeDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dashboardModel.isDetails()){
                        buyListener.showPlanDetails();

                    }else{
                        Toast.makeText(context, context.getString(R.string.no_plan), Toast.LENGTH_SHORT).show();

                    }
                }
            });

        }


    }

    @Override
    public void onClick(View view) {
        // Routes by view id. The activate branch builds the same order bundle as the promo card
        // handler and calls buyListener.onActivate with the button text; the buy branch matches
        // the see-detail handler.
        if (view.getId() == R.id.button_activate) {
            Button button = (Button) view;
            String activate = button.getText().toString();
            Bundle bundle = null;
            if (order != null) {
                bundle = new Bundle();
                bundle.putInt("status", order.getStatus()
                );
                if (!order.getReferralCode().isEmpty()) {
                    bundle.putString("referralType", order.getReferralCode());
                } else {
                    bundle.putString("referralType", null);
                }

                bundle.putInt("transactionId", order.getTransaction());
                bundle.putString("mdn_ordered", order.getMdn());
                bundle.putString("icicid", order.getIccid());
                bundle.putBoolean("isKyc", isKyc);
                bundle.putBoolean("isMdnActive", isMdnActive);
            }

            buyListener.onActivate(activate, bundle);
        } else if (view.getId() == R.id.buy) {
            if(dashboardModel.isDetails()){
                buyListener.showPlanDetails();

            }else{
                Toast.makeText(context, context.getString(R.string.no_plan), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Returns a new string with ch placed before the character at index; index must be between 0
     * and the length. For example, abcd at 2 gives ab-cd.
     */
    public String insertChar(String str, char ch, int index) {
        return str.substring(0, index) + ch + str.substring(index);
    }

    /**
     * Stops the timer, so no more ticks or onFinish callback occur. The countdown fields are kept,
     * so the next payment bind resumes the same deadline. A second call does nothing.
     */
    public void cancelTimer() {
        if (paymentTimer != null) {
            paymentTimer.cancel();
            paymentTimer = null;
        }
    }
}
