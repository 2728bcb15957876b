package com.app.xsxpjx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.beans.MnModle;

import java.util.List;

/**
 * The year titles of the left column.
 */
public class LeftListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's own list: it refills the list in place and then calls notifyDataSetChanged.
     */
    private List<MnModle.ResultBean.AaBean> mList;

    /**
     * The list is kept by reference, not copied, so the caller's changes show after
     * notifyDataSetChanged.
     */
    public LeftListAdapter(Context context, List<MnModle.ResultBean.AaBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions only; they are not stable across a refill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's root is cast to TextView below, so adapter_left_list must be a single
        // TextView. A recycled row is reused as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_left_list, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getTitle());
        return convertView;
    }
}
