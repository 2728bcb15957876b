// Stand-in for com.yalantis.ucrop.UCrop (uCrop image-cropping library): builds the request that
// UCropActivity (the stand-in's cropping screen) carries out, and reads its result.
// The result comes back to onActivityResult with requestCode REQUEST_CROP: RESULT_OK with
// getOutput(data) = the destination uri, or RESULT_ERROR with getError(data).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class UCrop {

    /**
     * These codes differ from uCrop's own (69 and 96); compare with the constants, not literals.
     */
    public static final int REQUEST_CROP = 0x2C1;
    public static final int RESULT_ERROR = 0x2C2;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Uri mSource;
    private final Uri mDestination;
    private float mAspectRatioX;
    private float mAspectRatioY;
    private int mMaxSizeX;
    private int mMaxSizeY;

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** The crop keeps this width:height ratio, taken from the centre of the image. */
    public UCrop withAspectRatio(float x, float y) {
        mAspectRatioX = x;
        mAspectRatioY = y;
        return this;
    }

    /** The result is scaled down (never up) to fit inside width x height pixels. */
    public UCrop withMaxResultSize(int width, int height) {
        mMaxSizeX = width;
        mMaxSizeY = height;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, mSource);
        intent.putExtra(EXTRA_OUTPUT_URI, mDestination);
        intent.putExtra(EXTRA_ASPECT_RATIO_X, mAspectRatioX);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, mAspectRatioY);
        intent.putExtra(EXTRA_MAX_SIZE_X, mMaxSizeX);
        intent.putExtra(EXTRA_MAX_SIZE_Y, mMaxSizeY);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
