// Stand-in for com.yalantis.ucrop.UCropActivity (uCrop image-cropping library). It has no crop
// UI: it decodes the source image, crops the centre to the asked aspect ratio, scales it down to
// the max result size, writes it as PNG to the destination uri and finishes with RESULT_OK and
// the output uri; on failure it finishes with UCrop.RESULT_ERROR and the Throwable.
// Declare it in the manifest (a theme without UI, e.g. @android:style/Theme.NoDisplay, fits).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes, crops and saves the image synchronously on the main thread inside onCreate, whereas
 * uCrop loads and crops the bitmap in background tasks, so a large image can stall this screen
 * before it finishes.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (source == null || destination == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            Bitmap cropped = crop(source,
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            write(cropped, destination);
            cropped.recycle();
            // The result carries only the output uri; uCrop's result also reports the crop's
            // aspect ratio, output width and height and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Uri source, float ratioX, float ratioY, int maxWidth, int maxHeight) throws IOException {
        // Size of the whole image.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("Cannot decode image: " + source);
        }

        // Centre part with the asked ratio, in the image's pixels.
        int cropWidth = width;
        int cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if ((float) width / height > ratio) {
                cropWidth = Math.max(1, Math.round(height * ratio));
            } else {
                cropHeight = Math.max(1, Math.round(width / ratio));
            }
        }
        int cropLeft = (width - cropWidth) / 2;
        int cropTop = (height - cropHeight) / 2;

        // Result size: scaled down to fit the max size, never up.
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / cropWidth, (float) maxHeight / cropHeight));
        }
        int outWidth = Math.max(1, Math.round(cropWidth * scale));
        int outHeight = Math.max(1, Math.round(cropHeight * scale));

        // Decode no more pixels than the result needs.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (cropWidth / (options.inSampleSize * 2) >= outWidth
                && cropHeight / (options.inSampleSize * 2) >= outHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(source, options);
        if (decoded == null) {
            throw new IOException("Cannot decode image: " + source);
        }
        float sx = (float) decoded.getWidth() / width;
        float sy = (float) decoded.getHeight() / height;
        Rect from = new Rect(Math.round(cropLeft * sx), Math.round(cropTop * sy),
                Math.round((cropLeft + cropWidth) * sx), Math.round((cropTop + cropHeight) * sy));

        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(decoded, from, new Rect(0, 0, outWidth, outHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        decoded.recycle();
        return result;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in;
        if ("file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = getContentResolver().openInputStream(uri);
        }
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void write(Bitmap bitmap, Uri destination) throws IOException {
        OutputStream out;
        if ("file".equals(destination.getScheme())) {
            File file = new File(destination.getPath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(destination);
        }
        if (out == null) {
            throw new FileNotFoundException(destination.toString());
        }
        try {
            // Always saves PNG at full quality, unlike uCrop, whose default output is JPEG at
            // quality 90, so a destination named .jpg still receives PNG bytes here.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write PNG to " + destination);
            }
        } finally {
            out.close();
        }
    }
}
