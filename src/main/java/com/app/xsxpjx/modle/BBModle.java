/*
 * Plain data holder for a reply listing posts: info holds a list whose entries carry each post's
 * ids, title, texts, author and class name, all kept as strings and read through getters only.
 */
package com.app.xsxpjx.modle;

import java.util.List;

/**
 * A user's posts: {"info":{"list":[{"classid","newstext","aid","userid","title","newstime",
 * "username","smalltext","classname"}]}}. info is null when the reply has none.
 */
public class BBModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * A second level inside info, so reaching the posts means checking getInfo() and then
         * getList() before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String classid;
            private String newstext;
            private String aid;
            private String userid;
            private String title;
            /**
             * Seconds since the epoch, as text (a JSON number is read as its text too).
             */
            private String newstime;
            private String username;
            private String smalltext;
            private String classname;

            public String getClassid() {
                return classid;
            }

            public String getNewstext() {
                return newstext;
            }

            public String getAid() {
                return aid;
            }

            public String getUserid() {
                return userid;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Returned as raw text; to get a date, parse it as a long and multiply by 1000, e.g.
             * "1500000000" gives 1500000000000 ms.
             */
            public String getNewstime() {
                return newstime;
            }

            public String getUsername() {
                return username;
            }

            public String getSmalltext() {
                return smalltext;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
