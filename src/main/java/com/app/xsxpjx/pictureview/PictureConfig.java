package com.app.xsxpjx.pictureview;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What ImagePagerActivity shows: the image URLs, the first position, the download folder (under
 * external storage), whether to show "n/N" and the download button, and the placeholder image.
 */
public class PictureConfig implements Serializable {
    /**
     * The list starts empty, so getCount is 0 when no list is set.
     */
    ArrayList<String> listData = new ArrayList<>();
    int position;
    String downloadPath;
    boolean isShowNumber;
    boolean needDownload;
    int resId;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> listData) {
            // The list is copied, so later changes to the caller's list do not reach the config.
            config.listData = new ArrayList<>(listData);
            return this;
        }

        /**
         * Images first, then the gif URLs; the viewer shows both lists as one.
         */
        public Builder setListData(ArrayList<String> listData, ArrayList<String> gifData) {
            // The list is replaced first and the gifs are appended after it. Positions count
            // across both lists: 3 images and 2 gifs give positions 0 to 4, with the gifs at 3 and
            // 4.
            setListData(listData);
            config.listData.addAll(gifData);
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber) {
            config.isShowNumber = isShowNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int resId) {
            config.resId = resId;
            return this;
        }

        /**
         * Every call returns the same instance, so setters used after build also change configs
         * already built.
         */
        public PictureConfig build() {
            return config;
        }
    }
}
