package com.app.xsxpjx.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press effect: the view shrinks a little and dims while pressed and comes back on release.
 * onTouch returns false, so the view's own click handling still runs.
 */
public class OnTouchAnim implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setScaleX(0.95f);
                v.setScaleY(0.95f);
                v.setAlpha(0.7f);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores the view. Otherwise a drag taken over by a parent would leave
            // it shrunk and dim.
            case MotionEvent.ACTION_CANCEL:
                v.setScaleX(1f);
                v.setScaleY(1f);
                v.setAlpha(1f);
                break;
        }
        return false;
    }
}
