/*
 * Keeps one shared set of ad and launch settings as strings, with in-code defaults that hold until
 * a setter replaces them. getSplashModle lazily creates a single static instance, so callers that
 * go through it read and change the same values. Switches are "0" text, counts are numeric text
 * and most lists are comma-separated names, so callers parse and compare them themselves. Nothing
 * here validates input: any string, including null, is stored as given.
 */
package com.app.xsxpjx.modle;

import java.util.List;

public class SplashModle {
    /**
     * Created on the first getSplashModle call and kept for the life of the class; objects made
     * with new are separate from it and do not share its values.
     */
    private static SplashModle splashModle;

    /**
     * On/off switches default to the text "0"; the class compares nothing itself, so callers
     * decide what counts as on.
     */
    private String openall = "0";
    private String openaddm = "0";
    private String openadbb = "0";
    private String openadurl = "0";
    private String csjappid = "YOUR_CSJ_APP_ID";
    private String csjbannerid = "YOUR_CSJ_BANNER_ID";
    private String csjbanneridp = "YOUR_CSJ_BANNER_ID_P";
    private String csjinterid = "YOUR_CSJ_INTER_ID";
    private String csjinteridkp = "YOUR_CSJ_INTER_ID_KP";
    /**
     * Each of these seven has a twin below with a Q suffix that holds the same default text, so
     * both getters return the same value until one side is set.
     */
    private String appid = "YOUR_APP_ID";
    private String bannerid = "YOUR_BANNER_ID";
    private String splashid = "YOUR_SPLASH_ID";
    private String interid = "YOUR_INTER_ID";
    /**
     * nativedtkp and nativedtnr start with the same text and only diverge once one of them is set.
     */
    private String nativedtkp = "YOUR_NATIVE_ID";
    private String nativedtnr = "YOUR_NATIVE_ID";
    private String nativestxw = "YOUR_NATIVE_STXW_ID";
    private String appidQ = "YOUR_APP_ID";
    private String banneridQ = "YOUR_BANNER_ID";
    private String splashidQ = "YOUR_SPLASH_ID";
    private String interidQ = "YOUR_INTER_ID";
    private String nativedtkpQ = "YOUR_NATIVE_ID";
    private String nativedtnrQ = "YOUR_NATIVE_ID";
    private String nativestxwQ = "YOUR_NATIVE_STXW_ID";
    /**
     * Seven lettered switches, opena to openf and openi, each defaulting to "0" like the ones
     * above.
     */
    private String opena = "0";
    private String openb = "0";
    private String openc = "0";
    private String opend = "0";
    private String opene = "0";
    private String openf = "0";
    private String openi = "0";
    /**
     * adurldm and gzhurl share one default address, and adurlbb and adurl share another; each is
     * kept as plain text with no URL parsing.
     */
    private String adurldm = "http://config.example/home.json";
    private String adurlbb = "http://app.dict.baidu.com/dictapp/game/game5";
    private String adurl = "http://app.dict.baidu.com/dictapp/game/game5";
    private String gzhurl = "http://config.example/home.json";
    /**
     * Unlike the "0" switches, this one defaults to the word "close"; it is read and written
     * through getOpenDownad and setOpenDownad, whose names differ from the field.
     */
    private String downad = "close";
    /**
     * Counts are kept as decimal text, "10" here and "2" for nativeadnum; Integer.parseInt on the
     * default gives 10, and a non-numeric value set later would make that call throw
     * NumberFormatException.
     */
    private String interidnum = "10";
    private String nativeadnum = "2";
    /**
     * Comma-separated lowercase names with no spaces, so split(",") on the default gives four
     * exact entries.
     */
    private String marketgood = "meizu,samsung,google,nubia";
    /**
     * closenativead, closebannerad and splautorun share the same nineteen-name default, so a name
     * found in one is found in all three until one is replaced.
     */
    private String closenativead = "xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";
    private String closebannerad = "xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";
    private String splautorun = "xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";
    /**
     * Holds the last nine names of the longer lists; closespashnativead below puts two more names
     * in front of those same nine, making eleven.
     */
    private String closespashad = "google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";
    private String closespashnativead = "xiaomi,redmi,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";
    /**
     * Mixes a numeric first entry with names: split(",") on the default gives three items, "65"
     * and then two names.
     */
    private String version = "65,honor,huawei";
    /**
     * Numeric text, 120 by default; it is read back through geTtimectl, spelled as shown.
     */
    private String timectl = "120";
    /**
     * The separators are padded unevenly: split(",") on the default yields items such as "beijing
     * ", "shanghai " and " chengdu" with stray spaces, so exact matching needs a trim first.
     */
    private String opencity = "beijing ,shanghai ,guangzhou ,shenzhen ,dongguang ,suzhou ,langfang, chengdu, sichuan ,chongqing ,hangzhou ,nanjing ,wuhan, xian ,tianjin";

