package com.app.xsxpjx.modle;

import java.util.List;

/**
 * Landscape wallpapers of one adesk category: {"res":{"wallpaper":[{"thumb","wp"}]}}.
 */
public class AndroidBZHPModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {

        /**
         * Landscape replies put the list under "wallpaper" and portrait ones under "vertical". The
         * items have the same fields, but this model cannot parse a portrait reply.
         */
        private List<WallpaperBean> wallpaper;

        public List<WallpaperBean> getWallpaper() {
            return wallpaper;
        }

        public static class WallpaperBean {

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
