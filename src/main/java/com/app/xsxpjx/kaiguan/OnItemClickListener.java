package com.app.xsxpjx.kaiguan;

import android.view.View;

/**
 * Receives the clicked row's view and its adapter position.
 */
public interface OnItemClickListener {
    void setOnClick(View v, int pos);
}
