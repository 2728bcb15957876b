/*
 * Handles a registration form. On confirm, it hides the keyboard and validates the account,
 * password, confirmation and phone. If all pass, it posts them with enews=register to
 * Constants.LOGINURL and closes the screen when the server answers zt 1. The overridden finish
 * sets the static isRigist flag, so any close, whether by success or the back button, leaves it
 * true.
 */
package com.app.xsxpjx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity;
import com.app.xsxpjx.utils.MyUtitls;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.brimedor.utils.Constants;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.RegexValidateUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_forget_account;
    private EditText et_forget_pwd_new_pwd;
    private EditText et_forget_pwd_confirm_pwd;
    private EditText et_forget_phone;
    private Button btn_forget_pwd_confirm;
    /**
     * Static, so it outlives this activity and can be read elsewhere. It is set to true on every
     * finish and never reset in this class.
     */
    public static boolean isRigist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitle();
        initUI();
    }

    private void initTitle() {
        ((TextView) this.findViewById(R.id.tool_bar_title)).setText("注册");
        this.findViewById(R.id.tool_tv_back).setOnClickListener(this);
    }

    /**
     * Posts nothing when validate rejects the input. The progress dialog is shown only after
     * validation passes, so a rejected form never leaves it open.
     */
    private void initRG() {
        // Values are trimmed, so input made only of spaces counts as empty during validation.
        String account = et_forget_account.getText().toString().trim();
        String password = et_forget_pwd_new_pwd.getText().toString().trim();
        String confirmPassword = et_forget_pwd_confirm_pwd.getText().toString().trim();
        String phone = et_forget_phone.getText().toString().trim();
        if (!validate(account, password, confirmPassword, phone)) return;
        MyProgressDialog.dialogShow(RegisterActivity.this);
        RequestParams params = new RequestParams();
        params.put("enews", "register");
        params.put("username", account);
        params.put("password", password);
        params.put("repassword", confirmPassword);
        params.put("phone", phone);
        AsyncHttpClientUtils.getInstance().post(Constants.LOGINURL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // Decodes with the default charset. An empty body hides the dialog and
                        // toasts before any parsing.
                        String  json = new String(bytes);
                        if(TextUtils.isEmpty(json)){
                            MyProgressDialog.dialogHide();
                            ToastUtil.toastShow(RegisterActivity.this,"后台数据有误") ;
                            return;
                        }
                        Log.e("注册注册", json);
                        MyProgressDialog.dialogHide();
                        try {
                            JSONObject object = new JSONObject(json);
                            int zt = object.getInt("zt");
                            String text = object.getString("text");
                            // The server's text is shown whatever zt is; only zt 1 closes the
                            // form.
                            showToast(text);
                            if (zt == 1) {
                                isRigist = true;
                                finish();
                            }
                        } catch (JSONException e) {
                            // Malformed or incomplete JSON gives a generic toast and leaves the
                            // form open for another try.
                            e.printStackTrace();
                            showToast("后台数据有误");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        MyProgressDialog.dialogHide();
                        showToast("網路錯誤~");
                    }
                });
    }

    private void initUI() {
        et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
        et_forget_account = (EditText) findViewById(R.id.et_forget_account);
        et_forget_pwd_new_pwd = (EditText) findViewById(R.id.et_forget_pwd_new_pwd);
        et_forget_pwd_confirm_pwd = (EditText) findViewById(R.id.et_forget_pwd_confirm_pwd);
        btn_forget_pwd_confirm = (Button) findViewById(R.id.btn_forget_pwd_confirm);
        btn_forget_pwd_confirm.setOnClickListener(this);
    }

    /**
     * Checks run in order and the first failure wins with a single toast. For example, an empty
     * account together with a bad phone shows only the nickname message. An empty password and one
     * rejected by checkPassWork show the same text.
     */
    private boolean validate(String account, String password, String confirmPassword, String phone) {
        if (TextUtils.isEmpty(account)) {
            showToast("请输入您的用户昵称！");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入正确的密码！");
            return false;
        } else if (!RegexValidateUtil.checkPassWork(password)) {
            showToast("请输入正确的密码！");
            return false;
        } else if (!password.equals(confirmPassword)) {
            showToast("密码输入不一致！！！");
            return false;
        } else if (!RegexValidateUtil.checkMobileNumber(phone)) {
            showToast("请输入正确的手机号码！");
            return false;
        }
        return true;
    }

    private void showToast(String msg) {
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_pwd_confirm:
                MyUtitls.hideKeyboard(RegisterActivity.this);
                initRG();
                break;
            case R.id.tool_tv_back:
                finish();
                break;
        }

    }

    @Override
    public void finish() {
        // Runs for every close, including the back button, so isRigist ends up true even when
        // registration did not succeed.
        isRigist = true;
        super.finish();
    }
}
