package com.app.xsxpjx.modle;

import java.util.List;

/**
 * The link list: {"result":{"aa":[{"title","description","pictureUrl","videoUrl"}]}}.
 * description "浏览器打开" opens videoUrl in the browser, anything else in the app.
 */
public class DisanfanModel {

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
            private String description;
            private String pictureUrl;
            private String videoUrl;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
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
