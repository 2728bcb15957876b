/*
 * Shows a grid of titled pictures and opens a detail screen for the tapped one. onCreateView
 * builds the view only once, wires the grid through iniUI, and then starts iniData. iniData
 * fetches a remote list in the background and appends its items to mjordan. If the remote list is
 * unusable, JsonData appends the items from the built-in json instead. The adapter reads mjordan
 * directly, so every append is followed by notifyDataSetChanged.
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

import com.app.xsxpjx.R;
import com.app.xsxpjx.activity.Android360HPDetailActivity;
import com.app.xsxpjx.modle.ModleJordan;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class Android360HPFragment extends Fragment implements View.OnClickListener {
    private View view;
    LayoutInflater inflater;
    myAdapter adapter;
    /**
     * Fallback payload with the same shape the remote response is parsed into: result.aa holds
     * title, description, pictureUrl and videoUrl items. Only JsonData reads it.
     */
    String json="{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"title\":\"美女\",\"description\":\"6\",\"pictureUrl\":\"https://p2.ssl.qhimgs1.com/sdr/400__/t0100eb6d8b1dfd95ec.jpg\",\"videoUrl\":\"htt\"},{\"title\":\"风景\",\"description\":\"9\",\"pictureUrl\":\"http://picnew7.photophoto.cn/20130714/dongmanfengjingtupian-08071322_1.jpg\",\"videoUrl\":\"ht\"},{\"title\":\"视觉创意\",\"description\":\"10\",\"pictureUrl\":\"https://p3.ssl.qhimgs1.com/sdr/400__/t015ebf98809510638d.jpg\",\"videoUrl\":\"hu\"},{\"title\":\"明星影视\",\"description\":\"11\",\"pictureUrl\":\"https://f11.baidu.com/it/u=2316170485,126722076&fm=175&s=B2D3E16CC402075541E02CB20300C091&w=471&h=664&img.JPEG&access=215967316\",\"videoUrl\":\"hty\"},{\"title\":\"汽车\",\"description\":\"12\",\"pictureUrl\":\"https://p3.ssl.qhimgs1.com/sdr/400__/t01ddb739cfa10baef3.jpg\",\"videoUrl\":\"htag\"},{\"title\":\"萌宠动物\",\"description\":\"14\",\"pictureUrl\":\"https://hbimg.huabanimg.com/046b3237a114076fb6389fbdce931e0c766cf2161eb7e-XYBhKu_fw236\",\"videoUrl\":\"htttr2\"},{\"title\":\"小清新\",\"description\":\"15\",\"pictureUrl\":\"http://www.leawo.cn/attachment/201211/5/756442_1352103221R10h.jpg\",\"videoUrl\":\"http:8\"},{\"title\":\"体育\",\"description\":\"16\",\"pictureUrl\":\"http://www.toopic.cn/public/uploads/small/165804479991165804479946.jpg\",\"videoUrl\":\"htjlov\"},{\"title\":\"军事\",\"description\":\"22\",\"pictureUrl\":\"https://pica.zhimg.com/v2-0f2639ff88276ae557c6ec91bce033ef_1440w.jpg?source=172ae18b\",\"videoUrl\":\"httpsc\"},{\"title\":\"情感\",\"description\":\"30\",\"pictureUrl\":\"http://p5.itc.cn/images02/20200721/7f37024ddd1c4bee9fbc7e14a207ff4a.jpeg\",\"videoUrl\":\"htih\"},{\"title\":\"文字\",\"description\":\"35\",\"pictureUrl\":\"https://c-ssl.duitang.com/uploads/item/202003/23/20200323195919_ecxgs.thumb.1000_0.jpg\",\"videoUrl\":\"h\"}],\"flag\":1}}";
    String url="http://data.example/hengpingbizhi/xshpbizhi.txt";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        // view is null only on the first call. Later calls return the cached view without loading
        // again, so mjordan is not filled twice.
        if (view==null) {
            view=inflater.inflate(R.layout.activity_360hp, container, false);
            // iniUI must run before iniData, because iniData's callbacks call
            // adapter.notifyDataSetChanged and adapter is assigned in iniUI.
            iniUI();
            iniData();
        }
        return view;
    }


    /**
     * Backing list for myAdapter. It is only ever appended to, and its order is the grid order.
     */
    List<ModleJordan.ResultBean.AaBean> mjordan=new ArrayList<>();

    /**
     * Loads the remote list and falls back to the built-in json on an empty or malformed body,
     * empty "aa" or network failure.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String json1 = new String(responseBody);
                MyProgressDialog.dialogHide();
                // An empty body skips parsing and goes straight to the built-in list.
                if (!json1.isEmpty()){
                    // Malformed JSON or a missing result leaves aa null, which takes the fallback.
                    List<ModleJordan.ResultBean.AaBean> aa = null;
                    try {
                        aa = GsonUtil.buildGson().fromJson(json1, ModleJordan.class).getResult().getAa();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty or absent "aa" also falls back, so the grid is never left empty
                    // after a successful response.
                    if (aa==null||aa.isEmpty()){
                        JsonData();
                    }else {
                        mjordan.addAll(aa);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    JsonData();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                JsonData();
            }
        });
    }

    /**
     * Parses the built-in json and appends its "aa" items. It has no try block, so it relies on
     * that constant parsing.
     */
    private void JsonData() {
        List<ModleJordan.ResultBean.AaBean> aa = GsonUtil.buildGson().fromJson(json, ModleJordan.class).getResult().getAa();
        mjordan.addAll(aa);
        adapter.notifyDataSetChanged();
    }

    private void iniUI() {
        GridView grid = (GridView)view.findViewById(R.id.gride);
        view.findViewById(R.id.tool_tv_back).setOnClickListener(this);
        TextView title=(TextView)view.findViewById(R.id.tool_bar_title);
        title.setText("横屏高清壁纸");
        // The field is assigned inline here, which guarantees it is set before any load callback
        // fires.
        grid.setAdapter(adapter=new myAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),Android360HPDetailActivity.class);
                // Concatenating with "" turns a null value into the text "null" rather than
                // passing null. For example, the first built-in item sends ID1 "6".
                intent.putExtra("ID1",mjordan.get(position).getDescription()+"");
                intent.putExtra("title",mjordan.get(position).getTitle()+"");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // tool_tv_back is the only view registered with this listener.
        switch (id){
            case R.id.tool_tv_back:{
                break;
            }
        }
    }

    class myAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count follows mjordan, so a cell exists for each appended item.
            return mjordan.size();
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
            ViewHodel hodel=null;
            // A new cell is inflated and its holder stored in the tag only when no recycled view
            // is offered. Recycled cells reuse the holder.
            if (view==null){
                hodel=new ViewHodel();
                view=getLayoutInflater().inflate(R.layout.item_fl_pic,null);
                hodel.mImageView=(ImageView)view.findViewById(R.id.imageView8);
                hodel.list=(TextView) view.findViewById(R.id.list);
                view.setTag(hodel);
            }else{
                hodel=(ViewHodel)view.getTag();
            }
            hodel.list.setText(mjordan.get(i).getTitle());
            // The image is requested on every bind, so a recycled cell gets the URL for its new
            // position.
            ImageLoader.LoaderNetn(getActivity(),mjordan.get(i).getPictureUrl(),hodel.mImageView);
            return view;
        }
        class ViewHodel{
            private ImageView mImageView;
            TextView list;
        }
    }


}
