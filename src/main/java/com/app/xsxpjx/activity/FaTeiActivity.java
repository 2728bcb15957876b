package com.app.xsxpjx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity;
import com.brimedor.utils.H;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post editor (title and text). The extras of MyFatieActivity ("ClassId", "id", "Title",
 * "SmallTitle", "Newstext") prefill an edit of that post; without them it writes a new post in
 * the forum class 246 (闲聊). Sends through H.TuKu with the stored user.
 */
public class FaTeiActivity extends BaseActivity implements View.OnClickListener {
    /** Set after a successful post or edit; MyFatieActivity reloads its list while it is set. */
    public static boolean fatie;
    private EditText etTitle;
    private EditText etContent;
    private String classid;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatei);
        classid = getIntent().getStringExtra("ClassId");
        id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("Title");
        ((TextView) findViewById(R.id.tool_bar_title)).setText(TextUtils.isEmpty(title) ? "发帖" : title);
        findViewById(R.id.tool_tv_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        etTitle.setText(getIntent().getStringExtra("SmallTitle"));
        etContent.setText(getIntent().getStringExtra("Newstext"));
    }

    private void send() {
        UserInfo user = UserInfo.getUserInfo();
        // A missing or empty "id" writes a new post (AddInfo). Any id edits that post (EditInfo)
        // and is sent with it.
        boolean edit = !TextUtils.isEmpty(id);
        RequestParams params = new RequestParams();
        params.put("enews", edit ? "EditInfo" : "AddInfo");
        // Without a "ClassId" extra the post goes to class 246.
        params.put("classid", TextUtils.isEmpty(classid) ? "246" : classid);
        if (edit) params.put("id", id);
        // Title and text are only trimmed. Empty ones are still sent, and the reply's text is
        // toasted.
        params.put("title", etTitle.getText().toString().trim());
        params.put("newstext", etContent.getText().toString().trim());
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        // The dialog is hidden in both callbacks, so it cannot stay up after the reply.
        MyProgressDialog.dialogShow(this);
        H.TuKu(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                String json = bytes == null ? "" : new String(bytes);
                Log.e("发帖", json);
                try {
                    JSONObject object = new JSONObject(json);
                    // The reply's text is shown whatever zt is. Only zt == 1 sets fatie and
                    // closes, so on any other value the user can change the post and send again.
                    ToastUtil.toastShow(FaTeiActivity.this, object.optString("text"));
                    if (object.optInt("zt") == 1) {
                        fatie = true;
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not one JSON object leaves the editor open.
                    ToastUtil.toastShow(FaTeiActivity.this, "后台数据有误");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(FaTeiActivity.this, "網路錯誤~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                send();
                break;
            case R.id.tool_tv_back:
                finish();
                break;
        }
    }
}
