/*
 * Shows a two-pane browser, with a left list of categories parsed from the embedded leftJson and a
 * right list holding the items of whichever category was picked last. onCreateView inflates the
 * layout only once and keeps the View, then runs iniUI, iniTitleUI and iniLeftdata in that order.
 * A left tap refills the right list by parsing the JSON string at the same index of chunwan. A
 * right tap opens the item's videoUrl in NBAWebActivity, and a long press shares its title and
 * link through the system chooser. mlist and rlist are the state both adapters and the listeners
 * share.
 */
package com.app.xsxpjx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.activity.NBAWebActivity;
import com.app.xsxpjx.adapter.LeftListAdapter;
import com.app.xsxpjx.beans.MnModle;
import com.app.xsxpjx.beans.OpenModle;
import com.app.xsxpjx.utils.Constonts;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.brimedor.utils.Constants;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class ChunwanFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view cached on the fragment, so the layout, adapters and list contents are built only
     * on the first onCreateView call and reused afterwards.
     */
    private View view;
    private OpenModle open;
    private LeftListAdapter leftListAdapter;
    private myadapter myadapter;
    /**
     * Reassigned on every onCreateView call and used by myadapter.getView to inflate right-list
     * rows.
     */
    LayoutInflater inflater;
    private View ad_layout;
    private TextView tool_bar_title;
    private TextView tvshare;
    /**
     * Category data in the shape MnModle parses, with status, msg and result.aa. The aa array
     * holds 31 entries, and entry i on the left loads chunwan[i] on the right, so both must keep
     * the same order and length.
     */
    String leftJson = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"历届春晚\",\"description\":\"true\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/%E5%8E%86%E5%B1%8A%E6%98%A5%E6%99%9A.json\"},{\"title\":\"2020春晚\",\"description\":\"true\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2019.json\"},{\"title\":\"2019春晚\",\"description\":\"true\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2019.json\"},{\"title\":\"2018春晚\",\"description\":\"true\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2018.json\"},{\"title\":\"2017春晚\",\"description\":\"true\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2017.json\"},{\"title\":\"2016春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2016.json\"},{\"title\":\"2015春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2015.json\"},{\"title\":\"2014春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2014.json\"},{\"title\":\"2013春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2013.json\"},{\"title\":\"2012春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2011.json\"},{\"title\":\"2011春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2011.json\"},{\"title\":\"2010春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2010.json\"},{\"title\":\"2009春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2009.json\"},{\"title\":\"2008春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2008.json\"},{\"title\":\"2007春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2007.json\"},{\"title\":\"2006春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2006.json\"},{\"title\":\"2005春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2005.json\"},{\"title\":\"2004春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2004.json\"},{\"title\":\"2003春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2003.json\"},{\"title\":\"2002春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2002.json\"},{\"title\":\"2001春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2001.json\"},{\"title\":\"2000春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/2000.json\"},{\"title\":\"1999春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1999.json\"},{\"title\":\"1998春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1998.json\"},{\"title\":\"1996春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1996.json\"},{\"title\":\"1995春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1995.json\"},{\"title\":\"1994春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1994.json\"},{\"title\":\"1986春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1986.json\"},{\"title\":\"1985春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1985.json\"},{\"title\":\"1984春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1984.json\"},{\"title\":\"1983春晚\",\"description\":\"false\",\"pictureUrl\":\"\",\"videoUrl\":\"http://media.example/1983.json\"}],\"flag\":1}}";
    /**
     * Backing list handed to LeftListAdapter in iniUI; it is cleared and refilled in place so the
     * adapter keeps reading the same object.
     */
    ArrayList<MnModle.ResultBean.AaBean> mlist=new ArrayList<>();
    /**
     * Items of the current right-hand category; myadapter and both right-list listeners index it
     * by position, so it is only cleared and refilled, never replaced.
     */
    ArrayList<MnModle.ResultBean.AaBean> rlist=new ArrayList<>();
    /**
     * JSON strings, not URLs, each parsed by Rightdata as an MnModle; index 0 is what the right
     * list shows first. It has 31 entries, matching leftJson's aa array, and a left position past
     * its end would throw ArrayIndexOutOfBoundsException.
     */
    public static String[] chunwan = {Constonts.LIJIECHUNWAN, Constonts.X2020, Constonts.X2019, Constonts.X2018, Constonts.X2017, Constonts.X2016, Constonts.X2015, Constonts.X2014, Constonts.X2013, Constonts.X2012, Constonts.X2011, Constonts.X2010, Constonts.X2009, Constonts.X2008, Constonts.X2007, Constonts.X2006, Constonts.X2005, Constonts.X2004, Constonts.X2003, Constonts.X2002, Constonts.X2001, Constonts.X2000, Constonts.X1999, Constonts.X1998, Constonts.X1996, Constonts.X1995, Constonts.X1994, Constonts.X1986, Constonts.X1985, Constonts.X1984, Constonts.X1983};






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the cached-view check, so rows are inflated with the current call's
        // inflater even when the view is reused.
        this.inflater = inflater;
        if (view == null) {
            open = OpenModle.getOpen();
            view = inflater.inflate(R.layout.fragment_chunwan, container, false);
            // iniUI must run before iniLeftdata because it creates leftListAdapter and myadapter,
            // which iniLeftdata and Rightdata notify; in the other order those calls throw
            // NullPointerException.
            iniUI();
            iniTitleUI();
            iniLeftdata();
        }
        return view;
    }


    /**
     * Parses leftJson into mlist and refreshes the left list, then fills the right list from
     * chunwan[0] so a category is shown before any tap.
     */
    private void iniLeftdata() {
        mlist.clear();
        List<MnModle.ResultBean.AaBean> list = GsonUtil.buildGson().fromJson(leftJson, MnModle.class).getResult().getAa();
        mlist.addAll(list);
        leftListAdapter.notifyDataSetChanged();
        Rightdata(chunwan[0]);
    }


    /**
     * Takes the JSON text itself rather than a location. It parses result.aa and swaps the entries
     * into rlist after clearing it, so the right list shows only the new category.
     */
    private void Rightdata(String json) {
        rlist.clear();
        List<MnModle.ResultBean.AaBean> list = GsonUtil.buildGson().fromJson(json, MnModle.class).getResult().getAa();
        rlist.addAll(list);
        myadapter.notifyDataSetChanged();
    }


    /**
     * The bar is forced visible only when SplashActivity.istime is true, otherwise it keeps the
     * layout's visibility. The back button is hidden and the share label is wired to onClick.
     */
    private void iniTitleUI() {
        if (SplashActivity.istime) {
            view.findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        }
        tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tvshare = (TextView) view.findViewById(R.id.tv_share);
        view.findViewById(R.id.tool_tv_back).setVisibility(View.GONE);
        tool_bar_title.setVisibility(View.VISIBLE);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);
        tool_bar_title.setText("历届春晚相声小品");
        tvshare.setText("分享");
    }


    private void iniUI() {
        ListView leftListView = (ListView) view.findViewById(R.id.left_listview);
        ListView rightListView = (ListView) view.findViewById(R.id.right_ListView);
//        左侧ListView数据填充
        leftListView.setAdapter(leftListAdapter = new LeftListAdapter(getActivity(),mlist));
        // The tapped left position indexes chunwan directly, so the right list comes from
        // chunwan[position] and not from the tapped entry's own fields.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Rightdata(chunwan[position]);

            }
        });
