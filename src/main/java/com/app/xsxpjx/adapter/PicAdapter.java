package com.app.xsxpjx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.brimedor.utils.ImageLoader;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * What the list adapters share: a row a data item showing its picture and, where the layout has
 * one, its title; a tap reports the item's index. Native ad views may stand between the rows: an
 * ad whose position is p shows just before data row p, so the data list holds only data and the
 * indexes stay those of the data. Ad rows are not clickable here.
 */
public abstract class PicAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * An ad row and a data row never share a holder, because onCreateViewHolder builds different
     * views for them.
     */
    private static final int TYPE_DATA = 0;
    private static final int TYPE_AD = 1;

    private Context mContext;
    /**
     * The caller's own list: it changes the list and then calls notifyDataSetChanged.
     */
    private List<T> mData;
    private int mLayout;
    /**
     * The caller's map (ad view -> data position); the caller adds entries to it too.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private OnItemClickLitener mOnItemClickLitener;

    protected PicAdapter(Context context, List<T> data, int layout,
                         HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.mContext = context;
        this.mData = data;
        this.mLayout = layout;
        this.mAdViewPositionMap = adViewPositionMap;
    }

    protected PicAdapter(Context context, List<T> data, int layout) {
        // A private empty map: ads come only through addADViewToPosition.
        this(context, data, layout, new HashMap<NativeExpressADView, Integer>());
    }

    /** The picture of an item. */
    protected abstract String picture(T item);

    /** The title of an item, for layouts that show one. */
    protected String title(T item) {
        return null;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public void addADViewToPosition(int position, NativeExpressADView adView) {
        // Adding the same view again moves it to the new position. Nothing is redrawn here, so the
        // caller calls notifyDataSetChanged.
        mAdViewPositionMap.put(adView, position);
    }

    public void removeADView(int position, NativeExpressADView adView) {
        // The view alone identifies the entry. Removing it shifts the rows below, so the whole
        // list is redrawn.
        mAdViewPositionMap.remove(adView);
        notifyDataSetChanged();
    }

    /**
     * The ads that fall within the data, in the order of their positions.
     */
    private List<NativeExpressADView> shownAds() {
        List<NativeExpressADView> ads = new ArrayList<>();
        for (NativeExpressADView ad : mAdViewPositionMap.keySet()) {
            // An ad at or past the data size is left out until the data grows. With 10 items, an
            // ad at 10 stays hidden.
            if (mAdViewPositionMap.get(ad) < mData.size()) {
                ads.add(ad);
            }
        }
        // Rows are worked out from this order, and a HashMap gives its keys in no set order.
        Collections.sort(ads, new Comparator<NativeExpressADView>() {
            @Override
            public int compare(NativeExpressADView a, NativeExpressADView b) {
                return mAdViewPositionMap.get(a).compareTo(mAdViewPositionMap.get(b));
            }
        });
        return ads;
    }

    /**
     * The ad shown at this row, or null for a data row.
     */
    private NativeExpressADView adAt(int row) {
        List<NativeExpressADView> ads = shownAds();
        for (int k = 0; k < ads.size(); k++) {
            // The k-th ad (from 0) has k ads above it, so its row is its position plus k. With ads
            // at 2 and 5, rows 2 and 6 are ads.
            if (mAdViewPositionMap.get(ads.get(k)) + k == row) {
                return ads.get(k);
            }
        }
        return null;
    }

    /**
     * The data index of a data row: the row less the ads above it.
     */
    private int dataIndex(int row) {
        List<NativeExpressADView> ads = shownAds();
        int above = 0;
        for (int k = 0; k < ads.size(); k++) {
            // Counts the ads above the row. With ads at rows 2 and 6, row 7 has both above and
            // shows data item 5.
            if (mAdViewPositionMap.get(ads.get(k)) + k < row) {
                above++;
            }
        }
        return row - above;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad list is rebuilt and sorted on every call here and in dataIndex, so the work per
        // row grows with the number of ads.
        return adAt(position) != null ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // Ad rows are bare containers with no click listener, so a tap on an ad never reaches
            // onItemClick.
            return new AdViewHolder(new FrameLayout(mContext));
        }
        View view = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it is right after inserts. NO_POSITION,
                // seen while the layout changes, is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickLitener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickLitener.onItemClick(v, dataIndex(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            FrameLayout container = (FrameLayout) holder.itemView;
            NativeExpressADView adView = adAt(position);
            // The same view already in this container is not added or rendered again.
            if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
                return;
            }
            container.removeAllViews();
            // A view can have only one parent. An ad that was in another recycled container must
            // leave it first, or addView throws.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            // Rendering comes after the view is attached.
            adView.render();
            return;
        }
        T item = mData.get(dataIndex(position));
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The title view is null in layouts without adapter_title, and then only the picture is
        // set.
        if (myHolder.title != null) {
            myHolder.title.setText(title(item));
        }
        ImageLoader.LoaderNet(mContext, picture(item), myHolder.image);
    }

    @Override
    public int getItemCount() {
        return mData.size() + shownAds().size();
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

    static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
