/*
 * Runs a full-screen image viewer driven entirely by the PictureConfig read from the intent.
 * startActivity packs the config; onCreate reads it back, sets whether the counter and the
 * download button show, asks for a permission when downloads are on, and builds a pager whose
 * pages are ImageViews filled by Glide from listData. The first position and each page change go
 * through showNumber to update the counter. Tapping download fetches the current page's address
 * over HTTP and writes the bytes to a file named by the time.
 */
package com.app.xsxpjx.pictureview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.utils.PermisstionUtil;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen swipeable images of a PictureConfig (extra "config"), with an "n/N" counter and a
 * download button that saves the current image under external storage in the config's folder.
 */
public class ImagePagerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned once in onCreate before the adapter is attached; the adapter, the counter and
     * download all read it.
     */
    private PictureConfig config;
    private ViewPager viewPager;
    private TextView tvNumber;

    /**
     * The config goes in as a Serializable extra, so the started activity receives its own copy of
     * the list and settings.
     */
    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("config", config);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // Every later step in onCreate reads config, so the extra has to be present.
        config = (PictureConfig) getIntent().getSerializableExtra("config");
        viewPager = (ViewPager) findViewById(R.id.vp_images);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvNumber.setVisibility(config.isShowNumber ? View.VISIBLE : View.GONE);
        View download = findViewById(R.id.tv_download);
        download.setVisibility(config.needDownload ? View.VISIBLE : View.GONE);
        download.setOnClickListener(this);
        if (config.needDownload) {
            PermisstionUtil.requestPermission(this);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per address; an empty list gives an empty pager.
                return config.listData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView per page; destroyItem removes it, so only the pages the
                // ViewPager keeps near the current one exist at a time.
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                Glide.with(ImagePagerActivity.this).load(config.listData.get(position))
                        .placeholder(config.resId).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
        viewPager.setCurrentItem(config.position);
        // When the start position is 0 the pager is already there and reports no page change, so
        // the counter is set directly as well.
        showNumber(viewPager.getCurrentItem());
    }

    private void showNumber(int position) {
        // Shown one-based: position 2 of 5 images reads 3/5.
        tvNumber.setText((position + 1) + "/" + config.listData.size());
    }

    /**
     * Fetches the current image and writes its bytes to <external storage>/<downloadPath>/<time>.png.
     */
    private void download() {
        // An empty list has no current page, so nothing is fetched.
        if (config.listData.isEmpty()) return;
        // The address is taken at tap time, so swiping while the download runs does not change
        // which image is saved.
        AsyncHttpClientUtil.getInstance().get(config.listData.get(viewPager.getCurrentItem()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                File dir = new File(Environment.getExternalStorageDirectory(), config.downloadPath);
                // Named by the current time in milliseconds and always given .png, whatever format
                // the server sends; the bytes are written unchanged.
                File file = new File(dir, System.currentTimeMillis() + ".png");
                try {
                    // mkdirs creates downloadPath and any missing parents; its boolean is not
                    // checked, so if the folder cannot be made the stream throws and the 保存失败
                    // toast shows.
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(bytes);
                    out.close();
                    ToastUtil.toastShow(ImagePagerActivity.this, "图片已保存至" + file.getAbsolutePath());
                } catch (IOException e) {
                    ToastUtil.toastShow(ImagePagerActivity.this, "保存失败");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any HTTP error or unreachable address ends here, and nothing is written.
                ToastUtil.toastShow(ImagePagerActivity.this, "下载失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        download();
    }
}
