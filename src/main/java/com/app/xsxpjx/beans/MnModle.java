package com.app.xsxpjx.beans;

import com.app.xsxpjx.modle.ModleJordan;

/**
 * The Spring Festival and video lists, shaped like ModleJordan:
 * {"result":{"aa":[{"title","description","pictureUrl","videoUrl"}]}}.
 */
public class MnModle extends ModleJordan {
}
