/*
 * Abstract base for the plan details layout. Its constructor receives twenty views: a detail list,
 * four call rows, two data rows, and the images and description texts of those rows. It keeps only
 * the root ConstraintLayout as container, and it declares no bindable variables.
 */
package com.ixnelin.switchmobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PlanDetailsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    /**
     * The subclass must pass views in exactly this parameter order, which is not slot order; of
     * all of them only container is stored, and the other nineteen references go out of scope when
     * the constructor returns.
     */
    protected PlanDetailsBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.LinearLayout detailLinear
        , @NonNull android.widget.ImageView imageCall
        , @NonNull android.widget.ImageView imageCallFourth
        , @NonNull android.widget.ImageView imageCallSecond
        , @NonNull android.widget.ImageView imageCallThird
        , @NonNull android.widget.ImageView imageData
        , @NonNull android.widget.ImageView imageDataSecond
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout container
        , @NonNull android.widget.LinearLayout linearCall
        , @NonNull android.widget.LinearLayout linearCallFourth
        , @NonNull android.widget.LinearLayout linearCallSecond
        , @NonNull android.widget.LinearLayout linearCallThird
        , @NonNull android.widget.LinearLayout linearData
        , @NonNull android.widget.LinearLayout linearDataSecond
        , @NonNull android.widget.TextView txtDescCallSecond
        , @NonNull android.widget.TextView txtDescData
        , @NonNull android.widget.TextView txtDescDataPlan
        , @NonNull android.widget.TextView txtDescMins
        , @NonNull android.widget.TextView txtDescMinsFourth
        , @NonNull android.widget.TextView txtDescMinsThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
