/*
 * A success page shown after a progress reward is claimed. It displays the points and ruby from
 * the ClaimResponse in the argument bundle. Both the details button and the close icon send the
 * navigator to the missions screen with "valueMission" set to true. The share icon hides the two
 * icons, captures the activity window as a bitmap, shows the icons again, and shares the bitmap as
 * a PNG through a FileProvider URI in a chooser.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.viewmodel2.HistoryViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ProgressClaimFragment extends BaseFragment implements View.OnClickListener {
    private View rootView11;
    private ImageView closeButton;
    private ImageView shareButton;
    private Button detailsButton;
    private TextView pointsText;
    private TextView rubyText;
    private ClaimResponse claim;

    public ProgressClaimFragment() {
    }
    /**
     * Converts dp to pixels with the system display metrics and rounds the result, so 16dp at
     * density 3.0 gives 48px.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }
    /**
     * Re-measures the view to exact pixel sizes only when both width and height in dp are
     * positive. With 0 and 0 it lays the view out at its existing measured size. The drawing cache
     * is copied into a new bitmap before the cache is turned off.
     */
    public static Bitmap captureView(View view, int width, int height) {
        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(dpToPx(width), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dpToPx(height), View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bmp;
    }
    public static ProgressClaimFragment newInstance(Bundle bundle) {
        ProgressClaimFragment progressClaimFragment= new ProgressClaimFragment();
        progressClaimFragment.setArguments(bundle);
        return progressClaimFragment;
    }
    private void bindViews(View view) {
         // The bundle must carry a ClaimResponse under the key "ClaimResponse", because the text
         // setters below dereference it.
         claim=(ClaimResponse) getArguments().getSerializable(ClaimResponse.class.getSimpleName());
         closeButton=(ImageView)view.findViewById(R.id.img_close);
         shareButton=(ImageView)view.findViewById(R.id.img_share);
        detailsButton=(Button) view.findViewById(R.id.btn_see_purchasing_details);
        pointsText=(TextView) view.findViewById(R.id.point_below_txt);
        rubyText=(TextView) view.findViewById(R.id.ruby_below_txt);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        // A claim of 120 points and 5 ruby shows "+120 Points" and "+5 Ruby".
        pointsText.setText("+"+claim.getPoints()+" Points");
        rubyText.setText("+"+claim.getRuby()+" Ruby");

    }

    /**
     * The icons are hidden before the capture and shown again right after it, so they do not
     * appear in the shared image. The catch block shows them again if any step throws, including
     * failures inside shareImage.
     */
    private void shareScreenshot()
    {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);
        try {
            // hoide button
            closeButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            View v1 = getActivity().getWindow().getDecorView().getRootView();

            // Passing 0 and 0 keeps the window's current size instead of forcing new measurements.
            Bitmap bitmap=captureView(v1,0,0);

            // show button
            closeButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);

            shareImage(bitmap,activity);
        } catch (Throwable e) {
            closeButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HistoryViewModel historyViewModel=ViewModelProviders.of(this).get(HistoryViewModel.class);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both navigation cases pass on this bundle with "valueMission" set to true; the share
        // case ignores it.
        Bundle bundle= new Bundle();
        bundle.putBoolean("valueMission",true);
        switch (viewId) {
            case R.id.btn_see_purchasing_details:
                navigator.onPaymentResult(AppScreen.MISSIONS_SCREEN,bundle);
                break;
            case R.id.img_close:
                navigator.onPaymentResult(AppScreen.MISSIONS_SCREEN,bundle);
                break;
            case R.id.img_share:
                shareScreenshot();
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView11 = inflater.inflate(R.layout.success_progress_claim_fragment, container, false);
        bindViews(rootView11);
        return rootView11;
    }
    /**
     * Writes a PNG named with the current time in milliseconds into the app's external pictures
     * folder. PNG is lossless, so the quality value 90 is ignored. Returns null on an IOException,
     * and the share intent then carries no usable stream.
     */
    public Uri saveImageToUri(Bitmap bitmap, Context context) {
        Uri imageUri = null;
        try {
            File imageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            // The authority is the package name followed by ".fileprovider", and a provider must
            // be registered under it. Otherwise getUriForFile throws IllegalArgumentException,
            // which reaches the catch in shareScreenshot.
            imageUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".fileprovider",
                    imageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageUri;
    }
    public void shareImage(Bitmap bitmap, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        // Save the bitmap to a file and get the Uri
        Uri imageUri = saveImageToUri(bitmap, context);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        // Lets the app picked from the chooser read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Start the activity for sharing
        startActivity(Intent.createChooser(shareIntent, ""));
    }
}
