/*
 * Captures a photo of an identity document with CameraX, shows it in an ImageView and uploads it
 * for recognition, then passes the result on to the identity screen. Once the camera permission is
 * held, startCamera binds preview, analysis and capture use cases to this fragment. Pressing
 * capture writes a JPEG; onImageSaved decodes it and hands it to Glide, and glideListener maps a
 * crop box onto the ImageView, builds a multipart body from the pixels and calls uploadImage. The
 * capture button's text doubles as state: onClick compares it with the retake and try-again
 * strings to decide how to rebind the camera. screenWidth, screenHeight, xDpi and yDpi are set in
 * startCamera and read later by onImageSaved, glideListener and updatePreviewTransform, so
 * startCamera must run first.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.CameraX;
import androidx.camera.core.FlashMode;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageAnalysisConfig;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.PinResetViewModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.AppScreen;

import io.reactivex.observers.DisposableSingleObserver;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class IdCaptureFragment extends BaseFragment implements LifecycleOwner, View.OnClickListener, View.OnTouchListener {

    /**
     * TextureView that shows the camera preview; its SurfaceTexture is replaced each time the
     * Preview emits a new output.
     */
    TextureView viewFinder;

    File photoFile;
    PinResetViewModel viewModel;

    private ImageView closeView;
    /**
     * Only the camera permission is requested, and onActivityCreated checks index 0.
     */
    private String[] permissions = {Manifest.permission.CAMERA};

    private DisplayMetrics metrics;

    private Preview preview;
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis;
    private Button captureButton;
    /**
     * Static reference set by newInstance to the most recently created fragment; it holds that
     * fragment until the next newInstance call.
     */
    public static IdCaptureFragment currentInstance;
    private Bitmap decodedBitmap;
    private Bitmap croppedBitmap;
    /**
     * Real display size in pixels, read in startCamera. It is used as the preview buffer size and
     * halved in onImageSaved to give cropWidth and cropHeight.
     */
    private int screenWidth;
    private int screenHeight;
    private int cropWidth;
    private int cropHeight;
    /**
     * Display densities in dots per inch, read in startCamera. glideListener uses them as the
     * bottom-right corner of the crop box, and startCamera uses them as the capture target
     * resolution.
     */
    private float xDpi;
    private float yDpi;
    private View rootView;
    /**
     * Copied from IdentityFragment.currentInstance in newInstance.
     */
    EmptyMarker repository;
    private BitmapFactory.Options decodeOptions;
    private RectF cropRect;
    private RequestOptions requestOptions;
    private ImageView previewImage;
    private Matrix imageMatrix;
    private Drawable previewDrawable;
    private RectF targetRect;
    private Canvas canvas;
    private Paint paint;
    private Path path;
    private Bitmap overlayBitmap;
    private SimpleTarget<Bitmap> glideTarget;
    private Bitmap rotatedBitmap;
    private ByteArrayOutputStream uploadBuffer;

    /**
     * Runs when Glide has delivered the center-cropped croppedBitmap. cropRect is a cropWidth by
     * cropHeight box whose bottom-right corner sits at (xDpi, yDpi). For example, xDpi and yDpi of
     * 420 on a 1080 by 2160 screen give cropWidth 540 and cropHeight 1080, and a box from (-120,
     * -660) to (420, 420).
     */
    private SimpleTarget<Bitmap>  glideListener = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

            cropRect = new RectF();
            RectF imageRect = new RectF();
            cropRect.left = xDpi - cropWidth;
            cropRect.top = yDpi - cropHeight;
            cropRect.right = cropRect.left + cropWidth;
            cropRect.bottom = cropRect.top + cropHeight;

            AppUtils.trackEvent("RESOURCE READY", " " + cropRect.height() + " " + cropRect.width());

            previewDrawable = new BitmapDrawable(getResources(), resource);

            overlayBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);

            imageMatrix = previewImage.getImageMatrix();
            float[] matrixValues = new float[9];

            imageMatrix.getValues(matrixValues);

            // targetRect is the area the drawable currently covers in the ImageView: the matrix
            // translation gives its top-left corner, and intrinsic size times matrix scale gives
            // its extent.
            targetRect = new RectF();
            targetRect.left = matrixValues[Matrix.MTRANS_X];
            targetRect.top = matrixValues[Matrix.MTRANS_Y];
            targetRect.right = targetRect.left+(previewDrawable.getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X]);
            targetRect.bottom = targetRect.top+(previewDrawable.getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y]);

            // Maps cropRect onto that area with one uniform scale, aligned to the top-left. The
            // same matrix is reused below to produce rotatedBitmap.
            imageMatrix.setRectToRect(cropRect, targetRect, Matrix.ScaleToFit.START);
            previewImage.setImageMatrix(imageMatrix);
            previewImage.setImageBitmap(resource);

            AppUtils.trackEvent("RESOURCE READY", " " + targetRect.width() + " " + targetRect.height());
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            path = new Path();
            path.addRect(cropRect,  Path.Direction.CCW);
            canvas = new Canvas(overlayBitmap);
            canvas.drawPath(path, paint);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.quickReject(path, Canvas.EdgeType.AA);
            canvas.drawBitmap(overlayBitmap, null, cropRect, null);
            // rotatedBitmap is the loaded bitmap transformed by imageMatrix, so it carries the
            // crop-to-view scaling; it is the bitmap both uploaded and saved.
            rotatedBitmap =  Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), imageMatrix, false);
            canvas.drawBitmap(rotatedBitmap, 0, 0, null);
            // The buffer is sized height times bytes per row, which is exactly what
            // copyPixelsToBuffer writes. byteBuffer.array() therefore holds raw pixels with no
            // image header.
            ByteBuffer byteBuffer = ByteBuffer.allocate(rotatedBitmap.getHeight()*rotatedBitmap.getRowBytes());
            rotatedBitmap.copyPixelsToBuffer(byteBuffer);
            AppUtils.trackEvent("RESOURCE READY", " " + rotatedBitmap.getHeight() + " " + rotatedBitmap.getRowBytes() + " " + byteBuffer  + " " + xDpi + " " + yDpi);

            try {
                // Upload the raw pixel data as a multipart request
                InputStream inputStream = new ByteArrayInputStream(byteBuffer.array());
                uploadBuffer = new ByteArrayOutputStream();
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int len = 0;
                // Copies the pixel array into uploadBuffer 1024 bytes at a time; read returns -1
                // once the array is used up.
                while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
                    uploadBuffer.write(buffer, 0, len);
                }

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // The part is named after photoFile, so onClick must already have set photoFile.
                // Its content is the raw pixel bytes, not the JPEG written below.
                builder.addFormDataPart("file", photoFile.getName(), RequestBody.create(MultipartBody.FORM, uploadBuffer.toByteArray()));
                // idType is the "type" argument read in onCreateView.
                builder.addFormDataPart("type", idType);
                MultipartBody requestBody = builder.build();
                uploadImage(requestBody);

                uploadBuffer.close();
                uploadBuffer.flush();
                // Overwrites the file CameraX saved with rotatedBitmap as a JPEG at quality 100.
                FileOutputStream fileOutputStream = new FileOutputStream(photoFile.getAbsolutePath());
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The fragment's argument Bundle; on success it is reused to carry the result onward.
     */
    private Bundle arguments;
    private String idType;

    /**
     * Sets the capture button's text, enabled flag, text colour and background fill in one call.
     * The background must be a GradientDrawable or the cast fails, and color_code must be a string
     * Color.parseColor accepts. The text set here is what onClick later compares to choose how to
     * restart the camera.
     */
    private void setButtonState(boolean b, String text, String color_code, int colorWhite) {
        captureButton.setText(text);
        captureButton.setEnabled(b);
        captureButton.setTextColor(colorWhite);
        GradientDrawable drawable = (GradientDrawable) captureButton.getBackground();
        drawable.setColor(Color.parseColor(color_code));
    }

    /**
     * Shows a progress overlay and posts the multipart body through PinResetViewModel, using the
     * ApiService built by RetrofitFactory.createOcrNoAuthApi. Both callbacks dismiss the overlay
     * and reset the button.
     */
    private void uploadImage(RequestBody requestBody) {
        AppUtils.showOverlayProgress(activity);
        viewModel.resetPin(RetrofitFactory.createOcrNoAuthApi(activity).create(ApiService.class),
                requestBody,
                new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse response) {
                AppUtils.dismissTopAndGeneralProgress();
                setButtonState(false, getResources().getString(R.string.capture), "#FF017AFF",
                        getResources().getColor(R.color.colorWhite));
                AppUtils.trackEvent("OCR SUCCESS", " " + response.getStatus());
                // Unbinds every CameraX use case before leaving. The argument Bundle then carries
                // the returned status as "id", together with idType, to the YOUR_IDENTITY screen.
                CameraX.unbindAll();
                arguments.putString("id", response.getStatus());
                arguments.putString("idType", idType);
                navigator.onPaymentResult(AppScreen.YOUR_IDENTITY, arguments);
            }

            @Override
            public void onError(Throwable throwable) {
                ApiRequests.handleHttpError(throwable, activity);
                // Only an HttpException carries a status code. A 500 gets the server-error
                // message; anything else, including errors without a code, gets the message asking
                // to centre the document.
                HttpException exception = throwable instanceof HttpException ? (HttpException) throwable : null;
                if (exception != null && exception.code() == 500) {
                    Toast.makeText(activity, "" + getResources().getString(R.string.error_in_server_try_again), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "" + getResources().getString(R.string.capture_the_document_exactly_center), Toast.LENGTH_LONG).show();
                }
                CameraX.unbindAll();
                // Re-enabling the button with the try-again text makes the next onClick take the
                // try-again branch and rebind the preview.
                setButtonState(true, getResources().getString(R.string.try_again), "#FF017AFF",
                        getResources().getColor(R.color.colorWhite));
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.trackEvent("ERROR", " " + (exception != null ? exception.response().raw() + " " + exception.response().message() + " " : "") + throwable.fillInStackTrace());
            }
        });
    }

    /**
     * Records the new fragment in currentInstance and copies the callback from
     * IdentityFragment.currentInstance, which must already exist or this call throws.
     */
    public static IdCaptureFragment newInstance(Bundle bundle) {
        currentInstance = new IdCaptureFragment();
        currentInstance.setArguments(bundle);
        currentInstance.repository = IdentityFragment.currentInstance.getCallback();
        return currentInstance;
    }

    private void initViews(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        closeView = rootView.findViewById(R.id.imageView2);
        previewImage = rootView.findViewById(R.id.img);
        viewFinder = rootView.findViewById(R.id.view_finder);
        captureButton = rootView.findViewById(R.id.capture);
        // Recomputes the preview transform whenever the view finder's bounds change, for example
        // on rotation.
        viewFinder.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updatePreviewTransform());
        closeView.setOnClickListener(this);
        captureButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view destruction. A returning fragment detaches the old view
        // from its previous parent and reuses it, so initViews and the argument read run only on
        // the first call.
        if (rootView != null) {
            if ((ViewGroup) rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.camera_custom_activity, container, false);
        initViews(rootView);

        arguments = getArguments();

        if (arguments != null) {
            idType = arguments.getString("type");
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PinResetViewModel.class);
        // With the permission already held, startCamera is posted to the view finder so it runs
        // after the view is attached and getDisplay() has a display. Otherwise the grant arrives
        // in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            viewFinder.post(this::startCamera);
            AppUtils.trackEvent(activity.getLocalClassName(), "" + viewFinder);
        } else {
            // Request code 200 must match the check in onRequestPermissionsResult.
            requestPermissions(permissions, 200);
            AppUtils.trackEvent(activity.getLocalClassName(), "REQUEST" + viewFinder);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView2) {
            // Unbinds the camera before popping the back stack, so the camera is released.
            CameraX.unbindAll();
            activity.getSupportFragmentManager().popBackStack();
        } else if (v.getId() == R.id.capture) {
            // preview and imageCapture stay null until startCamera has run, which needs the
            // permission.
            if (preview == null || imageCapture == null) {
                Toast.makeText(activity, getResources().getString(R.string.enable_camera_permission), Toast.LENGTH_LONG).show();
                return;
            }
            // An unbound preview means a photo was already taken, since onImageSaved and the
            // upload callbacks unbind it. The listener is replaced so the next preview output also
            // switches the button to retake.
            if (!CameraX.isBound(preview)) {
                preview.setOnPreviewOutputUpdateListener(newOutput -> {
                    ViewGroup parent = (ViewGroup) viewFinder.getParent();
                    parent.removeView(viewFinder);
                    parent.addView(viewFinder, 0);
                    viewFinder.setSurfaceTexture(newOutput.getSurfaceTexture());
                    updatePreviewTransform();
                    setButtonState(true, getResources().getString(R.string.retake), "#FF017AFF",
                            getResources().getColor(R.color.colorWhite));
                });


                // After a failed upload (try-again text) with imageCapture not bound, only the
                // preview is rebound. After retake, startCamera builds and binds all three use
                // cases afresh.
                if (captureButton.getText().toString().equals(getResources().getString(R.string.try_again)) &&
                        !CameraX.isBound(imageCapture)) {
                    setButtonState(true, getResources().getString(R.string.retake), "#FF017AFF",
                            getResources().getColor(R.color.colorWhite));
                    CameraX.bindToLifecycle(this, preview);
                    AppUtils.trackEvent("CAMERA LIFECYCLE RETAKE", " " + CameraX.isBound(imageCapture)
                            + " " + this + " " + CameraX.isBound(preview));
                } else if (captureButton.getText().toString().equals(getResources().getString(R.string.retake)) &&
                        !CameraX.isBound(imageCapture)) {
                    AppUtils.trackEvent("CAMERA LIFECYCLE CAPTURE", " " + CameraX.isBound(imageCapture)
                            + " " + this + " " + CameraX.isBound(preview));
                    startCamera();
                }
            }
            // Each capture gets a new file in the first external media directory, named by the
            // current time in milliseconds.
            photoFile = new File(activity.getExternalMediaDirs()[0], System.currentTimeMillis() + ".jpg");

            imageCapture.takePicture(photoFile, new ImageCapture.OnImageSavedListener() {
                @Override
                public void onError(@NonNull ImageCapture.z outputFileResults, String message, Throwable cause) {
                }

                @Override
                public void onImageSaved(File file) {

                    // Freezes the preview, halves the screen size for the crop box (a 1080 by 2160
                    // screen gives 540 by 1080) and disables the button while processing and
                    // upload run.
                    CameraX.unbind(preview);
                    cropWidth = screenWidth / 2;
                    cropHeight = screenHeight / 2;
                    setButtonState(false, getResources().getString(R.string.capture), "#FFCCD6DD",
                            getResources().getColor(R.color.colorBorderButton));
                    AppUtils.trackEvent("CAMERA", " " + preview + " " + viewFinder.getDisplay().getRotation()
                            + " " + metrics.widthPixels + " " + metrics.heightPixels + " " + file.getAbsolutePath() + " " + file);
                    // Decodes the saved JPEG as a mutable ARGB_8888 bitmap.
                    decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inMutable = true;
                    decodeOptions.inScaled = true;
                    decodeOptions.inDither = false;
                    decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    float top = viewFinder.getTop();
                    float bottom = viewFinder.getBottom();
                    float left = viewFinder.getLeft();
                    float viewTransform = viewFinder.getScaleX();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    matrix.set(matrix);
                    decodedBitmap = BitmapFactory.decodeFile(String.valueOf(file), decodeOptions);

                    AppUtils.trackEvent("CAMERA", " " + top + " " + bottom + " " + viewTransform
                                    + " " + cropHeight + " " + cropWidth + " " + left);

                    // In landscape (width greater than height) the photo is copied unrotated;
                    // otherwise the 90 degree matrix is applied.
                    if (screenWidth > screenHeight) {
                        croppedBitmap = Bitmap.createBitmap(decodedBitmap);
                    } else {
                        // Portrait: rotate the captured photo by 90 degrees
                        croppedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(),
                                matrix, false);
                    }

                    // Glide center-crops croppedBitmap and delivers it to glideListener, which
                    // continues with the crop and upload.
                    requestOptions = new RequestOptions().centerCrop();
                    previewImage.setVisibility(View.VISIBLE);
                    glideTarget = Glide.with(activity)
                            .asBitmap()
                            .load(croppedBitmap)
                            .apply(requestOptions)
                            .into(glideListener);

                    AppUtils.trackEvent("TARGET", " " + glideTarget.getRequest());
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 matches the request code from onActivityCreated. Only a grant of the first entry,
        // the camera permission, starts the camera.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewFinder.post(this::startCamera);
            } else {
                Toast.makeText(activity, getResources().getString(R.string.enable_camera_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the real display size and density into fields, then binds three use cases to this
     * fragment. The preview targets the full screen size at a 2:1 aspect ratio, the analysis keeps
     * only the latest frame, and the capture uses full quality and auto flash with the x and y
     * densities as its target pixel size. viewFinder must be attached, because getDisplay() is
     * used.
     */
    private void startCamera() {
        metrics = new DisplayMetrics();
        viewFinder.getDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        xDpi = metrics.xdpi;
        yDpi = metrics.ydpi;

        // If the texture is not yet available, the listener below keeps the transform in step with
        // later size changes.
        if (!viewFinder.isAvailable()) {
            viewFinder.setSurfaceTextureListener(surfaceTextureListener);
        }
        PreviewConfig.Builder previewConfig = new PreviewConfig.Builder()
                .setTargetRotation(viewFinder.getDisplay().getRotation())
                .setTargetResolution(new Size(screenWidth, screenHeight))
                .setTargetAspectRatio(new Rational(2, 1));

        preview = new Preview(previewConfig.build());
        // viewFinder is removed and re-added at index 0, so it is drawn beneath its siblings,
        // before the new SurfaceTexture is set.
        preview.setOnPreviewOutputUpdateListener(
                newOutput -> {
                    // Re-attach the view finder so it picks up the new surface texture
                    ViewGroup parent = (ViewGroup) viewFinder.getParent();
                    parent.removeView(viewFinder);
                    parent.addView(viewFinder, 0);
                    viewFinder.setSurfaceTexture(newOutput.getSurfaceTexture());
                    updatePreviewTransform();
                });

        ImageAnalysisConfig.Builder analysisConfig = new ImageAnalysisConfig.Builder().setImageReaderMode(
                ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE);
        imageAnalysis = new ImageAnalysis(analysisConfig.build());

        ImageCaptureConfig.Builder imageCaptureConfig = new ImageCaptureConfig.Builder()
                .setTargetResolution(new Size((int) xDpi, (int) yDpi))
                .setTargetRotation(viewFinder.getDisplay().getRotation())
                .setCaptureMode(ImageCapture.CaptureMode.MAX_QUALITY)
                .setFlashMode(FlashMode.AUTO);

        imageCapture = new ImageCapture(imageCaptureConfig.build());
        // Binding to this fragment as LifecycleOwner makes CameraX start and stop the use cases
        // with its lifecycle.
        CameraX.bindToLifecycle(this, imageCapture, imageAnalysis, preview);
    }

    /**
     * Builds the TextureView transform from the display rotation, treating buffer and view finder
     * as screenWidth by screenHeight. For 90 or 270 it scales up and rotates by 90 times (rotation
     * minus 2): ROTATION_90 (1) gives -90 and ROTATION_270 (3) gives 90 degrees. ROTATION_180
     * rotates by 180, and ROTATION_0 keeps the identity matrix.
     */
    private void updatePreviewTransform() {
        Display display = BaseFragment.activity.getWindowManager().getDefaultDisplay();
        int rotationDgr = display.getRotation();

        Matrix matrix = new Matrix();

        RectF bufferRect = new RectF(0, 0, screenWidth, screenHeight);
        RectF finderRect = new RectF(0, 0, screenWidth, screenHeight);

        float centerX = bufferRect.centerX();
        float centerY = bufferRect.centerY();

        if (Surface.ROTATION_90 == rotationDgr || Surface.ROTATION_270 == rotationDgr) {
            finderRect.offset(centerX - finderRect.centerX(), centerY - finderRect.centerY());
            matrix.setRectToRect(bufferRect, finderRect, Matrix.ScaleToFit.FILL);
            // The scale is the larger screen-to-view ratio. A 1080 by 2160 screen with a 1080 by
            // 1920 view gives max(2160/1920, 1080/1080) = 1.125.
            float scale = Math.max((float) screenHeight / viewFinder.getHeight(), (float) screenWidth / viewFinder.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotationDgr - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotationDgr) {
            matrix.postRotate(180, centerX, centerY);
        }

        viewFinder.setTransform(matrix);
    }

    /**
     * Detaches the kept rootView so onCreateView can reuse it, and unbinds all CameraX use cases
     * so the camera is released with the view.
     */
    @Override
    public void onDestroyView() {
        AppUtils.trackEvent("DESTROY CAMERA", " " +activity.getSupportFragmentManager().getFragments() +
                " "+activity.getSupportFragmentManager().findFragmentById(R.id.container) + " " + CameraX.isBound(preview));
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        CameraX.unbindAll();
        super.onDestroyView();
    }

    /**
     * Installed by startCamera only when the texture is not yet available; only size changes act,
     * re-running updatePreviewTransform. Returning true from onSurfaceTextureDestroyed lets the
     * TextureView release the texture itself.
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {}

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            updatePreviewTransform();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
    };

    /**
     * Returning false leaves the event unconsumed, so normal touch handling continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
