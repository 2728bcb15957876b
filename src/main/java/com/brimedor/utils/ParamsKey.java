/*
 * Collects shared string constants that serve as key names, one group prefixed EXTRA and the other
 * prefixed KEY, so callers spell each key in one place.
 */
package com.brimedor.utils;

/**
 * Holds only public static final Strings and no instance state, so nothing here changes at run
 * time.
 */
public class ParamsKey {
    /**
     * EXTRA_TITLE and KEY_TITLE both hold "title", but they are separate constants, so editing one
     * leaves the other as it is.
     */
    public static final String EXTRA_TITLE  = "title";
    public static final String EXTRA_TYPE   = "type";
    public static final String EXTRA_SZBEAN = "SzBean";
    public static final String EXTRA_VALUE1 = "value1";
    public static final String EXTRA_VALUE2 = "value2";

    /**
     * String keys match exactly and by case, so "pn", "page" and "pagenum" are three distinct
     * keys, and changing a value changes which key is used.
     */
    public static final String KEY_TITLE    = "title";
    public static final String KEY_APIID    = "apiId";
    public static final String KEY_PN       = "pn";
    public static final String KEY_PAGENUM  = "pagenum";
    public static final String KEY_RN       = "rn";
    public static final String KEY_NAME     = "name";
    public static final String KEY_NEWSTEXT = "newstext";
    public static final String KEY_NEWSTIME = "newstime";
    public static final String KEY_PAGE     = "page";


    /**
     * Values mix camelCase, such as "maxResult", with lowercase, such as "classid"; keep each
     * spelling exactly as written.
     */
    public static final String KEY_MAX_RESULT      = "maxResult";
    public static final String KEY_PARTNERID       = "partnerId";
    public static final String KEY_AREA            = "area";
    public static final String KEY_SID             = "sid";
    public static final String KEY_TOKEN           = "token";
    public static final String KEY_ENEWS           = "enews";
    public static final String KEY_CLASSID         = "classid";
    public static final String KEY_FIELDS          = "fields";
    public static final String KEY_NEED_CONTENT    = "needContent";
    public static final String KEY_NEED_HTML       = "needHtml";
    public static final String KEY_NEED_ALLLIST    = "needAllList";
    //应用ID
    public static final String KEY_SHOWAPI_APPID = "showapi_appid";
    //签名
    public static final String KEY_SHOWAPI_SIGN  = "showapi_sign";
}
