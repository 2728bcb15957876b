package com.app.xsxpjx.modle;

import java.util.List;

/**
 * 360 wallpapers of one category: {"data":[{"url"}]}. data is null when the reply has none.
 */
public class Android360Model {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The field name must stay equal to the JSON key "url" of the reply.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
