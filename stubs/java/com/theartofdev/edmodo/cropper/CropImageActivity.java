// Stand-in for the image cropper library: lets the user pick an image (when no source is given), choose the rectangle and writes the crop as JPEG.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 200;
    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;
    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        CropImageOptions options = extras == null ? null : extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImageOptions();
        }
        source = savedInstanceState != null ? savedInstanceState.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE)
                : extras == null ? null : extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);

        cropImageView = new CropImageView(this);
        cropImageView.setAspectRatio(options.aspectRatioX, options.aspectRatioY);
        cropImageView.setFixedAspectRatio(options.fixAspectRatio);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finishWith(RESULT_CANCELED, null));
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> crop());
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);

        if (source != null) {
            load();
        } else {
            // Only a document picker is offered, whereas the library's chooser also lists camera
            // apps.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, source);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finishWith(RESULT_CANCELED, null);
            return;
        }
        source = data.getData();
        load();
    }

    /** Decodes the source, scaled down by powers of two until neither side exceeds MAX_SIDE. */
    private void load() {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // EXIF orientation is ignored here; the library rotates the decoded image by it.
            try (InputStream in = getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
                decode.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            if (bitmap == null) {
                finishWith(RESULT_CANCELED, null);
                return;
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (IOException | SecurityException e) {
            finishWith(RESULT_CANCELED, null);
        }
    }

    private void crop() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            return;
        }
        // A fixed name makes each crop overwrite the last; the library creates a new temp file.
        Uri output = d.a != null ? d.a : Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        try (OutputStream out = getContentResolver().openOutputStream(output, "wt")) {
            // Format and quality are fixed; the library reads them from its options, whose
            // defaults are these.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | SecurityException e) {
            finishWith(RESULT_CANCELED, null);
            return;
        }
        Intent result = new Intent();
        // This rect is in the downsampled bitmap's pixels; the library reports it in the source
        // image's pixels.
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, output, cropImageView.getCropRect()));
        finishWith(RESULT_OK, result);
    }

    private void finishWith(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
