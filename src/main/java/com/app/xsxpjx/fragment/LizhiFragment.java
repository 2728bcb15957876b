/*
 * Shows one text per local day. On the first visit of a day it parses a bundled JSON list,
 * shuffles it, fetches the article text for one entry and stores both the text and the visit time
 * in shared preferences. Later visits that day show the stored text instead. The stored
 * "currenTimeKey" value, in seconds, decides which branch runs. A failed fetch sets it to 0, so
 * the next visit starts over.
 */
package com.app.xsxpjx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.beans.Content;
import com.app.xsxpjx.modle.LizhiModle;
import com.app.xsxpjx.utils.Constonts;
import com.app.xsxpjx.views.MyTextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.brimedor.utils.Constants;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.SharedPreUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LizhiFragment extends Fragment {
    private View view;
    private MyTextView textview;
    /**
     * Filled by iniJson, which appends. The shuffled order decides which entry iniDATA requests.
     */
    List<LizhiModle.ResultBean.AaBean> mList=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so inflation and the daily check run only once per fragment
        // instance, not on every view re-creation.
        if (view==null){
            view=inflater.inflate(R.layout.fragment_lizhi,container,false);
            iniUI();
            random();
        }
        return view;
    }
    /**
     * 将当天零点时间戳、次日零点时间戳与上次存储的时间比较:
     * 当天首次进入时随机取一条并缓存,当天再次进入时显示缓存的内容
     */
    public void random(){
        long time = new Date(System.currentTimeMillis()).getTime();
        // Seconds, to match StarFragment1.getTimesmorning, which is multiplied by 1000 below to
        // get milliseconds.
        long currenTime = time / 1000;
        long timesmorning = StarFragment1.getTimesmorning();
        // End of today in seconds: the next local midnight, one calendar day on, so the window is
        // [timesmorning, hougTime) on a 23- or 25-hour day too.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(timesmorning * 1000);
        tomorrow.add(Calendar.DATE, 1);
        long hougTime=tomorrow.getTimeInMillis() / 1000;
        if (currenTime<hougTime){
            long currenTime2 =SharedPreUtils.getLong("currenTimeKey");

            // A stored time at or after tomorrow's midnight (for example after the clock was set
            // back) falls to the else branch.
            if (currenTime2<hougTime){
                // The default or reset value 0 is below any midnight, so it counts as a first
                // visit. For example, with timesmorning 1000, a stored 900 fetches anew and a
                // stored 1500 shows the cache.
                if (currenTime2<timesmorning){
                    iniJson(Constonts.lizhijson);
                   iniDATA();
                    // Stored before the request returns; a failed fetch clears it again, so the next
                    // visit fetches anew.
                    SharedPreUtils.putLong("currenTimeKey", currenTime);

                }else{
                    //今天已获取过,显示缓存的内容
                    textview.setText(Html.fromHtml(SharedPreUtils.getString(Constonts.LIZHIKEY)));

                }
            }else{
                iniJson(Constonts.lizhijson);
                Toast.makeText(getActivity(),"开始随机"+"else",Toast.LENGTH_SHORT).show();
                SharedPreUtils.putLong("currenTimeKey", currenTime);
            }
        }
    }
    private void iniUI() {
        textview = (MyTextView) view.findViewById(R.id.txt);
    }
    /**
     * Requests the article whose class id and id come from the second entry of the shuffled list.
     * Success caches the text under LIZHIKEY and displays it as HTML.
     */
    private void iniDATA() {

        RequestParams params = new RequestParams();
        params.put("enews", "GetInfo");
        params.put("tbname","article");
        // Needs at least two entries in mList, or get(1) throws.
        params.put("classid",mList.get(1).getClassid());
        params.put("id",mList.get(1).getAid());
        AsyncHttpClientUtil.getInstance().get(com.brimedor.utils.Constants.GetInfo, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json=new String(responseBody);
                String newstext = null;
                try {
                    // Any parse failure, including a missing info object, leaves newstext null.
                    newstext = GsonUtils.parseJSON(json,Content.class).getInfo().getNewstext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body without the text counts as a failed fetch.
                if (newstext == null) {
                    onFailure(statusCode, headers, responseBody, null);
                    return;
                }
                SharedPreUtils.putString(Constonts.LIZHIKEY, newstext);
                textview.setText(Html.fromHtml(newstext));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Clearing the stored time makes the next random call treat the day as unvisited.
                SharedPreUtils.putLong("currenTimeKey", 0);
            }
        });
    }


    /**
     * Collections.shuffle reorders the parsed list in place before it is copied, so each first
     * visit of a day picks a random entry.
     */
    private void iniJson(String lizhijson) {
        LizhiModle lizhiModle = GsonUtil.buildGson().fromJson(lizhijson,LizhiModle.class);
        List<LizhiModle.ResultBean.AaBean> aa = lizhiModle.getResult().getAa();
        Collections.shuffle(aa);
        mList.addAll(aa);
    }
}
