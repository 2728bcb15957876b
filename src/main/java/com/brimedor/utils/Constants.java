package com.brimedor.utils;

/**
 * Addresses, keys and bundled JSON shared by the app. Every address points at the content
 * stand-in (cms.example), whose commands answer {"zt":1|0,"text":"...","info":...}.
 */
public class Constants {
    /**
     * Banner list, a JSON array of Banermodle objects (H.adBanner).
     */
    public static final String banner = "http://cms.example/e/api/banner.php";
    /**
     * CMS endpoint for the "enews" commands: GetList, GetClassList, GetInfo read with GET;
     * AddInfo, EditInfo and MDelInfoLizhi go through H.TuKu as POST.
     */
    public static final String GetInfo = "http://cms.example/e/api/info.php";
    /**
     * POST classid and id; the reply is parsed as Content {info:{newstext,title}}.
     */
    public static final String GetDetailInfo = "http://cms.example/e/api/detail.php";
    /**
     * User endpoint, always POST: enews=login, register or EditInfo.
     */
    public static final String LOGINURL = "http://cms.example/e/api/user.php";
    /**
     * Post lists in the BBModle shape, one per pid 246..251 (H.ListUrl).
     */
    public static final String S1 = "http://cms.example/e/api/list.php?pid=246";
    /**
     * Same endpoint as S1 with the next pid. S(n) carries pid 245 + n, so S4 is pid 249 and S6 is
     * pid 251.
     */
    public static final String S2 = "http://cms.example/e/api/list.php?pid=247";
    public static final String S3 = "http://cms.example/e/api/list.php?pid=248";
    public static final String S4 = "http://cms.example/e/api/list.php?pid=249";
    public static final String S5 = "http://cms.example/e/api/list.php?pid=250";
    public static final String S6 = "http://cms.example/e/api/list.php?pid=251";
    /**
     * App config: the SplashModle fields plus homead, home_gg_fugai and home_pic_mr.
     */
    public static final String GetHome = "http://cms.example/e/api/home.php";
    /**
     * Site base; the user's userpic is a relative path such as /d/file/userpic/1.png.
     */
    public static final String UU = "http://cms.example";

    /**
     * Asset path of the font used for titles (Typefaces.get).
     */
    public static final String TextStyle = "fonts/textstyle.ttf";
    /**
     * Title of the post editor when it is opened to edit an existing post.
     */
    public static final String FTIE = "编辑帖子";
    /**
     * SharedPreferences key (int) counting the distinct days the app was launched.
     */
    public static final String LUNACHAPPLICATION = "lunachapplication";

    /**
     * Bundled AndroidFLModel JSON, used when the wallpaper category list can't be read. The
     * "美女" entry is hidden by the category grids. The ids are Strings because the receivers
     * read them with getStringExtra("toyxiangid").
     */
    public static String androidbzfl = "{\"res\":{\"category\":["
            + "{\"id\":\"c1\",\"name\":\"风景\",\"cover\":\"http://media.example/img/1.png\"},"
            + "{\"id\":\"c2\",\"name\":\"动漫\",\"cover\":\"http://media.example/img/2.png\"},"
            + "{\"id\":\"c3\",\"name\":\"美女\",\"cover\":\"http://media.example/img/3.png\"},"
            + "{\"id\":\"c4\",\"name\":\"萌宠\",\"cover\":\"http://media.example/img/4.png\"}"
            + "]}}";

    /**
     * Bundled VideoWpMode JSON for the live wallpaper categories (VideoWallPerFragment). The
     * first 8 entries are the categories at positions 0..7: their position picks the fallback
     * asset of SearchVideoDetaiFragmentItenNative ({8,4,7,0,12,2,3,9}.json, in that order) and
     * their id, which is the same number as that asset, is the search key. The last entry has
     * the id "壁纸": it opens the tag screen with its pId (Chinese, because the tag screen keeps
     * only Chinese characters) as the tag.
     */
    public static String videowalljson = "{\"data\":{\"list\":["
            + "{\"id\":\"8\",\"pId\":\"0\",\"image\":\"http://media.example/img/1.png\",\"name\":\"风景\"},"
            + "{\"id\":\"4\",\"pId\":\"0\",\"image\":\"http://media.example/img/2.png\",\"name\":\"动漫\"},"
            + "{\"id\":\"7\",\"pId\":\"0\",\"image\":\"http://media.example/img/3.png\",\"name\":\"萌宠\"},"
            + "{\"id\":\"0\",\"pId\":\"0\",\"image\":\"http://media.example/img/4.png\",\"name\":\"热门\"},"
            + "{\"id\":\"12\",\"pId\":\"0\",\"image\":\"http://media.example/img/5.png\",\"name\":\"游戏\"},"
            + "{\"id\":\"2\",\"pId\":\"0\",\"image\":\"http://media.example/img/6.png\",\"name\":\"影视\"},"
            + "{\"id\":\"3\",\"pId\":\"0\",\"image\":\"http://media.example/img/7.png\",\"name\":\"明星\"},"
            + "{\"id\":\"9\",\"pId\":\"0\",\"image\":\"http://media.example/img/8.png\",\"name\":\"创意\"},"
            + "{\"id\":\"壁纸\",\"pId\":\"风景\",\"image\":\"http://media.example/img/1.png\",\"name\":\"风景壁纸\"}"
            + "]}}";
}
