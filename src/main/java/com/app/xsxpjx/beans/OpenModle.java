package com.app.xsxpjx.beans;

/**
 * One shared instance holding the home ad switches of the app config (keys homead, home_gg_fugai,
 * home_pic_mr). SplashActivity fills it through the setters. Callers compare the values with
 * equals, so the getters give "" instead of null.
 */
public class OpenModle {
    private static OpenModle open;

    /**
     * "open1" shows the home ad area.
     */
    private String homead = "";
    /**
     * "yes" shows the ad image over the whole screen.
     */
    private String home_gg_fugai = "";
    /**
     * URL of the home ad image.
     */
    private String home_pic_mr = "";

    public static OpenModle getOpen() {
        // Made on first use; every caller shares this one instance.
        if (open == null) {
            open = new OpenModle();
        }
        return open;
    }

    public String getHomead() {
        // The setters store null as given, and the getters turn it into "", so equals on the
        // result does not throw.
        return homead == null ? "" : homead;
    }

    public void setHomead(String homead) {
        // Stored as given, null included; the getter covers null.
        this.homead = homead;
    }

    public String gethome_gg_fugai() {
        return home_gg_fugai == null ? "" : home_gg_fugai;
    }

    public void sethome_gg_fugai(String home_gg_fugai) {
        this.home_gg_fugai = home_gg_fugai;
    }

    public String gethome_pic_mr() {
        return home_pic_mr == null ? "" : home_pic_mr;
    }

    public void sethome_pic_mr(String home_pic_mr) {
        this.home_pic_mr = home_pic_mr;
    }
}
