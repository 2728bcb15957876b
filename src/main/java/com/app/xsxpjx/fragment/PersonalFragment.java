/*
 * Shows the account tab and sends logins. onCreateView inflates once, caches the views and routes
 * every id in ENTRIES to onClick. onResume and a successful login both call showUser, which reads
 * the shared UserInfo singleton and switches between the login form and the user's name and
 * avatar. login posts the form through H.USER behind a progress dialog and, when the reply's zt is
 * 1, stores the info object in UserInfo. onClick maps each id to its screen, and two ids open the
 * same text screen with a different YINSI extra.
 */
package com.app.xsxpjx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.activity.FaTeiActivity;
import com.app.xsxpjx.activity.MyFatieActivity;
import com.app.xsxpjx.activity.PeopleDataActivity;
import com.app.xsxpjx.activity.RegisterActivity;
import com.app.xsxpjx.activity.XXActivity1;
import com.app.xsxpjx.activity.XiaoYouXiActivity;
import com.brimedor.utils.Constants;
import com.brimedor.utils.H;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab "个人": the user's avatar and name, a log-in form while logged out, and the entries to the
 * account, post, game and text screens.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {
    /**
     * Ids that get this fragment as click listener; an id added here also needs a case in onClick,
     * since the switch has no default and an unmatched tap does nothing.
     */
    private static final int[] ENTRIES = {R.id.iv_head, R.id.btn_login, R.id.tv_register, R.id.tv_people_data,
            R.id.tv_my_fatie, R.id.tv_fatie, R.id.tv_game, R.id.tv_yinsi, R.id.tv_mzsm};
    private View inflate;
    private ImageView ivHead;
    private TextView tvName;
    private View llLogin;
    private EditText etAccount;
    private EditText etPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lookups and listener setup run only on the first call, so the cached field references
        // stay tied to the one view that is returned every time.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_personal, container, false);
            ivHead = (ImageView) inflate.findViewById(R.id.iv_head);
            tvName = (TextView) inflate.findViewById(R.id.tv_name);
            llLogin = inflate.findViewById(R.id.ll_login);
            etAccount = (EditText) inflate.findViewById(R.id.et_account);
            etPassword = (EditText) inflate.findViewById(R.id.et_password);
            for (int id : ENTRIES) {
                inflate.findViewById(id).setOnClickListener(this);
            }
        }
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering (RegisterActivity.isRigist) or editing the profile may have changed the
        // stored user, so it is read again on every return to this tab.
        RegisterActivity.isRigist = false;
        showUser();
    }

    private void showUser() {
        UserInfo user = UserInfo.getUserInfo();
        // TextUtils.isEmpty is true for both null and "", so either kind of username counts as
        // logged out.
        boolean loggedIn = !TextUtils.isEmpty(user.getUsername());
        llLogin.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        // ivHead is only set in the logged-in branch; logged out, the form is shown and the name
        // reads 未登录.
        tvName.setText(loggedIn ? user.getUsername() : "未登录");
        if (loggedIn) {
            // The avatar address is the stored userpic appended to the Constants.UU prefix, loaded
            // as a circle.
            ImageLoader.LoaderCircleNetHead(getActivity(), Constants.UU + user.getUserpic(), ivHead);
        }
    }

    private void login() {
        RequestParams params = new RequestParams();
        params.put("enews", "login");
        // Both fields are trimmed, so surrounding spaces are never sent; empty fields are still
        // posted as they are.
        params.put("username", etAccount.getText().toString().trim());
        params.put("password", etPassword.getText().toString().trim());
        // Both callbacks hide the dialog as their first step, so it closes even when the fragment
        // has gone.
        MyProgressDialog.dialogShow(getActivity());
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // The reply can arrive after the fragment is detached; getActivity() is then null
                // and the toasts would have no context, so the reply is dropped and no user is
                // stored.
                if (getActivity() == null) return;
                // A null body becomes "", which JSONObject rejects with a JSONException, so it
                // ends in the 后台数据有误 toast.
                String json = bytes == null ? "" : new String(bytes);
                Log.e("登录", json);
                try {
                    JSONObject object = new JSONObject(json);
                    // optInt gives 0 when zt is missing or not a number, so such replies take the
                    // error branch, whose optString shows "" when text is absent.
                    if (object.optInt("zt") == 1) {
                        // getJSONObject throws when info is missing, which lands in the catch
                        // below; each optString gives "" for a missing key.
                        JSONObject info = object.getJSONObject("info");
                        UserInfo.getUserInfo().setUser(info.optString("userpic"), info.optString("username"),
                                info.optString("saytext"), info.optString("truename"), info.optString("groupname"),
                                info.optString("phone"), info.optString("email"), info.optString("rnd"),
                                info.optString("userid"));
                        // The tab is refreshed at once rather than waiting for the next onResume.
                        showUser();
                    } else {
                        ToastUtil.toastShow(getActivity(), object.optString("text"));
                    }
                } catch (JSONException e) {
                    ToastUtil.toastShow(getActivity(), "后台数据有误");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                if (getActivity() != null) ToastUtil.toastShow(getActivity(), "網路錯誤~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            // The avatar and the profile entry open the same screen.
            case R.id.iv_head:
            case R.id.tv_people_data:
                startActivity(new Intent(getActivity(), PeopleDataActivity.class));
                break;
            case R.id.tv_my_fatie:
                startActivity(new Intent(getActivity(), MyFatieActivity.class));
                break;
            case R.id.tv_fatie:
                startActivity(new Intent(getActivity(), FaTeiActivity.class));
                break;
            case R.id.tv_game:
                startActivity(new Intent(getActivity(), XiaoYouXiActivity.class));
                break;
            case R.id.tv_yinsi:
                // Both text entries open XXActivity1 and differ only in the YINSI extra, ys here
                // and mzsm below.
                startActivity(new Intent(getActivity(), XXActivity1.class).putExtra("YINSI", "ys"));
                break;
            case R.id.tv_mzsm:
                startActivity(new Intent(getActivity(), XXActivity1.class).putExtra("YINSI", "mzsm"));
                break;
        }
    }
}