    /**
     * Returns the shared instance, building it with all the defaults above on the first call;
     * later calls return that same object, so a setter called by one caller is seen by the rest.
     */
    public static SplashModle getSplashModle() {
        if (splashModle == null) {
            splashModle = new SplashModle();
        }
        return splashModle;
    }


    /**
     * The getter for opencity is named getOpenacity, while its setter is setOpencity.
     */
    public String getOpenacity() {
        return opencity;
    }

    public void setOpencity(String opencity) {
        this.opencity = opencity;
    }


    public String geTtimectl() {
        return timectl;
    }

    public void setTimectl(String timectl) {
        this.timectl = timectl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getClosespashad() {
        return closespashad;
    }

    public void setClosespashad(String closespashad) {
        this.closespashad = closespashad;
    }

    public String getClosespashnativead() {
        return closespashnativead;
    }

    public void setClosespashnativead(String closespashnativead) {
        this.closespashnativead = closespashnativead;
    }

    public String getSplautorun() {
        return splautorun;
    }

    public void setSplautorun(String splautorun) {
        this.splautorun = splautorun;
    }

    public String getClosenativead() {
        return closenativead;
    }

    public void setClosenativead(String closenativead) {
        this.closenativead = closenativead;
    }

    public String getClosebannerad() {
        return closebannerad;
    }

    public void setClosebannerad(String closebannerad) {
        this.closebannerad = closebannerad;
    }

    public String getInteridnum() {
        return interidnum;
    }

    public void setInteridnum(String interidnum) {
        this.interidnum = interidnum;
    }

    public String getNativeadnum() {
        return nativeadnum;
    }

    public void setNativeadnum(String nativeadnum) {
        this.nativeadnum = nativeadnum;
    }

    public String getMarketgood() {
        return marketgood;
    }

    public void setMarketgood(String marketgood) {
        this.marketgood = marketgood;
    }

    public String getOpenDownad() {
        return downad;
    }

    public void setOpenDownad(String downad) {
        this.downad = downad;
    }

    public String getOpenall() {
        return openall;
    }

    public void setOpenall(String openall) {
        this.openall = openall;
    }

    public String getOpenaddm() {
        return openaddm;
    }

    public void setOpenaddm(String openaddm) {
        this.openaddm = openaddm;
    }

    public String getOpenadbb() {
        return openadbb;
    }

    public void setOpenadbb(String openadbb) {
        this.openadbb = openadbb;
    }

    public String getOpenadurl() {
        return openadurl;
    }

    public void setOpenadurl(String openadurl) {
        this.openadurl = openadurl;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getSplashid() {
        return splashid;
    }

    public void setSplashid(String splashid) {
        this.splashid = splashid;
    }

    public String getInterid() {
        return interid;
    }

    public void setInterid(String interid) {
        this.interid = interid;
    }

    public String getNativedtkp() {
        return nativedtkp;
    }

    public void setNativedtkp(String nativedtkp) {
        this.nativedtkp = nativedtkp;
    }

    public String getNativedtnr() {
        return nativedtnr;
    }

    public void setNativedtnr(String nativedtnr) {
        this.nativedtnr = nativedtnr;
    }

    public String getNativestxw() {
        return nativestxw;
    }

    public void setNativestxw(String nativestxw) {
        this.nativestxw = nativestxw;
    }

    /**
     * The Q-suffixed accessors read and write their twin fields independently: setting appid
     * leaves appidQ unchanged.
     */
    public String getAppidQ() {
        return appidQ;
    }

    public void setAppidQ(String appidQ) {
        this.appidQ = appidQ;
    }

    public String getBanneridQ() {
        return banneridQ;
    }

    public void setBanneridQ(String banneridQ) {
        this.banneridQ = banneridQ;
    }

    public String getSplashidQ() {
        return splashidQ;
    }

    public void setSplashidQ(String splashidQ) {
        this.splashidQ = splashidQ;
    }

    public String getInteridQ() {
        return interidQ;
    }

    public void setInteridQ(String interidQ) {
        this.interidQ = interidQ;
    }

    public String getNativedtkpQ() {
        return nativedtkpQ;
    }

    public void setNativedtkpQ(String nativedtkpQ) {
        this.nativedtkpQ = nativedtkpQ;
    }

    public String getNativedtnrQ() {
        return nativedtnrQ;
    }

    public void setNativedtnrQ(String nativedtnrQ) {
        this.nativedtnrQ = nativedtnrQ;
    }

    public String getNativestxwQ() {
        return nativestxwQ;
    }

    public void setNativestxwQ(String nativestxwQ) {
        this.nativestxwQ = nativestxwQ;
    }

    public String getOpena() {
        return opena;
    }

    public void setOpena(String opena) {
        this.opena = opena;
    }

    public String getOpenb() {
        return openb;
    }

    public void setOpenb(String openb) {
        this.openb = openb;
    }

    public String getOpenc() {
        return openc;
    }

    public void setOpenc(String openc) {
        this.openc = openc;
    }

    public String getOpend() {
        return opend;
    }

    public void setOpend(String opend) {
        this.opend = opend;
    }

    public String getOpene() {
        return opene;
    }

    public void setOpene(String opene) {
        this.opene = opene;
    }

    public String getOpenf() {
        return openf;
    }

    public void setOpenf(String openf) {
        this.openf = openf;
    }

    public String getOpeni() {
        return openi;
    }

    public void setOpeni(String openi) {
        this.openi = openi;
    }

    public String getAdurldm() {
        return adurldm;
    }

    public void setAdurldm(String adurldm) {
        this.adurldm = adurldm;
    }

    public String getAdurlbb() {
        return adurlbb;
    }

    public void setAdurlbb(String adurlbb) {
        this.adurlbb = adurlbb;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getGzhurl() {
        return gzhurl;
    }

    public void setGzhurl(String gzhurl) {
        this.gzhurl = gzhurl;
    }

    /**
     * Declared here without an initializer, so unlike the string fields it has no default, and
     * getArr returns null until setArr runs.
     */
    private List<Integer> arr;

    public List<Integer> getArr() {
        return arr;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getArr.
     */
    public void setArr(List<Integer> arr) {
        this.arr = arr;
    }

    /**
     * The setters for the five csj fields come before their getters here; each accepts any text,
     * including null.
     */
    public void setCsjappid(String csjappid) {
        this.csjappid = csjappid;
    }

    public void setCsjbannerid(String csjbannerid) {
        this.csjbannerid = csjbannerid;
    }

    public void setCsjbanneridp(String csjbanneridp) {
        this.csjbanneridp = csjbanneridp;
    }

    public void setCsjinterid(String csjinterid) {
        this.csjinterid = csjinterid;
    }

    public void setCsjinteridkp(String csjinteridkp) {
        this.csjinteridkp = csjinteridkp;
    }

    public String getCsjappid() {
        return csjappid;
    }

    public String getCsjbannerid() {
        return csjbannerid;
    }

    public String getCsjbanneridp() {
        return csjbanneridp;
    }

    public String getCsjinterid() {
        return csjinterid;
    }

    public String getCsjinteridkp() {
        return csjinteridkp;
    }
}
