/*
 * Plays a looping video whose URL and title arrive as intent extras. The download button fetches
 * that video over HTTP into external storage, asks the media scanner to index it and hands the
 * file path to VideoWallpaper to set it as wallpaper. Whether a tap downloads at once or first
 * shows a rating prompt depends on SplashActivity.istime and two SharedPreUtils flags, DOWN and
 * FIRST. An interstitial ad is built lazily by getIAD, cached in iad until the configured position
 * ID changes, and destroyed in onDestroy.
 */
package com.app.xsxpjx.videowallper.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.toutiaoad.TTInsertAD;
import com.app.xsxpjx.utils.PermisstionUtil;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.dingmouren.videowallpaper.VideoWallpaper;
import com.torvatec.utils.ToastUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.brimedor.utils.SharedPreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MNVideoPlayActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    private VideoWallpaper mVideoWallpaper;
    private VideoView mVideoView;
    private ProgressBar mProgressbar;


    private String vedio_url;

    private String vedio_title;

    private TextView tv_title;

    private Button btn_down;
    /**
     * Preference key that giveFavor sets to true once the store page has been launched; while it
     * is true, every gated tap downloads without prompting.
     */
    public static String DOWN = "down";
    /**
     * Preference key read with a default of true, so the first gated tap downloads directly and
     * flips it to false.
     */
    public static String FIRST = "first";
    /**
     * Evaluated once when the class loads; downloads are written straight into the external
     * storage root, not a subfolder.
     */
    public static final String VIDEO_DOWNLOAD_FOLDER = Environment
            .getExternalStorageDirectory().toString();

    /**
     * Position ID that the cached iad was built for; it is null until getIAD first runs, and the
     * null iad short-circuits the comparison there.
     */
    private String posId;

    /**
     * Public View-taking handler for a back control; it only closes the screen.
     */
    public void btnBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        // Must run before iniUI, because iniUI passes vedio_title and vedio_url straight to the
        // views and would otherwise see them as null.
        iniItent();
        iniUI();
        requestPermission();


        if (TimeControlUtils.CancerAd1(this)) {
            showAD();
        }



    }


    private void requestPermission() {
        PermisstionUtil.requestPermission(MNVideoPlayActivity.this);
    }

    @Override
    protected void onResume() {
        // Resumes playback on return to the screen; on first launch iniUI has already called
        // start, so this call repeats it.
        mVideoView.start();
        super.onResume();
    }

    private void iniUI() {
        btn_down = (Button) findViewById(R.id.btn_down);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(vedio_title);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        mProgressbar.setVisibility(View.VISIBLE);
        // The intent URL is streamed directly; the spinner shown just above stays until onPrepared
        // or a non-buffering info event hides it.
        mVideoView.setVideoURI(Uri.parse(vedio_url));
        mVideoView.start();
        // Restarting on completion makes the preview loop until the screen is left.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mVideoView.start();
            }
        });

        // Tapping anywhere on the video closes the screen, the same as btnBack.
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressbar.setVisibility(View.GONE);
            }
        });

        // Any info event other than buffering start hides the spinner, so buffering end or a
        // rendering-start event clears it; returning true marks the event handled.
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    mProgressbar.setVisibility(View.GONE);
                }
                return true;
            }
        });

        mVideoWallpaper = new VideoWallpaper();

        btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Permission is requested again on every tap because the file goes to external
                // storage; the download does not wait for the answer, so a denied write ends in
                // the failure toast.
                requestPermission();
                // When istime is false every tap downloads. Otherwise a user with DOWN set
                // downloads, and the first gated tap clears FIRST and downloads. Later taps show
                // the rating dialog and download only when the lowercased device brand is not
                // contained in SplashModle's market-good string. For example, brand "ABC" becomes
                // "abc"; if getMarketgood() contains "abc", the tap only shows the dialog.
                if (SplashActivity.istime) {
                    if (SharedPreUtils.getBoolean(DOWN)) {
                        onDownload();
                    } else {
                        if (SharedPreUtils.getBoolean(FIRST, true)) {
                            SharedPreUtils.putBoolean(FIRST, false);
                            onDownload();
                        } else {
                            CancerAd();
                            String mark = SplashModle.getSplashModle().getMarketgood();
                            if (!mark.contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                                onDownload();
                            }
                        }
                    }
                } else {
                    onDownload();
                }


            }
        });
    }


    /**
     * The spinner shown here is hidden in onPostExecute when the download ends.
     */
    private void onDownload() {
        // Each call creates a new DownloadTask, so repeated taps start separate downloads, each
        // with its own timestamped file.
        mProgressbar.setVisibility(View.VISIBLE);
        new DownloadTask().execute(vedio_url);
    }


    private void giveFavor() {
        try {
            // Opens this package's store listing through the market scheme; NEW_TASK lets the
            // store open in its own task.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MNVideoPlayActivity.this.startActivityForResult(goToMarket, 1002);
            // DOWN is set as soon as the store intent starts, not when a rating is confirmed, so
            // from then on taps download without the prompt.
            SharedPreUtils.putBoolean(DOWN, true);

        } catch (ActivityNotFoundException e) {
            ToastUtil.toastShow(MNVideoPlayActivity.this, "無法打開應用市場");
            e.printStackTrace();
        }
    }


    /**
     * Shows a non-cancelable rating prompt whose positive button leads to giveFavor and whose
     * negative button just dismisses it; the dialog itself never starts a download.
     */
    private void CancerAd() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MNVideoPlayActivity.this);
        builder.setTitle("功能解锁")
                .setMessage("亲~在市场给我们一个五星好评,可以体验更多功能哦~")

                .setPositiveButton("好评鼓励", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        giveFavor();
                    }
                })
                .setNegativeButton("取消", null);

        final AlertDialog dialog = builder.create();
        // With cancelable off, back presses and outside taps do not dismiss the dialog; only a
        // button closes it.
        dialog.setCancelable(false);
        dialog.show();

        // Dialog buttons exist only after show(), so the styling has to come after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void iniItent() {
        // Either extra is null if the starter omits it; SearchTagDetaiActivity supplies both.
        vedio_url = getIntent().getStringExtra("vedio_url");
        vedio_title = getIntent().getStringExtra("vedio_title");

    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial only if getIAD ever built one.
        if (iad != null) {
            iad.destroy();
        }
        super.onDestroy();
    }

    private UnifiedInterstitialAD iad;

    /**
     * Returns the cached ad while its position ID still matches SplashModle's; otherwise it
     * records the new ID, closes and destroys the old ad and builds a fresh one. For example, the
     * first call creates an ad for ID A, a later call with A returns that same ad, and a call with
     * B tears down A's ad and creates one for B.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId_i = SplashModle.getSplashModle().getInterid();
        if (this.iad != null && posId.equals(posId_i)) {
            return this.iad;
        } else {
            posId = posId_i;
        }
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // Always true at this point, since the block above nulls any old ad.
        if (this.iad == null) {

            Map<String, String> options = new HashMap<String, String>();
            options.put("tag_i1", "value_i1");
            options.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, posId_i , new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {

                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    // When no interstitial fills, TTInsertAD.loadInsertAD is tried as a fallback
                    // with this activity.
                    TTInsertAD.loadInsertAD(MNVideoPlayActivity.this);
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onRenderSuccess() {
                    // The ad is displayed here, after rendering succeeds; showAD only starts the
                    // load.
                    if (iad != null) {
                        iad.show();
                    }
                    // The custom download-confirm listener is attached after show, only when
                    // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onRenderFail() {

                }
            }, options);
        }

        return this.iad;
    }


    private void showAD() {
        // Loading is asynchronous; the listener in getIAD then either shows the ad or falls back.
        getIAD().loadAD();
    }

    /**
     * Replaces both path separators and NUL so the title stays a single file name, e.g. "a/b"
     * becomes "a_b"; String.valueOf turns a null title into the text "null".
     */
    private static String fileNameOf(String title) {
        return String.valueOf(title).replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Downloads the URL in strings[0] on a background thread; each progress update carries two
     * Doubles, bytes read so far and the content length.
     */
    public class DownloadTask extends AsyncTask<String, Double, Boolean> {

        /**
         * Assigned in doInBackground and read afterwards by refreshAlbum and onPostExecute on the
         * main thread, so it must be set before any path returns true.
         */
        private File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            String url = strings[0];
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL u = new URL(url);
                connection = (HttpURLConnection) u.openConnection();
                // Allows 5 s to connect and 10 s per stalled read; a timeout throws inside the
                // copy and takes the delete-and-fail path.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Connection", "Keep-Alive");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }


            // This is -1 when the server sends no length; it only feeds publishProgress, whose
            // handler is empty, so it never affects the copy.
            long contentLength = connection.getContentLength();
            String dirName = VIDEO_DOWNLOAD_FOLDER;

            // The name is the sanitized title, then the current time, then .mp4, e.g. "a/b" at
            // time T gives "a_bT.mp4", so two downloads of one title only collide if
            // getCurrentTime returns the same value.
            file = new File(dirName, fileNameOf(vedio_title) + TimeControlUtils.getCurrentTime() + ".mp4");
            try {
                is = connection.getInputStream();
                if (is == null) {
                    return false;
                }
                // Passing false truncates, so an existing file with the same name is overwritten.
                fos = new FileOutputStream(file, false);
                byte[] buffer = new byte[4096];
                int len;
                int readLength = 0;
                // Copies 4 KB chunks until read returns -1 at end of stream, adding each chunk's
                // size to readLength for progress.
                while ((len = is.read(buffer)) != -1) {
                    readLength += len;
                    publishProgress((double) readLength, (double) contentLength);
                    fos.write(buffer, 0, len);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                // Removes the partial file so that a failed download leaves nothing in storage.
                if (file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
                return false;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on every path once the connection is open, including the early return when
                // the stream is null.
                connection.disconnect();
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Double... values) {
        }

        /**
         * Broadcasts a scan request so the new mp4 shows in gallery apps; file must already be set
         * by doInBackground.
         */
        public void refreshAlbum() {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                // On success the file is indexed first, then set as wallpaper, then the spinner is
                // hidden and a toast is shown.
                refreshAlbum();
                // The absolute path written by doInBackground is what gets passed here; this task's
                // field file is shared with refreshAlbum.
                mVideoWallpaper.setToWallPaper(MNVideoPlayActivity.this, file.getAbsolutePath());
                mProgressbar.setVisibility(View.GONE);
                Toast.makeText(MNVideoPlayActivity.this, "下载成功请在相册文件夹下中查看", Toast.LENGTH_SHORT).show();
            } else {
                // Every false from doInBackground ends here, whether the URL, the connection, the
                // storage write or the read failed.
                mProgressbar.setVisibility(View.GONE);
                Toast.makeText(MNVideoPlayActivity.this, "下载失败,请开启存储权限或者网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
