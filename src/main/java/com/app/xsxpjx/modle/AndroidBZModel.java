package com.app.xsxpjx.modle;

import java.util.List;

/**
 * Portrait wallpapers of one adesk category: {"res":{"vertical":[{"thumb","wp"}]}}.
 */
public class AndroidBZModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {

        /**
         * AndroidSearchSPModel extends this class. Renaming this field or its key therefore
         * changes how search replies are parsed as well.
         */
        private List<VerticalBean> vertical;

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        public static class VerticalBean {

            /**
             * Small picture shown in the list.
             */
            private String thumb;
            /**
             * Full-size picture opened on a tap.
             */
            private String wp;

            public String getThumb() {
                return thumb;
            }

            public String getWp() {
                return wp;
            }
        }
    }
}