//        右侧ListView数据填充
        rightListView.setAdapter(myadapter = new myadapter());
        // Opens the tapped item's videoUrl and title in NBAWebActivity; rlist is read by position
        // because myadapter.getItem returns null.
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String url=rlist.get(position).getVideoUrl();
                NBAWebActivity.starActivity(getActivity(), url,rlist.get(position).getTitle());
            }
        });
        rightListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the pressed row's title, videoUrl and pictureUrl to share.
                ChunwanFragment.this.share(rlist.get(position).getTitle(),rlist.get(position).getVideoUrl(),rlist.get(position).getPictureUrl());
                // Returning true consumes the long press, so the item click listener does not also
                // open the page.
                return true;
            }
        });
        ad_layout =  view.findViewById(R.id.ad_layout);
    }


    /**
     * Only the share label is handled here, and it shows a toast hint; the actual sharing happens
     * on a long press of a right-list row.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.tv_share:
                ToastUtil.toastShow(getActivity(), "长按分享精彩内容~");
                break;


        }
    }


    /**
     * Builds a text/plain share whose text is the title directly followed by videoUrl with no
     * separator, then a fixed sentence, and opens the system chooser with it.
     */
    private void share(String title, String videoUrl,String pictureUrl) {
        ShareCompat.IntentBuilder.from(getActivity()).setType("text/plain").setText(title+videoUrl + "分享内容来自《相声小品精选》APP下载:https://a.app.qq.com/o/simple.jsp?pkgname=com.app.xsxpjx").startChooser();

    }


    /**
     * Reports resume to MobclickAgent so analytics sessions follow this fragment; it is paired
     * with the onPause call below.
     */
    @Override
    public void onResume() {
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }
    /**
     * Counterpart of onResume, closing the analytics session when the fragment pauses.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Holds a row's child views and is attached as the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        private ImageView imageview;
        private ImageView im_vip;
        private TextView title;
        private TextView textView7;
    }

    /**
     * Adapter over rlist for the right list. getItem and getItemId return placeholders (null and
     * 0), so the listeners index rlist themselves.
     */
    private class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rlist.size();
        }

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
            ViewHolder viewHolder = null;
            // A row is inflated only when the ListView offers no recycled view; otherwise its
            // holder comes back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.star_item1, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.list);
                viewHolder.textView7 = (TextView) convertView.findViewById(R.id.textView7);
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageView8);
                viewHolder.im_vip = (ImageView) convertView.findViewById(R.id.im_vip);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder.title.getTypeface() != null) {
                viewHolder.title.getTypeface().equals(Typefaces.get(getActivity(), Constants.TextStyle));
            }
            // The typeface is applied on every bind, so recycled rows get it too.
            viewHolder.title.setTypeface(Typefaces.get(getActivity(), Constants.TextStyle));

            viewHolder.title.setText(rlist.get(position).getTitle());
            // The picture is requested on each bind because a recycled row's ImageView still shows
            // the image of its previous position until replaced.
            ImageLoader.LoaderNet(getActivity(), rlist.get(position).getPictureUrl(), viewHolder.imageview);

            return convertView;
        }
    }


}
