package com.app.xsxpjx.modle;

import java.util.List;

/**
 * Adesk wallpaper search reply, shaped like AndroidBZModel: {"res":{"vertical":[{"thumb","wp"}]}}.
 * res is null when the reply has none.
 */
public class AndroidSearchSPModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {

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
