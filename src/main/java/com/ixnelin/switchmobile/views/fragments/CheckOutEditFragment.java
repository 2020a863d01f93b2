/*
 * Lets the user change the quantity of one data plan order in a bottom sheet. initViews reads the
 * order from the arguments and starts the counter at its base quantity. The minus and plus
 * controls move the counter between 0 and 5. The update button gives the listener passed to
 * newInstance a copy of the order with the new quantity, then closes the sheet. The order from the
 * arguments keeps its old quantity, because only the clone is changed.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.DataPlanOrderModel;

public class CheckOutEditFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    ImageView closeButton;

    private TextView quantityText;
    private DataPlanOrderModel planOrder;
    private OnPlanUpdatedListener listener8;
    /**
     * The working count shown in quantityText. It differs from planOrder until the update button
     * copies it into the clone.
     */
    Integer quantity = 0 ;

    public CheckOutEditFragment() {
    }

    private void initViews(View root) {
        TextView titleText;
        TextView decreaseText, increaseText;
        Button updateCartButton;
        closeButton = root.findViewById(R.id.img_close);
        titleText = root.findViewById(R.id.txt_title);
        decreaseText = root.findViewById(R.id.decrease);
        increaseText = root.findViewById(R.id.increase);
        quantityText = root.findViewById(R.id.integer_number);
        updateCartButton = root.findViewById(R.id.btn_update_cart);

        closeButton.setOnClickListener(this);
        decreaseText.setOnClickListener(this);
        increaseText.setOnClickListener(this);
        updateCartButton.setOnClickListener(this);

        // The arguments are read with no null check, so the sheet must be built through
        // newInstance with a bundle holding a DataPlanOrderModel under "DataPlanOrderModel".
        Bundle bundle = getArguments();
        planOrder = (DataPlanOrderModel) bundle.getSerializable("DataPlanOrderModel");

        quantity = planOrder.getBasePlanQuantity() ;
        quantityText.setText(quantity+"");
        titleText.setText(planOrder.getPlanName());

    }

    private void decreaseQuantity() {
        // Stops at zero. From 1 a tap gives 0, and later taps do nothing and show no message.
        if (quantity>0) {
            quantity--;
            quantityText.setText(quantity + "");
        }
    }

    private void increaseQuantity() {
        // Caps at 5. From 4 a tap shows 5, and the next tap keeps 5 and shows the toast. If the
        // order starts above 5, the count can only go down.
        if (quantity<5)   {
            quantity++;
            quantityText.setText(quantity+"");

        } else {
            Toast.makeText(activity, "Maximum limit is 5", Toast.LENGTH_SHORT).show();
        }
    }

    public static CheckOutEditFragment newInstance(Bundle bundle, OnPlanUpdatedListener listener) {
        CheckOutEditFragment fragment = new CheckOutEditFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener(OnPlanUpdatedListener listener) {
        this.listener8 = listener;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;

            case R.id.decrease:
                decreaseQuantity();
                break;

            case R.id.increase:
                increaseQuantity();
                break;

            case R.id.btn_update_cart:
                DataPlanOrderModel dataPlanOrderModel = null;
                try {
                    // The listener gets a separate object, so the order from the arguments is left
                    // unchanged. If cloning throws, the listener receives null.
                    dataPlanOrderModel = (DataPlanOrderModel) planOrder.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                if (dataPlanOrderModel != null) {
                    dataPlanOrderModel.setBasePlanQuantity(quantity);
                }
                // A sheet the system re-created has no listener, so it only closes.
                if (listener8 != null) {
                    listener8.onPlanUpdated(dataPlanOrderModel);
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
        View view = inflater.inflate(R.layout.fragment_service_check_out_edit, container, false);

        initViews(view);
        return view;
    }

    public interface OnPlanUpdatedListener {
        void onPlanUpdated(DataPlanOrderModel dataPlanOrderModel);
    }
}
