package com.brimedor.utils;

/**
 * The logged-in user, kept in SharedPreUtils so it survives a restart. Every getter reads the
 * stored value and never returns null; a logged-out user has an empty userid and username.
 */
public class UserInfo {
    private static final String USERPIC = "user_userpic";
    private static final String USERNAME = "user_username";
    private static final String SAYTEXT = "user_saytext";
    private static final String TRUENAME = "user_truename";
    private static final String GROUPNAME = "user_groupname";
    private static final String PHONE = "user_phone";
    private static final String EMAIL = "user_email";
    private static final String RND = "user_rnd";
    private static final String USERID = "user_userid";

    private static UserInfo userInfo;

    private UserInfo() {
    }

    /**
     * The instance holds no state. All values live in the preferences, so every getter sees the
     * latest setUser.
     */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * Argument order is userpic, username, saytext, truename, groupname, phone, email, rnd,
     * userid. Pass nulls (or "") to log out.
     */
    public void setUser(String userpic, String username, String saytext, String truename,
                        String groupname, String phone, String email, String rnd, String userid) {
        // Each key is written on its own. A null removes the key, and the getters then return "".
        SharedPreUtils.putString(USERPIC, userpic);
        SharedPreUtils.putString(USERNAME, username);
        SharedPreUtils.putString(SAYTEXT, saytext);
        SharedPreUtils.putString(TRUENAME, truename);
        SharedPreUtils.putString(GROUPNAME, groupname);
        SharedPreUtils.putString(PHONE, phone);
        SharedPreUtils.putString(EMAIL, email);
        SharedPreUtils.putString(RND, rnd);
        SharedPreUtils.putString(USERID, userid);
    }

    /**
     * A path relative to Constants.UU, such as /d/file/userpic/1.png, or "".
     */
    public String getUserpic() {
        return SharedPreUtils.getString(USERPIC);
    }

    public String getUsername() {
        return SharedPreUtils.getString(USERNAME);
    }

    public String getTruename() {
        return SharedPreUtils.getString(TRUENAME);
    }

    public String getPhone() {
        return SharedPreUtils.getString(PHONE);
    }

    /**
     * Empty until a login succeeds. AccountTest.loggedIn waits on it becoming non-empty.
     */
    public String getRnd() {
        return SharedPreUtils.getString(RND);
    }

    /**
     * An empty userid means nobody is logged in.
     */
    public String getUserid() {
        return SharedPreUtils.getString(USERID);
    }
}
