package com.app.xsxpjx.videowallper.model;

import java.util.List;

/**
 * The latest live wallpapers, shaped like VideoSearchModel1:
 * {"data":{"list":[{"title","movUrl","img"}]}}.
 */
public class VideoZuiXinModel {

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
