/*
 * Shows the logged-in user's own posts, fetched from the server through H.BBS, in a swipeable list
 * with a banner above it. initData fills the shared list mBBList, and myBBAdapter draws its rows.
 * Tapping a row opens FaTeiActivity with that post's fields so it can be edited. Swiping left
 * shows a delete button: delete sends the removal request, and the row is then dropped from
 * mBBList. Every change to mBBList is followed by notifyDataSetChanged so the list view stays in
 * step with it.
 */
package com.app.xsxpjx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity2;
import com.app.xsxpjx.modle.BBModle;
import com.app.xsxpjx.views.ShowBannerInfo;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brimedor.utils.Constants;
import com.brimedor.utils.DateFormatUtils;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.H;
import com.brimedor.utils.UserInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFatieActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Deletion from the swipe menu runs only while this is 0.
     */
    private int showType = 0;
    private View mLLCollect;
    private View mNotData;
    private SwipeMenuListView mSwipeMenuListView;
    private myBBAdapter mAdapter;
    /**
     * Set to true once the server confirms a deletion; it is public static so other screens can
     * read it.
     */
    public static boolean fatie;
    private UserInfo mUser;
    String urlValue="";
    /**
     * Rows behind the adapter. initData refills this list, and the delete path reads a row and
     * then removes it by position, so list positions always match adapter rows.
     */
    List<BBModle.InfoBean.ListBean> mBBList = new ArrayList<>();//加载帖子
    BBModle.InfoBean info;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
        initToolbar();
        mUser = UserInfo.getUserInfo();//登录信息

        mNotData = findViewById(R.id.tv_myCollect_neirong);
        mLLCollect = findViewById(R.id.data);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.list_myCollect);
        mAdapter = new myBBAdapter();

        mSwipeMenuListView.setAdapter(mAdapter);
        // Tapping a row passes the post's class id, text, id, user id and title to FaTeiActivity,
        // with Constants.FTIE as its screen title. Rows are read from mBBList by position, not
        // through the adapter's getItem.
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyFatieActivity.this, FaTeiActivity.class);
                intent.putExtra("ClassId",mBBList.get(position).getClassid());
                intent.putExtra("Newstext",mBBList.get(position).getNewstext());
                intent.putExtra("id",mBBList.get(position).getAid());
                intent.putExtra("Userid",mBBList.get(position).getUserid());
                intent.putExtra("Title", Constants.FTIE);
                intent.putExtra("SmallTitle",mBBList.get(position).getTitle());
                startActivity(intent);
            }
        });
        // Each row gets a single swipe action, a 90 dp delete button, which is why menu index 0 is
        // the delete case below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete2);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);

        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete(position) must run before remove(position), because it reads the
                        // post's id and class id from mBBList at that index. The row disappears
                        // from the screen at once, without waiting for the server's reply.
                        if (showType == 0) {
                            delete(position);
                            mBBList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                return false;
            }
        });
         initAD();
    }
    /**
     * Hands the banner container, pager and default image to ShowBannerInfo; the created object is
     * not kept in a field.
     */
    private  void initAD (){
        View view = findViewById(R.id.rl_ziLiao_banner);
        ImageView ivDefault = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ShowBannerInfo banner = new ShowBannerInfo(this,view,viewPager,ivDefault);
    }
    @Override
    protected void initLoadData() {
        initData();
    }

    @Override
    protected void initVariables() {

    }

    private void initToolbar() {
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        findViewById(R.id.tool_tv_back).setOnClickListener(this);
        tvTitle.setText("我的帖子");
    }

    @Override
    protected void onResume() {

        // Reloads only when FaTeiActivity's static flag is true. Otherwise, returning to this
        // screen keeps the list as it was.
        if (FaTeiActivity.fatie == true) {
            initData();
        }
        super.onResume();

    }

    /**
     * Requests the article list for the logged-in user id. On success, an empty body changes
     * nothing, a reply without info shows the empty-state view, and any other reply replaces
     * mBBList with the returned rows and refreshes the adapter. On failure only a toast appears
     * and the list keeps its previous rows.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("enews", "GetList");
        params.put("tbname", "article");
        params.put("userid", mUser.getUserid());
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                if (TextUtils.isEmpty(result))
                    return;
                Log.e("广场",result);
                // The list is cleared before parsing, so when info is null no old rows stay in
                // mBBList; the list view is hidden and only the empty-state view shows.
                mBBList.clear();
                BBModle modle = GsonUtils.parseJSON(result,BBModle.class);
                BBModle.InfoBean info = modle.getInfo();
                if (info==null){
                    if (mNotData.getVisibility()!=View.VISIBLE){
                        mNotData.setVisibility(View.VISIBLE);
                        mSwipeMenuListView.setVisibility(View.GONE);
                    }
                    return;
                }
                // This hint is shown after every successful load that returns info.
                Snackbar.make(mNotData,"向左滑动删除帖子！点击修改内容~",Snackbar.LENGTH_LONG).show();
                mNotData.setVisibility(View.GONE);
                mSwipeMenuListView.setVisibility(View.VISIBLE);
                List<BBModle.InfoBean.ListBean> list = info.getList();
                mBBList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(MyFatieActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tool_tv_back:
                finish();
                break;
        }
    }

    /**
     * The row count follows mBBList.size(), so after any change to mBBList the adapter must be
     * notified before the list redraws.
     */
    public class myBBAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBBList.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder=null;
            // Only a new row is inflated and its text views cached in a ViewHolder; a recycled row
            // gets its holder back from the view's tag.
            if (view==null){
                view = getLayoutInflater().inflate(R.layout.item_rv_forum1,null);
                holder=new ViewHolder();

                holder.tv_content=(TextView)view.findViewById(R.id.tv_content);
                holder.tv_smalltxt=(TextView) view.findViewById(R.id.smalltxt);
                holder.tv_time=(TextView) view.findViewById(R.id.tv_time);
                holder.tv_title=(TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            }else{
                holder=(ViewHolder)view.getTag();
            }
            BBModle.InfoBean.ListBean listbean = mBBList.get(position);
            // newstime holds seconds and is multiplied by 1000 to get milliseconds, e.g. "120"
            // becomes 120000 before formatting. A non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            String data = DateFormatUtils.formatWithYMDHms(Long.valueOf(listbean.getNewstime())*1000);
            holder.tv_time.setText("【"+listbean.getUsername()+"】"+data );
            holder.tv_content.setText(listbean.getSmalltext());
            holder.tv_title.setText(listbean.getClassname());
            holder.tv_smalltxt.setText(listbean.getTitle());
            return view;
        }

        class ViewHolder{

            private TextView tv_time;
            private TextView tv_content;
            private TextView tv_title;
            private TextView tv_username;
            private TextView tv_smalltxt;
        }
    }
    /**
     * Sends the delete request with the user's id, name and rnd, plus the post's id and class id.
     * It must be called while the post is still at postion in mBBList.
     */
    private void delete(int postion) {//删除帖子
        BBModle.InfoBean.ListBean listBean = mBBList.get(postion);
        RequestParams params = new RequestParams();
        params.put("enews", "MDelInfoLizhi");//操作名称
        params.put("userid", mUser.getUserid());//当前用户ID
        params.put("username", mUser.getUsername());//用户名
        params.put("rnd", mUser.getRnd());//验证串
        params.put("id", listBean.getAid());//主题id
        params.put("classid",  listBean.getClassid());//栏目ID
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (TextUtils.isEmpty(result))
                    return;
                try {
                    // The reply must contain "text" and "zt"; a missing key throws JSONException,
                    // which is only printed. Only zt equal to 1 sets fatie and shows the server's
                    // text; any other value shows nothing.
                    JSONObject o = new JSONObject(result);
                    String text = o.getString("text");
                    int zt= o.getInt("zt");
                    if (zt==1){
                        fatie =true;
                        Toast.makeText(MyFatieActivity.this, ""+text, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                Log.e("AsyncHttpClientUtils:", "" + result);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody is null when the request never got a response
                Log.e("删除收藏==", responseBody == null ? "" : new String(responseBody));
            }
        });
    }



    /**
     * Converts dp to pixels using the current display density, truncating the result; e.g. 90 dp
     * at density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {//适配屏幕大小
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
