package com.app.xsxpjx.modle;

/**
 * The link list, shaped like ModleJordan:
 * {"result":{"aa":[{"title","description","pictureUrl","videoUrl"}]}}.
 * description "浏览器打开" opens videoUrl in the browser, anything else in the app.
 */
public class DisanfanModel extends ModleJordan {
}
