package com.app.xsxpjx.modle;

import java.util.List;

/**
 * Gson model of {"result":{"aa":[{"title","description","pictureUrl","videoUrl"}]}}.
 * Only the keys the app reads are declared; the reply's status, msg and flag are ignored.
 */
public class ModleJordan {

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
            /**
             * description acts as a flag rather than display text. It is "浏览器打开" in DisanfanModel
             * and "web" in the home grid, and it decides how videoUrl is opened.
             */
            private String description;
            private String pictureUrl;
            /**
             * This may hold a page address rather than a video.
             */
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
