package com.app.xsxpjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.modle.AndroidBZModel;
import com.brimedor.utils.ImageLoader;

import java.util.List;

/**
 * Portrait wallpapers in a grid: the thumb picture of each.
 */
public class AndroidPicAdapter extends RecyclerView.Adapter<AndroidPicAdapter.MyViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    /**
     * The caller's own list: it changes the list and then calls notifyDataSetChanged.
     */
    private List<AndroidBZModel.ResBean.VerticalBean> mData;
    private OnItemClickLitener mOnItemClickLitener;

    public AndroidPicAdapter(Context context, List<AndroidBZModel.ResBean.VerticalBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pic, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickLitener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ImageLoader.LoaderNet(mContext, mData.get(position).getThumb(), holder.image);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.adapter_img);
        }
    }
}
