/*
 * Fetches a two-level list from the server and shows it in an ExpandableListView, with one group
 * per entry of Fistlist labelled by its classname and, as children, the titles in its nlist, at
 * most six per group. onCreateView builds everything once, starting the request in initData before
 * initUI creates myAdapter5. The response handler refills Fistlist and notifies myAdapter5, so it
 * relies on the reply arriving after initUI has run. A progress dialog covers the request, and
 * tapping one of a group's first five children opens ZiliaoDetailActivity with that child's ids
 * and titles.
 */
package com.app.xsxpjx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.activity.ZiliaoDetailActivity;
import com.app.xsxpjx.modle.HomeLizbModle;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.brimedor.utils.Constants;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.H;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.Typefaces;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    private LayoutInflater inflater;
    private View view;
    private ExpandableListView mExpandableListView;
    private myAdapter5 myAdapter5;
    /**
     * Group data read by myAdapter5 and the child-click listener; the response handler clears and
     * refills it in place.
     */
    List<HomeLizbModle.InfoBean.ListBean> Fistlist = new ArrayList<>();
    private ViewGroup bannerContainer;
    private TextView tv_gg;
    /**
     * Fixed text shown in tv_gg by initUI.
     */
    String notice = "尊敬的用户,欢迎使用本应用,你们的支持就是我们最大动力,应用和应用数据会不断更新,敬请期待~";

    private List<HomeLizbModle.InfoBean.ListBean.NlistBean> nlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        SharedPreUtils.init(getContext());
        // The view is built and the request sent only the first time; a later call returns the
        // same view without reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            // Runs before initUI creates myAdapter5, which is safe only because onSuccess, the one
            // place that notifies myAdapter5, runs after onCreateView has returned.
            initData();
            initToolBar();
            initUI();
            bannerContainer = (ViewGroup) view.findViewById(R.id.bannerContainer);
        }

        return view;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Posts the class-list request through H.BBS with four fixed parameters and shows a progress
     * dialog, which each callback hides.
     */
    private void initData() {
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetClassList");
        params.put("classid", "68");
        params.put("type", "1");
        params.put("tbname", "article");
        H.BBS(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes the body with the platform default charset.
                String json = new String(responseBody);
                // Hidden before the empty check, so the dialog also closes when an empty body
                // returns early and leaves the previous list in place.
                MyProgressDialog.dialogHide();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                Fistlist.clear();
                List<HomeLizbModle.InfoBean.ListBean> listLizbModle = GsonUtils.parseJSON(json, HomeLizbModle.class).getInfo().getList();
                Fistlist.addAll(listLizbModle);
                myAdapter5.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure Fistlist keeps whatever it held, and a short toast tells the user the
                // load failed.
                MyProgressDialog.dialogHide();
                Toast.makeText(getContext(), "加载失败，请刷新重试", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initUI() {
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.home_listview);
        tv_gg = (TextView) view.findViewById(R.id.tv_gg);
        tv_gg.setText(notice);
        myAdapter5 = new myAdapter5();
        //设置按钮为空
        mExpandableListView.setGroupIndicator(null);
        // With the default indicator removed above, getGroupView draws its own up or down arrow
        // instead.
        mExpandableListView.setAdapter(myAdapter5);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only groups with children act. Because getChildrenCount caps a group at six
                // rows, childPosition is 0 to 5 here, and only 0 to 4 open the detail page; for
                // example, a group with 9 entries shows 6 rows, and tapping the sixth does
                // nothing.
                if (Fistlist.get(groupPosition).getNlist().size() > 0) {
                    String classid = Fistlist.get(groupPosition).getNlist().get(childPosition).getClassid();
                    String ClassName = Fistlist.get(groupPosition).getClassname();
                    String title = Fistlist.get(groupPosition).getNlist().get(childPosition).getTitle();
                    String aid = Fistlist.get(groupPosition).getNlist().get(childPosition).getAid();
                    if (childPosition < 5) {
                        Intent intent = new Intent(getContext(), ZiliaoDetailActivity.class);
                        intent.putExtra("ClassId", classid);
                        intent.putExtra("id", aid);
                        // Title is a fixed label, while SmallTitle and ClassName come from the
                        // child and its group.
                        intent.putExtra("Title", "励志宝");
                        intent.putExtra("SmallTitle", title);
                        intent.putExtra("ClassName", ClassName);
                        startActivity(intent);

                    }
                }

                // Returning false does not report the click as handled.
                return false;
            }
        });
    }

    private void initToolBar() {
        view.findViewById(R.id.tool_tv_back).setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // tv_gg is set in initUI during onCreateView, which the fragment lifecycle runs before
        // onStart, so it is non-null here.
        tv_gg.requestFocus();
        super.onStart();
    }

    /**
     * Exposes Fistlist as groups and each group's nlist as children. getChild returns the child
     * index rather than its data, and ids are plain positions, with hasStableIds false.
     */
    public class myAdapter5 extends BaseExpandableListAdapter {


        //获得一级列表的长度
        @Override
        public int getGroupCount() {
            return Fistlist.size();
        }

        //获得二级列表的长度
        @Override
        public int getChildrenCount(int groupPosition) {
            // Equals min(nlist size, 6): 9 entries give 6 rows, 3 give 3.
            return Fistlist.get(groupPosition).getNlist().size() > 6 ? 6 : Fistlist.get(groupPosition).getNlist().size();
        }

        //获得一级列表单个参数
        @Override
        public Object getGroup(int groupPosition) {
            return Fistlist.get(groupPosition);
        }

        //获得二级列表单个参数
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        //获得一级列表的行布局
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so group rows need
            // no holder.
            View inflate = inflater.inflate(R.layout.home_adapter, null);
            ImageView arrow = (ImageView) inflate.findViewById(R.id.home_adapter_img);
            TextView title = (TextView) inflate.findViewById(R.id.home_item_title);
            if (title.getTypeface() != null) {
                title.getTypeface().equals(Typefaces.get(getActivity(), Constants.TextStyle));
            }
            title.setTypeface(Typefaces.get(getActivity(), Constants.TextStyle));
            title.setText(Fistlist.get(groupPosition).getClassname());
            // The arrow follows the isExpanded flag the list passes in each time it redraws the
            // group.
            if (isExpanded) {
                arrow.setImageResource(R.mipmap.up);
            } else {
                arrow.setImageResource(R.mipmap.down);

            }
            return inflate;
        }

        //获得二级列表的行布局
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Reuses convertView as a TextView, which holds because child rows come from
            // simple_list_item_1, whose root is a TextView.
            TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
            row.setText(Fistlist.get(groupPosition).getNlist().get(childPosition).getTitle());
            return row;
        }

        //子项是否可选中
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        //继承重写的方法
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        //指定数据是否稳定
        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
