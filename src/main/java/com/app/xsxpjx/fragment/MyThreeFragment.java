/*
 * Fills a grid of titled, pictured link entries from a remote JSON list. Tapping an entry opens
 * its URL in another app or in NBAWebActivity. onCreateView builds the view once, in a set order:
 * the refresh layout, then the grid and its adapter, then the request. This order means the
 * adapter already exists when the response arrives. myList is shared by the response handler, the
 * adapter and the click handler. Pull-to-refresh reloads only while that list is empty.
 */
package com.app.xsxpjx.fragment;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.activity.NBAWebActivity;
import com.app.xsxpjx.modle.DisanfanModel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.brimedor.utils.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyThreeFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener{
    private SwipyRefreshLayout srlForum;
    private LayoutInflater inflater;
    String dataUrl="https://links.example/list.json";
    private myAdapter myAdapter_2;
    /**
     * Only appended to, by the response handler. The adapter and click handler read it by grid
     * position.
     */
    List<DisanfanModel.ResultBean.AaBean> myList=new ArrayList<>();
    private View inflate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the adapter, which inflates item views with it.
        this.inflater=inflater;
        if (inflate==null){
            inflate=inflater.inflate(R.layout.fragment_mythree,null);
            initRefresh();
            iniView();
            // Must follow iniView, because the success callback calls notifyDataSetChanged on
            // myAdapter_2.
            iniDATA();
        }

        return inflate;
    }
    private void iniDATA() {

        AsyncHttpClientUtil.getInstance().get(dataUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json=new String(responseBody);
                //得到集合
                List<DisanfanModel.ResultBean.AaBean> aa = null;
                try {
                    aa = GsonUtil.buildGson().fromJson(json, DisanfanModel.class).getResult().getAa();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing list or a body that is not the list JSON leaves the grid empty;
                // notifyDataSetChanged runs on the main thread because the handler posts callbacks
                // there.
                if (aa!=null){
                    myList.addAll(aa);
                    myAdapter_2.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The list stays as it was, empty on a first load, so a top pull retries.
                ToastUtil.toastShow(getActivity(), "加载失败，请刷新重试");
            }
        });
    }
    private void initRefresh() {
        srlForum = (SwipyRefreshLayout) inflate.findViewById(R.id.srl_forum);
        // 设置刷新颜色
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

    }
    private void iniView() {
        inflate.findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        TextView toolBarTitle = (TextView) inflate.findViewById(R.id.tool_bar_title);
        GridView gridview = ((GridView) inflate.findViewById(R.id.gridview));
        TextView nodata = (TextView) inflate.findViewById(R.id.bb);
        // Assigns the field and sets the adapter in one step. The adapter reads myList directly,
        // so later additions only need a notify.
        gridview.setAdapter(myAdapter_2=new myAdapter());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items whose description equals this exact text go to an external app through
                // ACTION_VIEW; all others load their URL in NBAWebActivity under the "web" extra.
                if (myList.get(position).getDescription().equals("浏览器打开")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(myList.get(position).getVideoUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), NBAWebActivity.class);
                    intent.putExtra("web",myList.get(position).getVideoUrl());
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pull from the top stops the spinner and loads the list again while the grid is empty,
        // else shows a message; other directions leave the spinner running.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // Reloading only when empty keeps addAll from appending a second copy of the same
            // entries.
            if (myList.isEmpty()) {
                iniDATA();
            } else {
                Toast.makeText(getActivity(),"已是最新数据",Toast.LENGTH_SHORT).show();
            }
            srlForum.setRefreshing(false);
        }
    }
    /**
     * Binds each position of myList to a picture and a title.
     */
    class myAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return myList.size();
        }

        /**
         * Returns null, and getItemId returns 0. Code here never asks the adapter for items and
         * reads myList by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view carries its ViewHolder in its tag, so findViewById runs only when a
            // new item view is inflated.
            if (convertView==null){
                holder=new ViewHolder();
                convertView=inflater.inflate(R.layout.layout_dsffw,null);
                holder.img= (ImageView) convertView.findViewById(R.id.img);
                holder.text= (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            // Each bind, recycled or not, resets the title and image request, so recycled views
            // show the current position's data.
            holder.text.setText(myList.get(position).getTitle());
            //加载图片
            ImageLoader.LoaderNetn(getActivity(),myList.get(position).getPictureUrl(),holder.img);
            return convertView;
        }
        /**
         * Caches the two child views of one item layout.
         */
        class ViewHolder{
            private ImageView img;
            private TextView text;
        }
    }

}
