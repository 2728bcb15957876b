/*
 * Builds its view once, then reads a bundled JSON file with Gson into one list that both the grid
 * adapter and the click handler use. onCreateView runs iniView before iniJson, because iniJson
 * notifies the adapter that iniView creates. The header also shows a notice text and an ad image
 * that opens a fixed page in the same web activity. The toolbar's share and back views are hidden
 * and its title is set to a fixed text.
 */
package com.app.xsxpjx.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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
import com.app.xsxpjx.activity.NBAWebActivity;
import com.app.xsxpjx.beans.MnModle;
import com.torvatec.utils.GsonUtil;
import com.brimedor.utils.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of video entries read from the bundled asset ted.json; tapping an entry opens its video URL
 * in NBAWebActivity.
 */
public class VedioFragment extends Fragment {
    /**
     * Cached root view; a non-null value means setup and the JSON load have already run.
     */
    private View inflate;
    private homeAdapter homeAdapter_2;
    /**
     * Single backing list: the adapter takes its size and rows from it and the click handler
     * indexes it by grid position, so the two stay aligned.
     */
    List<MnModle.ResultBean.AaBean> mList=new ArrayList<>();

    /**
     * Saved in onCreateView because the adapter inflates its rows with it.
     */
    private LayoutInflater inflater;
    private ImageView ad_defalt;
    private TextView tv_gg;
    String noticeText="尊敬的用户,欢迎使用本应用,你们的支持就是我们最大动力,应用和应用数据会不断更新,敬请期待~";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the cached-view check, so the adapter always uses the inflater from the
        // latest call.
        this.inflater=inflater;

        if (inflate == null) {
            inflate = inflater.inflate(R.layout.activity_vedio, null);

            inflate.findViewById(R.id.tv_share).setVisibility(View.GONE);
            inflate.findViewById(R.id.tool_tv_back).setVisibility(View.GONE);

            ((TextView)inflate.findViewById(R.id.tool_bar_title)).setText("视频");
            iniView();
            iniJson(getJson(getActivity(),"ted.json"));

        }
        return inflate;
    }

    @Override
    public void onStart() {
        // tv_gg is assigned in iniView during the first onCreateView, which the fragment lifecycle
        // runs before onStart.
        tv_gg.requestFocus();
        super.onStart();
    }

    /**
     * 从assets目录中读取json文件并且返回字符串
     * @param context
     * @param fileName
     * @return
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName),"utf-8"))) {
            String line;
            // Lines are appended with no separator, so the result has no line breaks; in JSON this
            // only removes whitespace between tokens, since JSON strings cannot hold raw line
            // breaks.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error the method still returns whatever text was gathered before the
            // failure.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    private void iniView(){
        tv_gg=inflate.findViewById(R.id.tv_gg);

        tv_gg.setText(noticeText);
        GridView gridView=inflate.findViewById(R.id.recycle);

        homeAdapter_2 = new homeAdapter() ;
        gridView.setAdapter(homeAdapter_2);
        //点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),NBAWebActivity.class);
                // position indexes mList directly rather than going through the adapter's getItem.
                intent.putExtra("web",mList.get(position).getVideoUrl());
                startActivity(intent);

            }
        });
        inflate.findViewById(R.id.img_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),NBAWebActivity.class)
                        .putExtra("web","https://wapbaike.baidu.com/item/%E5%8A%B1%E5%BF%97/1033189?fr=aladdin"));
            }
        });

    }
    private void iniJson(String json){
        // The parsed result's aa list is appended to mList, so each call adds rows instead of
        // replacing them.
        MnModle mnModle= GsonUtil.buildGson()
                .fromJson(json,MnModle.class);
        List<MnModle.ResultBean.AaBean> aa = mnModle.getResult().getAa();
        mList.addAll(aa);
        homeAdapter_2.notifyDataSetChanged();

    }
    /**
     * Adapter over mList; getView keeps a ViewHolder in each row's tag, so findViewById runs only
     * when a new row is inflated and recycled rows reuse the stored views.
     */
    private class homeAdapter  extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView==null) {
                convertView = inflater.inflate(R.layout.star_item, null);
                viewHolder=new ViewHolder();
                viewHolder.titleText = ((TextView)convertView.findViewById(R.id.list));
                viewHolder.imageview=((ImageView) convertView.findViewById(R.id.imageView8));

                convertView.setTag(viewHolder);

            }else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            viewHolder.titleText.setText(mList.get(i).getTitle());
            // Runs on every bind, recycled rows included, so each row is given its own entry's
            // picture URL.
            ImageLoader.LoaderNet(getActivity(),mList.get(i).getPictureUrl(),viewHolder.imageview);
            return convertView;
        }


        class ViewHolder{
            private TextView titleText;
            private ImageView imageview;

        }
    }
}
