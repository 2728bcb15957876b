package com.app.xsxpjx.utils;

import java.util.Random;

/**
 * Random ad gate and the bundled JSON of the home grid.
 */
public class Constant {
    /**
     * A single generator is created when the class loads and shared by every call.
     */
    private static final Random random = new Random();

    /**
     * A random number from 1 to 20. Callers show an interstitial when it is 1 or 11, so about
     * one time in ten.
     */
    public static int randNum() {
        // nextInt(20) yields 0 to 19, and adding 1 gives 1 to 20, each with a chance of 1/20.
        return random.nextInt(20) + 1;
    }

    /**
     * ModleJordan JSON for the home grid (StarFragment1.JsonGride). A tap opens the web player
     * with the entry's videoUrl, so each one is the video or a page of the stand-in;
     * "web" in description marks the entries that are pages.
     */
    public static String homegriJson = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":["
            + "{\"title\":\"经典相声合集\",\"description\":\"\",\"pictureUrl\":\"http://media.example/img/1.png\",\"videoUrl\":\"http://media.example/video/1.mp4\"},"
            + "{\"title\":\"爆笑小品精选\",\"description\":\"\",\"pictureUrl\":\"http://media.example/img/2.png\",\"videoUrl\":\"http://media.example/video/1.mp4\"},"
            + "{\"title\":\"喜剧之路\",\"description\":\"\",\"pictureUrl\":\"http://media.example/img/3.png\",\"videoUrl\":\"http://media.example/video/1.mp4\"},"
            + "{\"title\":\"开心一刻\",\"description\":\"web\",\"pictureUrl\":\"http://media.example/img/4.png\",\"videoUrl\":\"http://media.example/page/1.html\"},"
            + "{\"title\":\"搞笑段子\",\"description\":\"web\",\"pictureUrl\":\"http://media.example/img/5.png\",\"videoUrl\":\"http://media.example/page/2.html\"},"
            + "{\"title\":\"二人转专场\",\"description\":\"\",\"pictureUrl\":\"http://media.example/img/6.png\",\"videoUrl\":\"http://media.example/video/1.mp4\"}"
            + "],\"flag\":1}}";
}
