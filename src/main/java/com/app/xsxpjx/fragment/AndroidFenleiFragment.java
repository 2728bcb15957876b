/*
 * Shows a shuffled grid of wallpaper categories. The first load tries murl and, on any failure,
 * retries once with url. Each successful load shuffles the categories and appends them to mList
 * for myAdapter. Cells whose name is "美女" are hidden and ignore taps. Tapping any other cell opens
 * AndroidSecondActivity with that category's id.
 */
package com.app.xsxpjx.fragment;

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
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.activity.AndroidSecondActivity;
import com.app.xsxpjx.modle.AndroidFLModel;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidFenleiFragment extends Fragment {
    /**
     * Secondary source, used only after the murl request fails or returns unusable data. iniDta
     * compares against it to stop retrying.
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/category?adult=false&first=1";
    String murl="http://data.example/xsxpjx_spbizhifenlei.txt";
    private View view;
    LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        if (view==null) {
            view=inflater.inflate(R.layout.activity_android_fenlei, container, false);
            iniUI();
            iniDta(murl);
        }
        return view;
    }

    /**
     * Backing list for myAdapter. Loads only append to it.
     */
    List<AndroidFLModel.ResBean.CategoryBean> mList = new ArrayList<>();
    /**
     * Parses the given JSON without a try block and reads its "res". A null category list shows a
     * toast and leaves mList unchanged.
     */
    private void iniJson(String json) {
        AndroidFLModel fen = GsonUtil.buildGson().fromJson(json, AndroidFLModel.class);
        AndroidFLModel.ResBean re = fen.getRes();
        List<AndroidFLModel.ResBean.CategoryBean> category = re.getCategory();
        if (category == null) {
            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
        } else {
            // Shuffles in place before appending, so the category order differs on each load.
            Collections.shuffle(category);
            mList.addAll(category);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The parameter shadows the field murl, so the checks below compare the address just requested
     * with url. The first call with murl differs and may retry; the retry with url matches, which
     * stops any further retry.
     */
    private void iniDta(String murl) {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(murl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String json = new String(responseBody);
                MyProgressDialog.dialogHide();
                AndroidFLModel.ResBean re = null;
                try {
                    re = GsonUtil.buildGson().fromJson(json, AndroidFLModel.class).getRes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that is not category JSON, a missing "res" or an empty category list
                // retries with url; url itself is not retried, so a failing url ends the load.
                if (re==null){
                    // For example, iniDta(murl) with unparseable JSON calls iniDta(url). If that
                    // also fails, it only hides the dialog.
                    if (!murl.equals(url)){
                        iniDta(url);
                    }
                }else{
                    List<AndroidFLModel.ResBean.CategoryBean> category = re.getCategory();
                    if (category==null||category.isEmpty()){
                        if (!murl.equals(url)){
                            iniDta(url);
                        }
                    }else {
                        Collections.shuffle(category);
                        mList.addAll(category);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // A network failure follows the same single-retry rule as bad data.
                if (!murl.equals(url)){
                    iniDta(url);
                }
            }
        });
    }

    private myAdapter adapter;

    private void iniUI() {
        // The toolbar from the shared layout is hidden here.
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        GridView grid = (GridView) view.findViewById(R.id.grideview);
        grid.setAdapter(adapter = new myAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mList.get(position).getName();
                // Taps on "美女" cells do nothing, which matches the adapter hiding them.
                if (name.equals("美女")) {
                } else {
                    Intent intent = new Intent(getActivity(), AndroidSecondActivity.class);
                    intent.putExtra("toyxiangid", mList.get(position).getId());
                    intent.putExtra("order", "new");
                    startActivity(intent);
                    // Runs right after the second activity is started, with this fragment's
                    // activity.
                    TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                }
            }
        });
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHodel hodel = null;
            if (view == null) {
                hodel = new ViewHodel();
                // Inflates with the inflater saved in onCreateView, and with no parent.
                view = inflater.inflate(R.layout.item_fl_pic, null);
                hodel.mImageView = (ImageView) view.findViewById(R.id.imageView8);
                hodel.list = (TextView) view.findViewById(R.id.list);
                view.setTag(hodel);
            } else {
                hodel = (ViewHodel) view.getTag();
            }
            // A "美女" position still counts in getCount; only its label and image are collapsed.
            if (!mList.get(i).getName().equals("美女")) {
                // a recycled cell may have been hidden before
                hodel.list.setVisibility(View.VISIBLE);
                hodel.mImageView.setVisibility(View.VISIBLE);
                hodel.list.setText(mList.get(i).getName());
                ImageLoader.LoaderNetn(getActivity(), mList.get(i).getCover(), hodel.mImageView);
            } else {
                hodel.list.setVisibility(View.GONE);
                hodel.mImageView.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHodel {
            private ImageView mImageView;
            TextView list;
        }
    }
}
