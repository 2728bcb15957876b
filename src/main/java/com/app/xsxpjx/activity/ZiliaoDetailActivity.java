package com.app.xsxpjx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.app.xsxpjx.base.BaseActivity;
import com.app.xsxpjx.beans.Content;
import com.brimedor.utils.GsonUtils;
import com.brimedor.utils.H;
import com.brimedor.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

/**
 * Loading step with no layout of its own: reads one article ("ClassId", "id") through
 * H.GetDetailInfo and opens ArticleDetailActivity with its text ("SmallTitle" as the name,
 * "ClassName" as the time line), then closes. A failed read toasts and closes.
 */
public class ZiliaoDetailActivity extends BaseActivity {
    private String smallTitle;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smallTitle = getIntent().getStringExtra("SmallTitle");
        className = getIntent().getStringExtra("ClassName");
        RequestParams params = new RequestParams();
        params.put("classid", getIntent().getStringExtra("ClassId"));
        params.put("id", getIntent().getStringExtra("id"));
        MyProgressDialog.dialogShow(this);
        H.GetDetailInfo(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String newstext = null;
                try {
                    // Null bytes, bad JSON and a reply without "info" all end in the catch. Since
                    // newstext then stays null, each ends in fail.
                    Content content = GsonUtils.parseJSON(new String(bytes), Content.class);
                    newstext = content.getInfo().getNewstext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newstext == null) {
                    fail();
                    return;
                }
                Intent intent = new Intent(ZiliaoDetailActivity.this, ArticleDetailActivity.class);
                // Html.fromHtml drops the tags and decodes entities, so the detail screen gets
                // plain text.
                intent.putExtra("Content", Html.fromHtml(newstext).toString().trim());
                intent.putExtra("Nickname", smallTitle);
                // The class name fills the time line of the detail screen.
                intent.putExtra("CreateTime", className);
                startActivity(intent);
                // Closing after the start keeps this step out of the back stack.
                finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                fail();
            }
        });
    }

    private void fail() {
        ToastUtil.toastShow(this, "文章加载失败");
        // This step has no layout, so it closes rather than stay blank.
        finish();
    }
}
