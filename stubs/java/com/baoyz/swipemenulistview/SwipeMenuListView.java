// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (swipe-menu ListView library).
// A small working ListView: a left swipe on a row shows, over the row's right end, the menu that
// the SwipeMenuCreator built for that row; a tap on a menu item calls
// onMenuItemClick(position, menu, index) and closes the menu unless the listener returns true.
// A touch anywhere else while a menu is open only closes it. Plain taps reach the
// OnItemClickListener as in any ListView.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open after the click
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    // What the current gesture is doing.
    private static final int GESTURE_NONE = 0;      // passed on to the ListView
    private static final int GESTURE_SCROLL = 1;    // vertical, left to the ListView
    private static final int GESTURE_CLOSING = 2;   // closed the open menu; swallowed
    private static final int GESTURE_SWIPED = 3;    // opened a menu; swallowed

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private int mOpenPosition = INVALID_POSITION;
    private int mGesture = GESTURE_NONE;
    private float mDownX;
    private float mDownY;
    private int mDownPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                mGesture = GESTURE_NONE;
                if (mOpenPosition != INVALID_POSITION && !isOnOpenMenu(ev.getX(), ev.getY())) {
                    closeMenu();
                    mGesture = GESTURE_CLOSING;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mGesture == GESTURE_NONE && Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
                    mGesture = GESTURE_SCROLL;
                }
                if ((mGesture == GESTURE_NONE || mGesture == GESTURE_CLOSING)
                        && dx < -mTouchSlop && Math.abs(dx) > 2 * Math.abs(dy)
                        && mDownPosition != INVALID_POSITION) {
                    if (mGesture == GESTURE_NONE) {
                        // The ListView has seen the start of this gesture; cancel it so no
                        // item click or press state is left behind.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    mGesture = GESTURE_SWIPED;
                    // The menu shows at once, laid over the row's right end, when the swipe passes
                    // the slop; the library's row instead slides left with the finger and reveals
                    // the menu behind it.
                    openMenu(mDownPosition);
                    return true;
                }
                if (mGesture == GESTURE_CLOSING || mGesture == GESTURE_SWIPED) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGesture == GESTURE_CLOSING || mGesture == GESTURE_SWIPED) {
                    mGesture = GESTURE_NONE;
                    return true;
                }
                mGesture = GESTURE_NONE;
                break;
            default:
                if (mGesture == GESTURE_CLOSING || mGesture == GESTURE_SWIPED) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private MenuRow rowAt(int listPosition) {
        View child = getChildAt(listPosition - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private boolean isOnOpenMenu(float x, float y) {
        MenuRow row = rowAt(mOpenPosition);
        if (row == null || row.mMenuView.getVisibility() != VISIBLE) {
            return false;
        }
        float left = row.getLeft() + row.mMenuView.getLeft();
        float top = row.getTop() + row.mMenuView.getTop();
        return x >= left && x < left + row.mMenuView.getWidth()
                && y >= top && y < top + row.mMenuView.getHeight();
    }

    private void openMenu(int listPosition) {
        if (listPosition == mOpenPosition) {
            return;
        }
        closeMenu();
        MenuRow row = rowAt(listPosition);
        if (row == null || row.mMenuView.getChildCount() == 0) {
            return;
        }
        mOpenPosition = listPosition;
        row.showMenu(true);
    }

    private void closeMenu() {
        if (mOpenPosition == INVALID_POSITION) {
            return;
        }
        MenuRow row = rowAt(mOpenPosition);
        if (row != null) {
            row.showMenu(false);
        }
        mOpenPosition = INVALID_POSITION;
    }

    /**
     * One row: the adapter's own view, with the row's menu laid over its right end (hidden until
     * the row is swiped).
     */
    private class MenuRow extends FrameLayout {

        private View mContent;
        private final LinearLayout mMenuView;

        MenuRow(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            mMenuView.setVisibility(GONE);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
        }

        void setContent(View content) {
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            mContent = content;
            addView(content, 0);
        }

        void bindMenu(final int position, final SwipeMenu menu) {
            mMenuView.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                // Each menu item is drawn as an icon only; the library's items can also show a
                // title, which this stub never draws.
                ImageView button = new ImageView(getContext());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setImageDrawable(item.getIcon());
                button.setBackground(item.getBackground());
                button.setFocusable(false);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            closeMenu();
                        }
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT;
                mMenuView.addView(button, new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        void showMenu(boolean show) {
            mMenuView.setVisibility(show && mMenuView.getChildCount() > 0 ? VISIBLE : GONE);
        }
    }

    /** Wraps the app's adapter so that every row carries its swipe menu. */
    private class MenuAdapter implements ListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.setContent(mAdapter.getView(position, row.mContent, parent));
            SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            row.bindMenu(position, menu);
            row.showMenu(position + getHeaderViewsCount() == mOpenPosition);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
