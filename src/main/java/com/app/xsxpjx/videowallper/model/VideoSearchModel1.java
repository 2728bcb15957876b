package com.app.xsxpjx.videowallper.model;

import java.util.List;

/**
 * Live wallpapers of a search, a tag or a category: {"data":{"list":[{"title","movUrl","img"}]}}.
 * data and list are null when the reply has none.
 */
public class VideoSearchModel1 {

    /**
     * Gson fills fields whose names match the JSON keys. A renamed field silently stays null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            /**
             * The video file itself; the grids show img instead.
             */
            private String movUrl;
            /**
             * Preview picture shown in the list.
             */
            private String img;

            public String getTitle() {
                return title;
            }

            public String getMovUrl() {
                return movUrl;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
