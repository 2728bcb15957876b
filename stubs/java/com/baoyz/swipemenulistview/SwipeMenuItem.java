// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem (swipe-menu ListView library):
// one button of a row's swipe menu (background, width in px, icon).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private int mWidth;
    private int mIcon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setIcon(int resId) {
        mIcon = resId;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    Drawable getIcon() {
        return mIcon == 0 ? null : mContext.getResources().getDrawable(mIcon, null);
    }
}
