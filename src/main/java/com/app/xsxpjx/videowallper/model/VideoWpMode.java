/*
 * Gson model of the live-wallpaper category list. The category screen scans list for an entry
 * whose id equals its "id" extra and shows that entry's name.
 */
package com.app.xsxpjx.videowallper.model;

import java.util.List;

/**
 * Live wallpaper categories: {"data":{"list":[{"id","pId","image","name"}]}}. The entry whose id
 * is "壁纸" opens the tag screen with its pId.
 */
public class VideoWpMode {

    /**
     * Stays null when the JSON has no data object, and getData then returns null.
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

            /**
             * Compared with String.equals against the category id extra.
             */
            private String id;
            private String pId;
            private String image;
            private String name;

            public String getId() {
                return id;
            }

            public String getPId() {
                return pId;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }
        }
    }
}
