/*
 * Abstract base for a deal category row. It keeps only the container and name views plus the two
 * values that the binding pass and the click handler read: the category listener and the details
 * model. The constructor also receives four guidelines and an image but keeps none of them.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixnelin.switchmobile.adapters.deals.CategoryListener;
import com.ixnelin.switchmobile.model.deals.CategoryDetailsModel;

public abstract class DealDetailsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final TextView nameView;
    /**
     * setAdapter and setDetails in the subclass write both fields, and onItemClick reads them when
     * the click happens rather than from a copy taken at bind time.
     */
    protected CategoryListener mAdapter;
    protected CategoryDetailsModel mDetails;
    protected DealDetailsBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull ConstraintLayout container
        , @NonNull Guideline guideline242
        , @NonNull Guideline guideline243
        , @NonNull Guideline guideline244
        , @NonNull Guideline guideline245
        , @NonNull ImageView imgNewDeals
        , @NonNull TextView nameView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.nameView = nameView;
    }
}
