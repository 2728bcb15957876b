package com.app.xsxpjx.beans;

import java.util.List;

/**
 * Same envelope as ModleJordan: {"result":{"aa":[{"title","pictureUrl","videoUrl"}]}}.
 * The description key of the embedded JSON is not read.
 */
public class MnModle {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<AaBean> aa;

        public List<AaBean> getAa() {
            return aa;
        }

        public static class AaBean {

            private String title;
            private String pictureUrl;
            private String videoUrl;

            public String getTitle() {
                return title;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
