package com.app.xsxpjx.modle;

import java.util.List;

/**
 * Adesk wallpaper categories: {"res":{"category":[{"id","name","cover"}]}}. res is null when the
 * reply has none.
 */
public class AndroidFLModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {

        /**
         * This is null when res has no "category" key and an empty list when the key holds [], so
         * both cases need a check before use.
         */
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {

            /**
             * Kept as text: the receiving screen reads it with getStringExtra.
             */
            private String id;
            private String name;
            private String cover;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
