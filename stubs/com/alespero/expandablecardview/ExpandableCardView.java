// Stand-in for com.alespero:expandablecardview, which no registry here serves: a small working
// card that expands and collapses. The app calls isExpanded() and collapse().
package com.alespero.expandablecardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixnelin.switchmobile.R;

/**
 * A card with a header row (title and arrow) above a body. The views declared inside the card in
 * XML, or added later, go into the body, which shows only while the card is expanded. Tapping the
 * header expands or collapses the card. XML attributes: ecv_title, ecv_expanded.
 */
public class ExpandableCardView extends CardView {
    private final LinearLayout body;
    private final TextView arrow;
    private boolean built;
    private boolean expanded;

    public ExpandableCardView(Context context) {
        this(context, null);
    }

    public ExpandableCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableCardView, defStyleAttr, 0);
        CharSequence title = a.getText(R.styleable.ExpandableCardView_ecv_title);
        boolean startExpanded = a.getBoolean(R.styleable.ExpandableCardView_ecv_expanded, false);
        a.recycle();

        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        arrow = new TextView(context);
        arrow.setText("\u25BE");
        header.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setOnClickListener(v -> setExpanded(!expanded));

        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(column, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        built = true;
        setExpanded(startExpanded);
    }

    /** Children given to the card go into its body. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built) {
            body.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /** Whether the card is expanded (its body showing). */
    public boolean isExpanded() {
        return expanded;
    }

    /** Collapses the card, hiding its body. */
    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        body.setVisibility(expanded ? View.VISIBLE : View.GONE);
        arrow.setRotation(expanded ? 180f : 0f);
    }
}
