package com.app.xsxpjx.beans;

import java.util.List;

/**
 * Live wallpaper search reply: {"res":[{"name","video","img"}]}. res is an array; it is null when
 * the reply has none.
 */
public class VideoSearchAndroidModel {

    private List<ResDTO> res;

    public List<ResDTO> getRes() {
        // Null when the reply has no "res", so callers check it before using the size.
        return res;
    }

    public static class ResDTO {

        private String name;
        private String video;
        /**
         * Preview picture shown in the list.
         */
        private String img;

        public String getName() {
            return name;
        }

        public String getVideo() {
            // The video address is not shown by the list adapter; it is only read here.
            return video;
        }

        public String getImg() {
            return img;
        }
    }
}
