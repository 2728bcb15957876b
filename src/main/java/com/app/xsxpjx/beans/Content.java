package com.app.xsxpjx.beans;

/**
 * One article from the CMS: {"info":{"newstext":"<html>"}}. newstext is HTML.
 */
public class Content {

    private InfoBean info;

    public InfoBean getInfo() {
        // Null when the reply has no "info"; ZiliaoDetailActivity's catch takes that case.
        return info;
    }

    public static class InfoBean {

        private String newstext;

        public String getNewstext() {
            return newstext;
        }
    }
}
