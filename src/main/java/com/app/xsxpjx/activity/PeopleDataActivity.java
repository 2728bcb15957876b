/*
 * Lets the user edit their true name and phone, and optionally set a new circular avatar, then
 * submits the edit and stores the returned profile. The avatar goes from the popup's camera or
 * album choice through onActivityResult into a UCrop square crop, and the crop's output becomes
 * the bitmap field. On Submit, sendData sends the name and phone alone when bitmap is null;
 * otherwise sendImage also sends a PNG file made from the bitmap. Both paths read the same
 * response shape. When zt is 1, they copy the info object into the shared UserInfo and finish.
 */
package com.app.xsxpjx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity2;
import com.app.xsxpjx.views.OnTouchAnim;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torvatec.utils.ToastUtil;
import com.brimedor.utils.Constants;
import com.brimedor.utils.H;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.MyUtils;
import com.brimedor.utils.UserInfo;
import com.brimedor.utils.htpp.PathInfo;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDataActivity extends BaseActivity2 implements View.OnClickListener {

    private View mRootView;
    private EditText etName;
    private EditText etPhone;
    private EditText etQQ;
    private EditText etWeixin;
    private Button btnSubmit;
    private PopupWindow uploadPicPop;
    private ImageView ivHead;
    /**
     * Set when the camera option is chosen and read back for request code 1 in onActivityResult,
     * so it is null until the camera has been launched once.
     */
    private String headCameraPath;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private String headFile;
    /**
     * Shared UserInfo: read at startup to prefill the fields and supply credentials, and
     * overwritten through setUser after a successful submit.
     */
    private UserInfo user;
    /**
     * Last cropped avatar. It stays null until a crop result decodes, and whether it is null
     * decides which submit path runs.
     */
    private Bitmap bitmap;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_people_data);
        // Fetched before initUI because initUI reads the stored truename, phone and userpic from
        // it.
        user = UserInfo.getUserInfo();
        initUI();
    }

    private void initUI() {
        ((TextView) this.findViewById(R.id.tool_bar_title)).setText("个人资料");
        mRootView = findViewById(R.id.ll_people_data);
        // Returning false closes the keyboard without consuming the touch, so the root view still
        // gets normal touch handling.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        findViewById(R.id.tool_tv_back).setOnClickListener(this);
        ivHead = (ImageView) findViewById(R.id.iv_fragment_mine_head);
        ivHead.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_forget_data_name);
        etPhone = (EditText) findViewById(R.id.et_forget_data_phone);
        etQQ = (EditText) findViewById(R.id.et_forget_data_qq);
        etWeixin = (EditText) findViewById(R.id.et_forget_data_weixin);
        btnSubmit = (Button) findViewById(R.id.btn_Submit);
        btnSubmit.setOnTouchListener(new OnTouchAnim());
        btnSubmit.setOnClickListener(this);
        etName.setText(user.getTruename());
        etPhone.setText(user.getPhone());
        // Shows the stored avatar as a circle, with the userpic path appended to Constants.UU,
        // until a new crop replaces it.
        ImageLoader.LoaderCircleNetHead(this, Constants.UU + user.getUserpic(), ivHead);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initLoadData() {

    }

    @Override
    protected void onStart() {
        // Runs on every start, so the screen closes whenever the stored username is empty,
        // including on return from the background. super.onStart is still called because the
        // lifecycle requires it.
        if (TextUtils.isEmpty(user.getUsername())) {
            finish();
        }
        super.onStart();
    }

    private void hideSoftInput() {
        // peekDecorView gives null when the window has no decor yet, and then there is no keyboard
        // to hide.
        View view = getWindow().peekDecorView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_tv_back:
                finish();
                break;
            case R.id.iv_fragment_mine_head:
                showUploadPicPop();
                break;
            case R.id.tv_pop_upload_picture_photo://拍照
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The image folder is created before capture because the camera app writes its
                // file into it.
                File file = new File(PathInfo.SDPATH + PathInfo.getImageSubPath());
                if (!file.exists()) {
                    file.mkdirs();
                }// 创建路径
                // A fixed file name, so each capture overwrites the previous one.
                headCameraPath = PathInfo.SDPATH + PathInfo.getImageSubPath() + "photo1.png";
                // The authority is the package name plus ".fileprovider" and must match a
                // FileProvider declared in the manifest, or getUriForFile throws. The write-grant
                // flag lets the camera app write through this content URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", new File(headCameraPath)));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 1);
                uploadPicPop.dismiss();
                break;
            case R.id.tv_pop_upload_picture_cancel://取消
                uploadPicPop.dismiss();
                break;
            case R.id.tv_pop_upload_picture_album:
                // Reuses the intent variable from the camera case. It picks from external images,
                // and its result arrives under request code 2.
                intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, 2);
                uploadPicPop.dismiss();
                break;
            case R.id.btn_Submit:
                // Drops rapid repeat taps so a double tap does not send two edit requests.
                if (MyUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(user.getUsername())) {
                    return;
                }
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String qq = etQQ.getText().toString().trim();
                String weixin = etWeixin.getText().toString().trim();
                // Example: if no crop has succeeded since the screen opened, bitmap is null and
                // only name and phone are sent. After a crop, the bitmap is written to a PNG file
                // and sent along with them.
                if (bitmap == null) {
                    sendData(name, phone);
                }else{
                    uploadPic(formatHeadBitmap(bitmap),name,phone);
                }
                break;

            default:
                break;
        }
    }

    private void uploadPic(File imageFile, String name, String phone) {
        sendImage(imageFile, new String[]{name, phone});
    }

    /**
     * infos[0] is the true name and infos[1] is the phone, in that order. If the picture file is
     * missing, nothing is sent and a toast says so.
     */
    public void sendImage(File imgFile, String[] infos) {
        // The file is added first because RequestParams.put throws FileNotFoundException for a
        // missing file. Returning there means no dialog is shown and no request is made.
        RequestParams params = new RequestParams();
        try {
            params.put("userpic", imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.toastShow(PeopleDataActivity.this, "头像保存失败");
            return;
        }
        params.put("truename", infos[0]);
        Log.e("11111", "" + infos[0]);
        params.put("phone", infos[1]);
        Log.e("11111", "" + infos[1]);
        params.put("enews", "EditInfo");
        params.put("rnd", user.getRnd());
        params.put("username", user.getUsername());
        Log.e("11111", "" + user.getUsername());
        params.put("userid", user.getUserid());
        Log.e("11111", "" + user.getUserid());
        // The dialog is shown just before the call, and both callbacks hide it.
        MyProgressDialog.dialogShow(PeopleDataActivity.this);
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // Decodes the body with the platform default charset. An empty body gets a toast
                // and is never parsed.
                String json = new String(bytes);
                if (TextUtils.isEmpty(json)) {
                    ToastUtil.toastShow(PeopleDataActivity.this, "后台数据有误");
                    return;
                }
                Log.e("btn_Submit+++", json);
                try {
                    JSONObject object = new JSONObject(json);
                    // getInt and getString throw JSONException when a key is absent. That
                    // exception is only logged below, so the screen stays open. The server's text
                    // is toasted whatever zt is.
                    int zt = object.getInt("zt");
                    String text = object.getString("text");
                    ToastUtil.toastShow(PeopleDataActivity.this, text);
                    if (zt == 1) {
                        // Every info field is read before setUser. A missing key therefore throws
                        // before any of the stored profile is overwritten.
                        JSONObject info = object.getJSONObject("info");
                        String userpic = info.getString("userpic");
                        Log.e("头像地址", "头像地址:" + Constants.UU + userpic);

                        String username = info.getString("username");
                        Log.e("用户名", username);
                        String groupname = info.getString("groupname");
                        Log.e("用户等级", groupname);
                        String rnd = info.getString("rnd");
                        String userid = info.getString("userid");
                        Log.e("用户ID", userid);
                        String email = info.getString("email");
                        Log.e("email", "email:" + email);
                        String truename = info.getString("truename");
                        Log.e("真名", truename);
                        String phone = info.getString("phone");
                        Log.e("手机", phone);

                        String saytext = info.getString("saytext");
                        Log.e("saytext", "saytext:" + saytext);

                        // The arguments must follow setUser's parameter order: userpic, username,
                        // saytext, truename, groupname, phone, email, rnd, userid.
                        user.setUser(userpic, username, saytext, truename, groupname, phone, email, rnd, userid);
                        finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only hides the dialog; unlike sendData, no failure message is shown.
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Writes the bitmap as a full-quality PNG into a new uniquely named temp file in the image
     * folder. It returns null on any I/O error.
     */
    private File formatHeadBitmap(Bitmap b) {
        File f2 = null;
        try {
            // The folder was made only by the camera path, so an album pick on a fresh install
            // failed here and the avatar was never sent: make it first.
            File dir = new File(PathInfo.SDPATH + PathInfo.getImageSubPath());
            dir.mkdirs();
            // createTempFile inserts generated digits between "image" and ".png", so each submit
            // writes a new file instead of reusing one.
            f2 = File.createTempFile("image", ".png", dir);
            FileOutputStream fos = new FileOutputStream(f2);
            // PNG is lossless, so the quality argument of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return f2;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    private void showUploadPicPop() {
        // The popup is built once and then reused. Its three options route back to this activity's
        // onClick.
        if (uploadPicPop == null) {
            View popView = getLayoutInflater().inflate(R.layout.pop_upload_picture1, null);
            popView.findViewById(R.id.tv_pop_upload_picture_photo).setOnClickListener(this);
            popView.findViewById(R.id.tv_pop_upload_picture_album).setOnClickListener(this);
            popView.findViewById(R.id.tv_pop_upload_picture_cancel).setOnClickListener(this);
            uploadPicPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            uploadPicPop.setAnimationStyle(R.style.popwin_anim_style);
        }
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions. A transparent one meets that need without showing anything.
        uploadPicPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to 0.4 alpha while the popup is shown. The dismiss
        // listener restores it.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        uploadPicPop.setOutsideTouchable(true);
        uploadPicPop.setFocusable(true);
        uploadPicPop.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 150, 0);
        uploadPicPop.update();

        // Set again on every show, replacing the previous listener. Full opacity returns 300 ms
        // after dismissal rather than at once.
        uploadPicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }
                }, 300);
            }
        });
    }

    /**
     * Same request as sendImage without the userpic part. Here a network failure also shows a
     * toast.
     */
    private void sendData(String name, String phone) {
        String[] infos = new String[4];
        infos[0] = name;
        infos[1] = phone;
        RequestParams params = new RequestParams();
        params.put("enews", "EditInfo");
        params.put("truename", infos[0]);//真名
        params.put("phone", infos[1]);// 手机
        params.put("userid", user.getUserid());
        params.put("username", user.getUsername());
        params.put("rnd", user.getRnd());
        MyProgressDialog.dialogShow(PeopleDataActivity.this);
        H.USER(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                // There is no empty-body check. new JSONObject("") throws JSONException, which is
                // caught below, so nothing is shown to the user.
                String json = new String(bytes);
                Log.e("PeopleDataActivity+++", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int zt = object.getInt("zt");
                    String text = object.getString("text");
                    ToastUtil.toastShow(PeopleDataActivity.this, "" + text);
                    if (zt == 1) {
                        JSONObject info = object.getJSONObject("info");
                        String userpic = info.getString("userpic");
                        Log.e("头像地址", "头像地址:" + Constants.UU + userpic);

                        String username = info.getString("username");
                        Log.e("用户名", username);
                        String groupname = info.getString("groupname");
                        Log.e("用户等级", groupname);
                        String rnd = info.getString("rnd");
                        String userid = info.getString("userid");
                        Log.e("用户ID", userid);
                        String email = info.getString("email");
                        Log.e("email", "email:" + email);
                        String truename = info.getString("truename");
                        Log.e("真名", truename);
                        String phone = info.getString("phone");
                        Log.e("手机", phone);

                        String saytext = info.getString("saytext");
                        Log.e("saytext", "saytext:" + saytext);

                        user.setUser(userpic, username, saytext, truename, groupname, phone, email, rnd, userid);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                Toast.makeText(PeopleDataActivity.this, "上傳失敗~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A cancelled capture, pick or crop leaves bitmap as
        // it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera returns no data intent for EXTRA_OUTPUT captures, so the image is
                    // read from the path saved at launch.
                    File tempFile = new File(headCameraPath);
                    if (tempFile.exists()) {
                        Uri uri = Uri.fromFile(tempFile);
                        crop(uri);
                    } else {
                        ToastUtil.toastShow(PeopleDataActivity.this, "拍照失敗");
                    }
                    break;
                case 2:
                    if (data != null) {
                        Uri uri = data.getData();
                        crop(uri);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    try {
                        // UCrop.getOutput gives the destination made by buildUri. If
                        // getBitmapFromUri returns null, bitmap is set to null and compress
                        // throws, which the catch absorbs; Submit then takes the name-and-phone
                        // path.
                        bitmap = getBitmapFromUri(UCrop.getOutput(data));
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        // Re-encodes the bitmap to PNG bytes because the head image is loaded from
                        // a byte array here.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        ImageLoader.LoaderCircleNetHead(this, os.toByteArray(), ivHead);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    final Throwable cropError = UCrop.getError(data);

                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Crops to a 1:1 square of at most 100 by 100 pixels, so the uploaded avatar is never larger
     * than that. The result comes back under UCrop.REQUEST_CROP.
     */
    private void crop(Uri uri) {
        UCrop.of(uri, buildUri())
                .withAspectRatio(1, 1)
                .withMaxResultSize(100, 100)
                .start(this);
    }

    /**
     * A single fixed cache file, so every crop overwrites the last.
     */
    private Uri buildUri() {
        return Uri.fromFile(new File(
                getCacheDir(), "photo.png"));
    }

    /**
     * Returns null when the URI can't be read or decoded, because every exception is caught.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            // 读取uri所在的图片
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
