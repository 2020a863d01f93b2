/*
 * A bottom-sheet dialog that asks the user to confirm buying an avatar accessory. newInstance
 * stores the argument bundle and a PurchaseListener. onCreateView inflates the layout and hands it
 * to bindViews. bindViews reads the user level and the accessory from the bundle, fills in the
 * accessory's name, image and price, and enables the continue button only when the user's points
 * cover the price. Tapping continue gives the accessory to the listener and then closes the sheet.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.avatar.AccessoryModel;
import com.ixnelin.switchmobile.model.avatar.UserLevelModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.viewmodel2.AvatarShopViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseBottomSheetFragment;

public class AvatarBuyFragment extends BaseBottomSheetFragment implements View.OnClickListener {
     UserLevelModel userLevel;
    AccessoryModel accessory;
    View rootView;
     /**
      * Assigned only in newInstance and never put in the arguments bundle. When it is null, the
      * null check in the continue handler makes that button do nothing.
      */
     PurchaseListener listener3;
     ImageView closeButton,helpButton;
    TextView confirmText,wrongText,coinText;
     Button continueButton;
    public interface PurchaseListener {
        void onBuy(AccessoryModel accessoryModel);
    }

    /**
     * color is a hex string passed to Color.parseColor, for example "#017aff". textColor is a
     * color resource id that is resolved through getResources, not a raw ARGB value. flag sets
     * whether the button is enabled.
     */
    private void styleButton(String color,boolean flag,int textColor,String str) {
        continueButton.setEnabled(flag);
        continueButton.setText(str);
        continueButton.setTextColor(getResources().getColor(textColor));
        continueButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
    }
    public AvatarBuyFragment() {
    }
    /**
     * The bundle must hold the two models under their class simple names, "UserLevelModel" and
     * "AccessoryModel", because bindViews reads them back under those keys.
     */
    public static AvatarBuyFragment newInstance(Bundle bundle, PurchaseListener purchaseListener) {
        AvatarBuyFragment instance = new AvatarBuyFragment();
        instance.setArguments(bundle);
        instance.listener3 = purchaseListener;
        return instance;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AvatarShopViewModel avatarShopViewModel = ViewModelProviders.of(this).get(AvatarShopViewModel.class);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.avatar_buy_item_popup_fragment, container, false);
        // Arguments are read and the button state is chosen here, so everything is set before the
        // view is returned and shown.
        bindViews(rootView);
        return rootView;
    }
    public void bindViews(View view)
    {
        closeButton=(ImageView)  view.findViewById(R.id.img_close);
        helpButton=(ImageView)  view.findViewById(R.id.img_question_mark);
        confirmText=(TextView)  view.findViewById(R.id.txt_confirmation);
        TextView qts=(TextView)  view.findViewById(R.id.txt_question);
        wrongText=(TextView)  view.findViewById(R.id.wrong_txt);
        TextView priceText=(TextView)  view.findViewById(R.id.price);
        coinText=(TextView)  view.findViewById(R.id.coin);
        continueButton=(Button)  view.findViewById(R.id.btn_continue);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told about the purchase first; the sheet is dismissed afterwards.
                if (accessory!= null && listener3 != null) {
                    listener3.onBuy(accessory);
                    dismiss();
                }
            }
        });
        Bundle bundle=getArguments();
        // A caller that stores either model under a different key gets null back for that model.
        userLevel=(UserLevelModel) bundle.getSerializable(UserLevelModel.class.getSimpleName());
        accessory = (AccessoryModel) bundle.getSerializable(AccessoryModel.class.getSimpleName());
        if (accessory!= null) {
            // The accessory's picture goes into the view bound as helpButton, which is the image
            // with the question-mark id.
            AppUtils.loadDefaultImage(helpButton, accessory.getImage());
            confirmText.setText(accessory.getAccessoryName());
            // Adding the empty-string prefix turns the numeric price into text, so a price of 150
            // is shown as "150".
            coinText.setText(""+accessory.getPoints());
        }
        // A price equal to the user's points still counts as affordable. For example, 200 points
        // against a price of 150 enables Buy, while 100 points against 150 falls to the else
        // branch.
        if (accessory != null && userLevel.getPoints()>=accessory.getPoints())
        {
            styleButton("#017aff",true,R.color.colorWhite,getResources().getString(R.string.buy_items));
            wrongText.setVisibility(View.GONE);
        }
        else
        {
            // The else branch also covers a null accessory. In that case the price turns red, the
            // button is greyed and disabled, and the warning text is shown.
            coinText.setTextColor(getResources().getColor(R.color.red));
            styleButton("#e8ecf0", false, R.color.button_disable_text_color,getResources().getString(R.string.buy_items));
            wrongText.setVisibility(View.VISIBLE);
        }
    }
}
