package com.app.xsxpjx.kaiguan;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.xsxpjx.R;

import java.util.List;

/**
 * Lists MainBean rows and highlights one selected row. The selection starts at the first row.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> {

    private Context mContext;
    private List<MainBean> mDatas;
    private OnItemClickListener l;
    private int pos=0;

    public MainAdapter(Context context, List<MainBean> datas, OnItemClickListener l) {
        this.mContext = context;
        this.mDatas = datas;
        this.l= l;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_main, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MainBean mainBean = mDatas.get(position);
        holder.tv_title.setText(mainBean.title);
        // The title must be non-null and non-empty, or substring throws.
        holder.tv.setText(mainBean.title.substring(0,1));
        if (pos==position){
            holder.tv.setTextColor(Color.WHITE);
            holder.tv.setBackgroundResource(R.drawable.shape_2);
        }else{
            holder.tv.setTextColor(Color.RED);
            holder.tv.setBackgroundResource(R.drawable.shape_1);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The full refresh repaints the
                // previously highlighted row.
                pos=position;
                notifyDataSetChanged();
                // The listener is called after the highlight changes and must not be null.
                l.setOnClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv)
        TextView tv;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
