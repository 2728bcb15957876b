package com.app.xsxpjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.modle.XSVideoModel;
import com.brimedor.utils.ImageLoader;

import java.util.List;

/**
 * Video search results in a list: cover picture and name of each.
 */
public class SerchVideoAdapter extends RecyclerView.Adapter<SerchVideoAdapter.MyViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    /**
     * The caller's own list: it changes the list and then calls notifyDataSetChanged.
     */
    private List<XSVideoModel.ListBean> mData;
    private OnItemClickLitener mOnItemClickLitener;

    public SerchVideoAdapter(Context context, List<XSVideoModel.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_serch_video, parent, false);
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
        XSVideoModel.ListBean bean = mData.get(position);
        holder.title.setText(bean.getName());
        ImageLoader.LoaderNet(mContext, bean.getBigCover(), holder.image);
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
