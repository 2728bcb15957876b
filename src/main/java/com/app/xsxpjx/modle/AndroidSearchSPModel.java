package com.app.xsxpjx.modle;

/**
 * Adesk wallpaper search reply, shaped like AndroidBZModel: {"res":{"vertical":[{"thumb","wp"}]}}.
 * res is null when the reply has none.
 */
public class AndroidSearchSPModel extends AndroidBZModel {
}
