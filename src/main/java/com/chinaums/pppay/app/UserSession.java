package com.chinaums.pppay.app;

/**
 * The signed-in user's sys id; "" while no user is signed in.
 */
public final class UserSession {

    private static String userSysId = "";

    public static String getUserSysId() {
        return userSysId;
    }

    /**
     * Any value is stored, null included; nothing here resets it to the default.
     */
    public static void setUserSysId(String userSysId) {
        UserSession.userSysId = userSysId;
    }
}
