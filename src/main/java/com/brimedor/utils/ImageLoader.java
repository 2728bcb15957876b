/*
 * Wraps Glide loads into ImageViews, each method tying the request to the given Context and
 * choosing which placeholder, error image, size override, circular transform or listener applies.
 * Loads are asynchronous: a method returns once the request is queued, and Glide later puts the
 * placeholder, the decoded image or the error drawable into the view. The variants differ only in
 * those options; LoaderNet1 and LoaderNetn build the same request, as do the sized LoaderNet and
 * LoaderNet2.
 */
package com.brimedor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brimedor.R;

public class ImageLoader {




    //网络的图片
    public static void LoaderNet1(Context context,String url,  ImageView view) {
        // Neither a placeholder nor an error image is given, unlike LoaderNet.
        Glide.with(context)
                .load(url)
                .into(view);
    }
    //网络的图片
    public static void LoaderNetn(Context context,String url,  ImageView view) {
        Glide.with(context)
                .load(url)
                .into(view);
    }

    public static void LoaderNet(Context context,String url,  ImageView view) {
        // Shows the empty image while loading and switches to the error image if the URL fails.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.empty)
                .error(R.mipmap.error)
                .into(view);
    }

    public static void LoaderNetAD(Context context,String url,  ImageView view) {
        // Uses the empty image for both loading and failure, so a broken ad URL looks the same as
        // one still loading.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.empty)
                .error(R.mipmap.empty)
                .into(view);
    }

    public static void LoaderCircleNetHead(Context context,String url,  ImageView view) {
        // No placeholder is set; icon_1 is shown only when the load fails, and a new
        // GlideCircleTransform is built on every call.
        Glide.with(context)
                .load(url)
                .transform(new GlideCircleTransform( context))
                .error(R.drawable.icon_1)
                .into(view);
    }
    public  static void LoaderCircleNetHead(Context context,byte[] bytes,  ImageView view){
        // Decodes in-memory bytes instead of a URL, with the same circular crop and failure image
        // as the URL overload plus the empty placeholder.
        Glide.with(context)
                .load(bytes)
                .transform(new GlideCircleTransform( context))
                .placeholder(R.mipmap.empty)
                .error(R.drawable.icon_1)
                .into(view);
    }

    public static void LoaderNet(Context context, String url, ImageView view, int w, int h) {
        // override(w, h) asks Glide for a w by h pixel target instead of the view's measured size,
        // e.g. 200 and 100 request 200x100.
        Glide.with(context)
                .load(url)
                .override(w,h)
                .placeholder(R.mipmap.empty)
                .error(R.mipmap.error)
                .into(view);
    }
    public static void LoaderNet2(Context context, String url, ImageView view, int w, int h) {
        Glide.with(context)
                .load(url)
                .override(w,h)
                .placeholder(R.mipmap.empty)
                .error(R.mipmap.error)
                .into(view);
    }
    public static void LoaderNet3(Context context, String url, ImageView view) {
        // crossFade animates from what the view currently shows to the loaded image, since no
        // placeholder is set here.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.error)
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false lets Glide go on with its normal handling, here showing
                        // the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        // Returning false leaves Glide to set the loaded drawable on the view
                        // itself.
                        return false;
                    }
                }).into(view);
    }

    public static void LoaderNet2(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.empty)
                .error(R.mipmap.error)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        return false;
                    }
                })
                .into(view);
    }


}
