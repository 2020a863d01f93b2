/*
 * Asks the user to confirm removing one data plan order from the cart. initViews reads the order
 * from the arguments and shows its name in bold inside the question. The remove button logs a
 * remove-from-cart event to two analytics helpers, hands the same order object to the listener set
 * by newInstance, and closes the sheet. The close icon only dismisses the sheet.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.DataPlanOrderModel;
import com.ixnelin.switchmobile.utills.UserPreferences;

public class CheckOutRemoveFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    View rootView;
    ImageView closeButton;


    private DataPlanOrderModel planOrder;
    private OnPlanRemovedListener listener9;

    public static CheckOutRemoveFragment newInstance(Bundle bundle, OnPlanRemovedListener listener) {
        CheckOutRemoveFragment fragment = new CheckOutRemoveFragment();
        fragment.setArguments(bundle);
        // The listener is kept only in this field, not in the arguments. A sheet the system
        // re-creates therefore has none, and the null check in onClick skips the callback.
        fragment.listener9 = listener;
        return fragment;
    }

    private void initViews(View root) {
        TextView questionText;
        closeButton = root.findViewById(R.id.img_close);
        questionText = root.findViewById(R.id.txt_question);
        Button removeButton = root.findViewById(R.id.btn_remove);

        Bundle bundle = getArguments();
        // Needs arguments holding a DataPlanOrderModel under "DataPlanOrderModel", and reads them
        // with no null check.
        planOrder = (DataPlanOrderModel) bundle.getSerializable("DataPlanOrderModel");
        // Html.fromHtml turns the b tags into bold, so only the quoted plan name stands out.
        questionText.setText(Html.fromHtml("Are you sure want to remove your <b>" + "\"" + planOrder.getPlanName() + "\"" + "</b>?"));

        removeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_remove:

                // The event values come from the stored user preferences, not from planOrder, so
                // they reflect whatever those preferences last held.
                AppboyEvents.logRemoveFromCart(activity, UserPreferences.getInstance(activity).getProductContent(),
                        UserPreferences.getInstance(activity).getQuantity(),
                        UserPreferences.getInstance(activity).getRevenue(),
                        UserPreferences.getInstance(activity).getPrice());

                // The second helper takes its values from the same preferences, with the currency
                // passed as the fixed code "IDR".
                AppsFlyerEvents.trackRemoveFromCart(activity, UserPreferences.getInstance(activity).getAfPrice(),
                        UserPreferences.getInstance(activity).getAfContentType(),
                        UserPreferences.getInstance(activity).getAfContentId(),
                        UserPreferences.getInstance(activity).getAfContent(),
                        "IDR",UserPreferences.getInstance(activity).getAfQuantity());


                if (listener9 != null) {
                    listener9.onPlanRemoved(planOrder);
                }
                dismiss();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service_check_out_remove, container, false);
        initViews(rootView);
        return rootView;
    }

    public interface OnPlanRemovedListener {
        void onPlanRemoved(DataPlanOrderModel dataPlanOrderModel);
    }
}
