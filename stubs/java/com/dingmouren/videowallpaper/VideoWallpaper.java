// Stand-in for com.dingmouren.videowallpaper.VideoWallpaper (video live-wallpaper library).
// The real one renders a video as the live wallpaper; this stand-in renders nothing (its engine
// is empty). setToWallPaper remembers the video path and asks the system to make this service the
// live wallpaper. For the system to accept it, the manifest must declare it as a wallpaper
// service (permission BIND_WALLPAPER, action android.service.wallpaper.WallpaperService,
// meta-data android.service.wallpaper pointing to a <wallpaper/> xml resource).
package com.dingmouren.videowallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

public class VideoWallpaper extends WallpaperService {

    static final String PREFS = "video_wallpaper";
    static final String KEY_VIDEO_PATH = "video_path";

    public void setToWallPaper(Context context, String videoPath) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_VIDEO_PATH, videoPath)
                .apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallpaper.class));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("VideoWallpaper", "cannot open the live wallpaper picker", e);
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
