/*
 * Shows the confirmation after an accessory purchase, with the bought item's image and name taken
 * from the AccessoryModel in the arguments; the close and purchase-details controls both go back.
 * The share icon runs shareScreenshot, which captures the activity window with captureView, saves
 * it through saveBitmapToUri as a PNG in the app's external pictures directory with a FileProvider
 * content URI, and shareBitmap opens a share chooser for it.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.viewmodel2.ChallengeViewModel;
import com.ixnelin.switchmobile.model.avatar.AccessoryModel;
import com.ixnelin.switchmobile.model.avatar.UserLevelModel;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class BuySuccessFragment extends BaseFragment implements View.OnClickListener {
    private View rootView13;
    private ImageView hatImage, closeButton,shareButton;
    private TextView strawHatText;
    private Button purchaseDetailsButton;
    AccessoryModel accessoryModel;

    /**
     * Converts dp to pixels with the system display metrics and rounds, e.g. 10 dp at density 2.0
     * gives 20 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Draws a view into a new bitmap through its drawing cache. With positive width and height,
     * given in dp, the view is first measured to exactly that pixel size; with 0 or less, as
     * shareScreenshot passes, it keeps its current measured size. The cache is copied with
     * createBitmap before caching is turned off.
     */
    public static Bitmap captureView(View view, int width, int height) {
        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(dpToPx(width), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dpToPx(height), View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Finds views, makes close and purchase details go back, and routes share through onClick. The
     * arguments must be non-null; a missing accessory leaves the image and name unset.
     */
    private void bindViews(View view) {
        hatImage = view.findViewById(R.id.image_hat);
        strawHatText = view.findViewById(R.id.txt_exclusive_straw_hat);
        closeButton = view.findViewById(R.id.img_close);
        purchaseDetailsButton = view.findViewById(R.id.btn_see_purchasing_details);
        shareButton = view.findViewById(R.id.img_share);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        purchaseDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        shareButton.setOnClickListener(this);
        // Keys are the class simple names, matching the bundle AvatarChestDetailsFragment builds.
        final Bundle args = getArguments();
        final UserLevelModel levelModel = (UserLevelModel) args.getSerializable(UserLevelModel.class.getSimpleName());
        accessoryModel = (AccessoryModel) args.getSerializable(AccessoryModel.class.getSimpleName());
        if (accessoryModel != null) {
            AppUtils.loadDefaultImage(hatImage, accessoryModel.getImage());
            strawHatText.setText(accessoryModel.getAccessoryName());
        }
    }

    public static BuySuccessFragment newInstance(Bundle args) {
        final BuySuccessFragment fragment = new BuySuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the close and share icons so they stay out of the capture, captures the whole decor
     * view at its current size, restores the icons and shares the image. The finally block
     * restores them too, so a failure in capture or sharing does not leave them hidden; any
     * Throwable is only printed.
     */
    private void shareScreenshot() {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            closeButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            // image naming and path
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            View v1 = getActivity().getWindow().getDecorView().getRootView();
            Bitmap bitmap = captureView(v1, 0, 0);
            closeButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            shareBitmap(bitmap, activity);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final ChallengeViewModel viewModel = ViewModelProviders.of(this).get(ChallengeViewModel.class);
    }

    @Override
    public void onClick(View v) {
        // Close and details go back, share starts shareScreenshot; close and details also have
        // their own listeners from bindViews.
        switch (v.getId()) {
            case R.id.img_close:
            case R.id.btn_see_purchasing_details:
                getActivity().onBackPressed();
                break;
            case R.id.img_share:
                shareScreenshot();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews reads the arguments here, so they must be set, as newInstance does, before the
        // view is created.
        rootView13 = inflater.inflate(R.layout.avatar_chest_buy_item_success_fragment, container, false);
        bindViews(rootView13);
        return rootView13;
    }

    /**
     * Creates a sharable Uri for the given Bitmap by saving it to the app's external pictures directory.
     *
     * @param bitmap  The Bitmap to share.
     * @param context The context of hosting Activity.
     * @return The sharable Uri pointing to the Bitmap image or null if saving failed.
     */
    public Uri saveBitmapToUri(Bitmap bitmap, Context context) {
        Uri shareableUri = null;
        try {
            // Create an image file in the app's external pictures directory
            File imagePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            // The name uses the current time in milliseconds, so each share writes a separate
            // file; for PNG the quality value 90 is ignored, and an IOException leaves the result
            // null.
            FileOutputStream stream = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();

            // Use FileProvider to get a content URI
            String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
            // The authority must match a FileProvider declared for this package plus
            // ".fileprovider" whose paths cover the pictures directory; otherwise getUriForFile
            // throws IllegalArgumentException, which this catch does not handle.
            shareableUri = FileProvider.getUriForFile(context, authority, imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareableUri;
    }


    /**
     * Sends the saved image with ACTION_SEND and a read grant so the receiving app can open the
     * content URI; if saving failed the stream extra is null. The chooser title is empty.
     */
    public void shareBitmap(Bitmap bitmap, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        // Save the Bitmap and get a sharable Uri
        Uri shareableUri = saveBitmapToUri(bitmap, context);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareableUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Start the intent
        startActivity(Intent.createChooser(shareIntent, ""));
    }
}
