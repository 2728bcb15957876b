/*
 * Holds four text values for a banner entry, each read and written through a plain getter and
 * setter with no checks, and all null until set.
 */
package com.app.xsxpjx.modle;

public class Banermodle {

    private String title;
    private String noticegg;
    private String titlesub;
    private String titlepic;

    public String getTitle() {
        return title;
    }

    public String getNoticegg() {
        return noticegg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoticegg(String noticegg) {
        this.noticegg = noticegg;
    }

    /**
     * The accessor names use TitleSub, while the backing field is titlesub.
     */
    public String getTitleSub() {
        return titlesub;
    }

    public void setTitleSub(String titleSub) {
        this.titlesub = titleSub;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }
}
