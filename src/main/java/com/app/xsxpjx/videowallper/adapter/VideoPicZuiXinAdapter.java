package com.app.xsxpjx.videowallper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.videowallper.model.VideoZuiXinModel;
import com.brimedor.utils.ImageLoader;

import java.util.List;

/**
 * The latest live wallpapers in a grid: preview picture and title of each.
 */
public class VideoPicZuiXinAdapter extends RecyclerView.Adapter<VideoPicZuiXinAdapter.MyViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    /**
     * The caller's own list: it changes the list and then calls notifyDataSetChanged.
     */
    private List<VideoZuiXinModel.DataBean.ListBean> mData;
    private OnItemClickLitener mOnItemClickLitener;

    public VideoPicZuiXinAdapter(Context context, List<VideoZuiXinModel.DataBean.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_video_pic, parent, false);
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
        VideoZuiXinModel.DataBean.ListBean bean = mData.get(position);
        holder.title.setText(bean.getTitle());
        ImageLoader.LoaderNet(mContext, bean.getImg(), holder.image);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.adapter_img);
            title = (TextView) itemView.findViewById(R.id.adapter_title);
        }
    }
}
