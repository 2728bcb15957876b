package com.app.xsxpjx.kaiguan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.app.xsxpjx.MainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.base.WebActivity;
import com.torvatec.beans.SzBean;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.NetworkStateUtil;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

/**
 * Static helpers that fetch the switch config and a per-code data feed.
 */
public class Clients {
    /**
     * %s is replaced with MainBean.code.
     */
    public static String url_kj="http://f.apiplus.cn/%s.json";
    public static String url_sz="https://config.example:8099/data.json";

    /**
     * Reads the UMENG_CHANNEL meta-data and returns "" when the app has no meta-data bundle.
     */
    public static String getmetaData(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("getmetaData", " msg == ", e);
        }
        String msg = appInfo.metaData == null ? "" : appInfo.metaData.getString("UMENG_CHANNEL", "");
        Log.d("getmetaData", " msg == " + msg);
        return msg;
    }
    /**
     * Maps the channel name to a number and is true only when szBean.arr contains it. An unlisted
     * channel, including "", gives false.
     */
    public static boolean isopen(Context context,SzBean szBean){
        boolean isopen=false;
        switch (getmetaData(context)){
            case "XiaoMi":
                isopen=contains(szBean.arr,2);
                break;
            case "HuaWei":
                isopen=contains(szBean.arr,3);
                break;
            case "Vivo":
                isopen=contains(szBean.arr,4);
                break;
            case "360":
                isopen=contains(szBean.arr,5);
                break;
            case "BaiDu":
                isopen=contains(szBean.arr,6);
                break;
            case "WanDouJia":
                isopen=contains(szBean.arr,7);
                break;
            case "SouGou":
                isopen=contains(szBean.arr,8);
                break;
            case "MeiZu":
                isopen=contains(szBean.arr,9);
                break;
            case "Other":
                isopen=contains(szBean.arr,10);
                break;
        }
        return isopen;
    }
    /**
     * Sorts the caller's array in place because binarySearch needs ascending order. Any exception,
     * such as from a null array, gives false.
     */
    public static boolean contains(int arr[], int targetValue) {
        boolean isopen=false;
        try {
            Arrays.sort(arr);
            int index =Arrays.binarySearch(arr, targetValue);
            isopen= index >= 0 && index < arr.length;
        } catch (Exception e) {
        }
        return isopen;
    }
    /**
     * The context must be an Activity, since it is cast for isFinishing and finish. A parse error
     * or failed request retries every 2 seconds with no limit, until the activity is finishing.
     */
    public static void loadSZ(final Context context){
        // Shows a toast when url_sz points at the test host.
        if (url_sz.indexOf("https://test.example:8099")!=-1){
            ToastUtil.toastShow(context,"测试版"+url_sz);
        }
        // When offline, shows the network prompt, and its negative button starts loadSZ again.
        if (!NetworkStateUtil.checkNetworkState(context)){
            NetworkStateUtil.setNetwork(context, new NetworkStateUtil.OnClickListener() {
                @Override
                public void setNegativeButtonClickListener() {
                    Clients.loadSZ(context);
                }
            });
            return;
        }
        AsyncHttpClientUtil.getInstance().get(url_sz, new AsyncHttpResponseHandler() {
            SzBean szBean;
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Drops the response once the screen is finishing.
                if (context==null||((Activity)context).isFinishing())
                    return;
                String result = new String(response);
                Log.e("ss","ssssssssss"+result);
                try {
                    szBean= GsonUtil.buildGson().fromJson(result, SzBean.class);
                    // Switch on: opens WebActivity with szBean.time and szBean.msg, then closes
                    // the current screen.
                    if (isopen(context,szBean)){
                        WebActivity.start(context,szBean.time,"","",szBean.msg);
                        ((Activity)context).finish();
                    }else {
                        // Switch off: unless this is already MainActivity, opens it after 2
                        // seconds and closes the current screen.
                        if (!(context instanceof MainActivity)){
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    MainActivity.start(context,szBean);
                                    ((Activity)context).finish();
                                }
                            }, 2000);
                        }
                    }
                }catch (Exception e){
                    // The sleep runs on a background thread. The Handler, bound to the callback's
                    // thread, posts the retry back there.
                    final Handler handler=new Handler();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context==null||((Activity)context).isFinishing())
                                        return;
                                    loadSZ(context);
                                }
                            });
                        }
                    }).start();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Same 2-second retry as the parse-error path, re-checking that the screen is
                // still alive.
                final Handler handler=new Handler();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (context==null||((Activity)context).isFinishing())
                                    return;
                                loadSZ(context);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Replaces mainBean.data only when the response has a non-empty list. Parse errors and failed
     * requests retry every 3 seconds while the activity is alive.
     */
    public static void loadData(final Context context,final MainBean mainBean,final MainAdapter mAdapter) {
        AsyncHttpClientUtil.getInstance().get(String.format(url_kj,mainBean.code), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (context==null||((Activity)context).isFinishing())
                    return;
                String result = new String(response);
                try{
                    MainBean mainBean1 = GsonUtil.buildGson().fromJson(result, MainBean.class);
                    // Gson returns null for an empty body. The raw text is then shown as a toast.
                    if (mainBean1 == null) {
                        ToastUtil.toastShow(context, result);
                        return;
                    }
                    // An empty or missing list keeps the previous data.
                    if (mainBean1.data!=null&&mainBean1.data.size()>0){
                        mainBean.data =mainBean1.data;
                        mAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    Log.e("ssssss",result);
                    final Handler handler=new Handler();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context==null||((Activity)context).isFinishing())
                                        return;
                                    loadData(context,mainBean,mAdapter);
                                }
                            });
                        }
                    }).start();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                final Handler handler=new Handler();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (context==null||((Activity)context).isFinishing())
                                    return;
                                loadData(context,mainBean,mAdapter);
                            }
                        });
                    }
                }).start();
            }
        });
    }



}
