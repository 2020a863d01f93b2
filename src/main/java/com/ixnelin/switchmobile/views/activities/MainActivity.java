/*
 * Runs a capture-and-upload flow for one card photo. onCreate reads the card type and asks for the
 * camera permission, and startCamera binds a preview and a still-capture use case once that
 * permission exists. The capture button saves a JPEG to the cache directory, decodes it, shows it
 * and sends it to the OCR service as multipart form data. imageCapture is set only by startCamera,
 * so capture refuses to run before permission is granted. Every failure path re-enables the button
 * through onCaptureFailed, and a successful upload finishes the screen with a result.
 */
package com.ixnelin.switchmobile.views.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Size;
import android.view.TextureView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureConfig;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.PinResetViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Camera screen that reads the number off an ID card (extra "type": "NIK" for the identity card,
 * "KK" for the family card). The photo goes to the OCR service with the type; the number it
 * reads comes back to the caller under "value", with result code 200 for NIK and 300 for KK.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Chosen in onSuccess from the type, so a caller can tell which card was read from the result
     * code alone.
     */
    public static final int RESULT_NIK = 200;
    public static final int RESULT_KK = 300;
    /**
     * Matched in onRequestPermissionsResult; results for other request codes are ignored there.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 501;

    private String type;
    private TextureView viewFinder;
    private Button captureButton;
    private ImageView photoView;
    private ImageCapture imageCapture;
    private Preview preview;
    private PinResetViewModel ocrViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_custom_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // A missing extra falls back to NIK. Any other non-null value is sent to the service as
        // given, but it gets the NIK title and the NIK result code, because only "KK" is checked
        // below.
        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "NIK";
        }
        viewFinder = findViewById(R.id.view_finder);
        photoView = findViewById(R.id.img);
        captureButton = findViewById(R.id.capture);
        TextView title = findViewById(R.id.txt_camera_title);
        title.setText(getString("KK".equals(type) ? R.string.scan_kk_title : R.string.scan_nik_title));
        // The close icon ends the screen with RESULT_CANCELED and no data.
        findViewById(R.id.imageView2).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        captureButton.setOnClickListener(v -> capture());
        ocrViewModel = ViewModelProviders.of(this).get(PinResetViewModel.class);

        // Without permission the camera starts later from onRequestPermissionsResult, and until
        // then imageCapture stays null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    private void startCamera() {
        // The preview targets 1280x720, and each time the preview output updates its surface
        // texture is handed to the TextureView.
        preview = new Preview(new PreviewConfig.Builder().setTargetResolution(new Size(1280, 720)).build());
        preview.setOnPreviewOutputUpdateListener(output -> viewFinder.setSurfaceTexture(output.getSurfaceTexture()));
        imageCapture = new ImageCapture(new ImageCaptureConfig.Builder()
                .setCaptureMode(ImageCapture.CaptureMode.MAX_QUALITY).build());
        // Binding to this activity's lifecycle makes CameraX start and stop both use cases along
        // with it.
        CameraX.bindToLifecycle(this, preview, imageCapture);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty grant array, as from a cancelled request, counts as a denial: only the
            // toast is shown and the camera stays unstarted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, R.string.enable_camera_permission, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void capture() {
        if (imageCapture == null) {
            Toast.makeText(this, R.string.enable_camera_permission, Toast.LENGTH_LONG).show();
            return;
        }
        // The button stays disabled until the capture or upload fails, so repeated taps cannot
        // start overlapping uploads; on success the activity finishes instead.
        captureButton.setEnabled(false);
        // A name built from the current millisecond time keeps successive shots apart in the cache
        // directory.
        File photoFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        imageCapture.takePicture(photoFile, new ImageCapture.OnImageSavedListener() {
            @Override
            public void onImageSaved(File file) {
                Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath());
                // The file is removed right after decoding; later only its name is used, as the
                // upload's file name.
                file.delete();
                // A null bitmap means the saved file could not be decoded, so the user is asked to
                // frame the card and try again.
                if (photo == null) {
                    onCaptureFailed(getString(R.string.capture_the_document_exactly_center));
                    return;
                }
                photoView.setImageBitmap(photo);
                readNumber(file.getName(), photo);
            }

            @Override
            public void onError(ImageCapture.z error, String message, Throwable cause) {
                // The partial file is removed and the camera's own message is shown.
                photoFile.delete();
                onCaptureFailed(message);
            }
        });
    }

    /**
     * Shared recovery path: it re-enables the button, relabels it for a retry and shows the
     * message.
     */
    private void onCaptureFailed(String message) {
        captureButton.setEnabled(true);
        captureButton.setText(R.string.try_again);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Sends the photo to the OCR service and returns the number it reads. */
    private void readNumber(String fileName, Bitmap photo) {
        // The bitmap is re-encoded at JPEG quality 100 because the saved file has already been
        // deleted.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // Two form fields are sent: "file" carries the JPEG bytes and "type" names the card the
        // service should read.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MultipartBody.FORM, jpeg.toByteArray()))
                .addFormDataPart("type", type)
                .build();
        // A no-auth OCR API is built on every upload, and the call's outcome is delivered to this
        // observer.
        ocrViewModel.resetPin(RetrofitFactory.createOcrNoAuthApi(this).create(ApiService.class), body,
                new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onSuccess(OtpResponse response) {
                        Intent data = new Intent();
                        // The value handed back is the status field of the response.
                        data.putExtra("value", response.getStatus());
                        setResult("KK".equals(type) ? RESULT_KK : RESULT_NIK, data);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ApiRequests reports the HTTP error first, then the button is re-enabled
                        // for another attempt.
                        ApiRequests.handleHttpError(e, MainActivity.this);
                        onCaptureFailed(getString(R.string.capture_the_document_exactly_center));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the preview and capture bindings before the activity is torn down.
        CameraX.unbindAll();
        super.onDestroy();
    }
}
