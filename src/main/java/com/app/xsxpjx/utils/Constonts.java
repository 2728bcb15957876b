package com.app.xsxpjx.utils;

/**
 * Bundled JSON for the daily article (LizhiFragment) and the Spring Festival gala lists
 * (ChunwanFragment).
 */
public class Constonts {
    /**
     * SharedPreferences key of the cached text of today's article.
     */
    public static String LIZHIKEY = "lizhikey";

    /**
     * LizhiModle JSON: the articles the daily pick chooses from. Each classid and aid is an
     * article the CMS answers for enews=GetInfo. LizhiFragment takes index 1 after a shuffle, so
     * there must be at least two.
     */
    public static String lizhijson = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":["
            + "{\"classid\":\"69\",\"aid\":\"1\"},"
            + "{\"classid\":\"69\",\"aid\":\"2\"},"
            + "{\"classid\":\"69\",\"aid\":\"3\"}"
            + "],\"flag\":1}}";

    /**
     * MnModle JSON for each entry of ChunwanFragment's left list, in the same order.
     */
    public static String LIJIECHUNWAN = mn("历届春晚经典小品", "历届春晚经典相声", "春晚小品合集");
    /**
     * Each year below gives a two-entry list, in the same order as the titles passed.
     */
    public static String X2020 = mn("2020春晚 小品", "2020春晚 相声");
    public static String X2019 = mn("2019春晚 小品", "2019春晚 相声");
    public static String X2018 = mn("2018春晚 小品", "2018春晚 相声");
    public static String X2017 = mn("2017春晚 小品", "2017春晚 相声");
    public static String X2016 = mn("2016春晚 小品", "2016春晚 相声");
    public static String X2015 = mn("2015春晚 小品", "2015春晚 相声");
    public static String X2014 = mn("2014春晚 小品", "2014春晚 相声");
    public static String X2013 = mn("2013春晚 小品", "2013春晚 相声");
    public static String X2012 = mn("2012春晚 小品", "2012春晚 相声");
    public static String X2011 = mn("2011春晚 小品", "2011春晚 相声");
    public static String X2010 = mn("2010春晚 小品", "2010春晚 相声");
    public static String X2009 = mn("2009春晚 小品", "2009春晚 相声");
    public static String X2008 = mn("2008春晚 小品", "2008春晚 相声");
    public static String X2007 = mn("2007春晚 小品", "2007春晚 相声");
    public static String X2006 = mn("2006春晚 小品", "2006春晚 相声");
    public static String X2005 = mn("2005春晚 小品", "2005春晚 相声");
    public static String X2004 = mn("2004春晚 小品", "2004春晚 相声");
    public static String X2003 = mn("2003春晚 小品", "2003春晚 相声");
    public static String X2002 = mn("2002春晚 小品", "2002春晚 相声");
    public static String X2001 = mn("2001春晚 小品", "2001春晚 相声");
    public static String X2000 = mn("2000春晚 小品", "2000春晚 相声");
    public static String X1999 = mn("1999春晚 小品", "1999春晚 相声");
    public static String X1998 = mn("1998春晚 小品", "1998春晚 相声");
    public static String X1996 = mn("1996春晚 小品", "1996春晚 相声");
    public static String X1995 = mn("1995春晚 小品", "1995春晚 相声");
    public static String X1994 = mn("1994春晚 小品", "1994春晚 相声");
    public static String X1986 = mn("1986春晚 小品", "1986春晚 相声");
    public static String X1985 = mn("1985春晚 小品", "1985春晚 相声");
    public static String X1984 = mn("1984春晚 小品", "1984春晚 相声");
    public static String X1983 = mn("1983春晚 小品", "1983春晚 相声");

    /**
     * Builds MnModle JSON with one entry per title. Pictures go round the stand-in's 8 images;
     * the first entry plays the video, the others open a page of the stand-in.
     * Uses only its arguments and literals, so it is safe to call from the initialisers above.
     */
    private static String mn(String... titles) {
        // The envelope matches lizhijson: status 1, msg "ok", entries under result.aa, and flag 1
        // after the array.
        StringBuilder sb = new StringBuilder("{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[");
        for (int i = 0; i < titles.length; i++) {
            // Commas go only between entries, so the array stays valid JSON. No titles gives
            // "aa":[].
            if (i > 0) {
                sb.append(",");
            }
            // Only index 0 gets the video. The others cycle through pages: i=1 goes to 2, i=2 to
            // 3, i=3 to 1.
            String videoUrl = i == 0 ? "http://media.example/video/1.mp4"
                    : "http://media.example/page/" + (i % 3 + 1) + ".html";
            // Titles go in unescaped, so they must hold no quote or backslash. The mask keeps the
            // hash non-negative before % 8, so the picture is always 1..8 and fixed per title. For
            // example, hash -5 masks to 2147483643, and % 8 = 3 gives picture 4.
            sb.append("{\"title\":\"").append(titles[i])
                    .append("\",\"description\":\"true\",\"pictureUrl\":\"http://media.example/img/")
                    .append((titles[i].hashCode() & 0x7fffffff) % 8 + 1)
                    .append(".png\",\"videoUrl\":\"").append(videoUrl).append("\"}");
        }
        // Closes the array and the envelope opened above.
        sb.append("],\"flag\":1}}");
        return sb.toString();
    }
}
