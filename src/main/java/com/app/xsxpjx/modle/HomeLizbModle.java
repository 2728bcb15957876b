/*
 * Data holder for a two-level reply: info.list holds classes, each with a class name and an nlist
 * of articles that carry a title and the classid and aid identifying them.
 */
package com.app.xsxpjx.modle;

import java.util.List;

/**
 * Article classes with their articles:
 * {"info":{"list":[{"classname","nlist":[{"classid","title","aid"}]}]}}.
 */
public class HomeLizbModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String classname;
            /**
             * Articles are nested per class, so a flat list of every article needs one loop over
             * list and another over each nlist.
             */
            private List<NlistBean> nlist;

            public String getClassname() {
                return classname;
            }

            public List<NlistBean> getNlist() {
                return nlist;
            }

            public static class NlistBean {

                /**
                 * classid together with aid names one article, the same pair that LizhiModle
                 * entries carry.
                 */
                private String classid;
                private String title;
                private String aid;

                public String getClassid() {
                    return classid;
                }

                public String getTitle() {
                    return title;
                }

                public String getAid() {
                    return aid;
                }
            }
        }
    }
}
