/*
 * Shows a grid of wallpaper categories that is filled once from JSON held in Constants and never
 * from the network in the shown flow. onCreateView inflates the layout, wires the grid and search
 * view in iniUI, and then parses the JSON into mlist. mlist backs myAdapter, and the grid's click
 * listener indexes into the same list. Tapping an item opens one of two detail screens, chosen by
 * the item's id. The inflated view is cached in a field, so this setup runs only once per fragment
 * instance.
 */
package com.app.xsxpjx.videowallper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.videowallper.activity.SearchVideoDetaiActivity;
import com.app.xsxpjx.videowallper.activity.SearchTagDetaiActivity;
import com.app.xsxpjx.videowallper.activity.VideoWpFenLeiDetaiActivity;
import com.app.xsxpjx.videowallper.model.VideoWpMode;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.brimedor.utils.Constants;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class VideoWallPerFragment extends Fragment {
    LayoutInflater inflater;
    private View view;

    public VideoWallPerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater=inflater;
        // When the fragment's view is recreated, for example on return from the back stack, the
        // cached view is handed back as it is. Without this check iniJson would run again and
        // append every category to mlist a second time.
        if (null == view) {
            view = inflater.inflate(R.layout.activity_video_wall_per, container,
                    false);
            // iniUI must run before iniJson, because iniJson calls notifyDataSetChanged on
            // myAdapter, which is only created in iniUI.
            iniUI();
            iniJson(Constants.videowalljson);
        }
        return view;

    }

    /**
     * Gson maps the JSON onto VideoWpMode, and the entries under data.list are appended to mlist.
     * The JSON must contain both data and list, because neither is checked for null before use.
     */
    private void iniJson(String json) {
        List<VideoWpMode.DataBean.ListBean> list;
        VideoWpMode videoWpMode1 = GsonUtil.buildGson().fromJson(json, VideoWpMode.class);
        list = videoWpMode1.getData().getList();
        mlist.addAll(list);
        myAdapter.notifyDataSetChanged();
    }

    private void iniD() {
        String url = "http://api.wallpaper.example/liveWallpaper/type.do?channel=appstore&osType=ios&page=1&pageSize=21&phoneType=8&token=YOUR_TOKEN&version=1.4.1";
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                MyProgressDialog.dialogHide();
                if (s.isEmpty()) {
                    return;
                }
                List<VideoWpMode.DataBean.ListBean> list;
                VideoWpMode videoWpMode1 = GsonUtil.buildGson().fromJson(s, VideoWpMode.class);
                list = videoWpMode1.getData().getList();
                mlist.addAll(list);
                myAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * This is the single backing list for the adapter and for the click listener. An adapter
     * position is always an index into it.
     */
    List<VideoWpMode.DataBean.ListBean> mlist = new ArrayList<>();
    private GridView mGridView;
    private myAdapter myAdapter;
    private void iniUI() {
        mGridView = view.findViewById(R.id.gride);
        myAdapter = new myAdapter();
        mGridView.setAdapter(myAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An item whose id equals this fixed label opens the tag search screen keyed by
                // its PId. Every other item opens the category detail screen keyed by its own id.
                if (mlist.get(i).getId().equals("壁纸")) {
                    Intent intent = new Intent(getActivity(), SearchTagDetaiActivity.class);
                    intent.putExtra("tag", "" + mlist.get(i).getPId());
                    // The key is spelled exactly as the receiving activity must read it. The
                    // position travels as a string, so tapping item 5 sends "5".
                    intent.putExtra("posiion", "" + i);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), VideoWpFenLeiDetaiActivity.class);
                    intent.putExtra("id", "" + mlist.get(i).getId());
                    intent.putExtra("posiion", "" + i);
                    startActivity(intent);
                }
            }
        });
        View search_view = view.findViewById(R.id.search_view1);
        search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchVideoDetaiActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The adapter reads mlist live, so appending to mlist and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered. Otherwise the cached
            // ViewHolder avoids repeating the findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.videowp_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imgView = convertView.findViewById(R.id.img);
                viewHolder.title = convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The image and title are set on every bind, because a recycled row still shows
            // whatever item it displayed before.
            ImageLoader.LoaderNet1(getActivity(), mlist.get(position).getImage(),  viewHolder.imgView);
            viewHolder.title.setText(mlist.get(position).getName());
            return convertView;
        }
    }

    class ViewHolder {
        private ImageView imgView;
        private TextView title;
    }
}
