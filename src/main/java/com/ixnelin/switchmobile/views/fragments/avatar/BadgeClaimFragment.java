/*
 * A full-screen success page shown after a badge is claimed. It displays the badge image and name
 * from a BadgeModel and the points and ruby gained from a ClaimResponse, both read from the
 * argument bundle. The close icon sends the navigator to the missions screen with "valueMission"
 * set to true. The share icon hides both icons, captures the activity window as a bitmap and shows
 * the icons again. shareImage then writes the bitmap to a PNG in the app's external pictures
 * folder and offers it through a FileProvider URI in a share chooser.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.avatar.ClaimResponse;
import com.ixnelin.switchmobile.model.quest.progress.BadgeModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.viewmodel2.HomeViewModel;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class BadgeClaimFragment extends BaseFragment implements View.OnClickListener {
    private View rootView10;
    private ImageView closeButton;
    private ImageView shareButton;
    private ImageView badgeImage;
    private TextView pointsText;
    private TextView rubyText;
    private TextView badgeNameText;
    private BadgeModel badge;
    private ClaimResponse claim;
    public BadgeClaimFragment() {
    }

    /**
     * Uses the system display metrics rather than the fragment's context, and rounds the result.
     * At density 2.0, 24dp becomes 48px; at density 1.5, 25dp gives 37.5, which rounds to 38.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }
    /**
     * width and height are in dp. The view is re-measured at those exact pixel sizes only when
     * both are positive. With 0 and 0, as shareScreenshot passes, the view keeps its current
     * measured size and is laid out at that size.
     */
    public static Bitmap captureView(View view, int width, int height) {
        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(dpToPx(width), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dpToPx(height), View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // The cache is copied into a new bitmap here because the next line turns the drawing cache
        // off, which releases the cached image.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bmp;
    }
    public static BadgeClaimFragment newInstance(Bundle bundle) {
        BadgeClaimFragment badgeClaimFragment = new BadgeClaimFragment();
        badgeClaimFragment.setArguments(bundle);
        return badgeClaimFragment;
    }
    /**
     * Requires an arguments bundle holding both a BadgeModel and a ClaimResponse under their class
     * simple names. The text setters below dereference both models.
     */
    private void bindViews(View view) {
        Bundle arg = getArguments();
         badge=(BadgeModel) arg.getSerializable(BadgeModel.class.getSimpleName());
         claim=(ClaimResponse) arg.getSerializable(ClaimResponse.class.getSimpleName());

        closeButton=(ImageView)view.findViewById(R.id.img_close);
        shareButton=(ImageView)view.findViewById(R.id.img_share);
         badgeImage=(ImageView)view.findViewById(R.id.img_badge);
         pointsText=(TextView) view.findViewById(R.id.point_below_txt);
         rubyText=(TextView) view.findViewById(R.id.ruby_below_txt);
         badgeNameText=(TextView) view.findViewById(R.id.txt_badge_name);

        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        AppUtils.loadDefaultImage(badgeImage, badge.getBadgeImageUrl());
        badgeNameText.setText(badge.getBadgesName());
        // A claim worth 50 points and 3 ruby shows "+50 Points" and "+3 Ruby".
        pointsText.setText("+"+claim.getPoints()+" Points");
        rubyText.setText("+"+claim.getRuby()+" Ruby");

    }
    /**
     * The steps run in order: hide the icons, capture, show the icons, then share. This keeps the
     * close and share icons out of the shared image. The catch block shows the icons again if any
     * step throws.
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
            // Passing 0 and 0 skips re-measuring, so the capture uses the decor view's current
            // on-screen size.
            Bitmap bitmap=captureView(v1,0,0);

            // show button
            closeButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);

            // shareImage saves the captured bitmap and opens the chooser; any exception it throws
            // is caught by the handler below.
            shareImage(bitmap,activity);
        } catch (Throwable e) {
            e.printStackTrace();
            closeButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HomeViewModel homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A bundle with "valueMission" set to true is built on every click, but only the close
        // case passes it on.
        Bundle bundle= new Bundle();
        bundle.putBoolean("valueMission",true);
        switch (viewId) {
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
        rootView10 = inflater.inflate(R.layout.success_badge_claim_fragment, container, false);
        bindViews(rootView10);
        return rootView10;
    }
    /**
     * Each file name carries the current time in milliseconds, so repeated shares do not overwrite
     * each other. PNG is lossless, so the quality value 90 is ignored. The stream is closed before
     * the URI is built. On an IOException the method returns null, and the share intent then
     * carries a null stream.
     */
    public Uri saveImageToUri(Bitmap bitmap, Context context) {
        Uri imageUri = null;
        try {
            File imageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            // FileProvider needs a provider registered under this authority, which is the package
            // name followed by ".fileprovider". Otherwise getUriForFile throws
            // IllegalArgumentException, which this catch does not handle.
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

        // Without this flag the app chosen in the chooser could not read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Start the activity for sharing
        startActivity(Intent.createChooser(shareIntent, ""));
    }
}
