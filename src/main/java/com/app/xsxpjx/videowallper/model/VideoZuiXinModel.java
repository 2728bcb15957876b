package com.app.xsxpjx.videowallper.model;

/**
 * The latest live wallpapers, shaped like VideoSearchModel1:
 * {"data":{"list":[{"title","movUrl","img"}]}}.
 */
public class VideoZuiXinModel extends VideoSearchModel1 {
}
