/*
 * Keeps the chat sign-in data on the application object: a static reference set when the object is
 * built, the user name and password, and the static nick name. getInstance returns null until the
 * platform has constructed the application object, which happens before any activity or service
 * starts.
 */
package com.easemob.chatuidemo;

import com.talvalia.base.BaseApp;

/**
 * Chat part of the application: the chat account signed in (user name and password) and the
 * nick name shown to chat partners. The manifest names the subclass
 * com.pelmeto.liao.base.AppApplication; getInstance() returns that one object.
 */
public class DemoApplication extends BaseApp {
    /**
     * Set in the constructor; the platform makes the application object once per process, so this
     * holds the single instance.
     */
    private static DemoApplication instance;

    /** Nick name of the signed-in user, set on login and sent to the chat server. */
    public static String currentUserNick = "";

    private String userName;
    private String password;

    public DemoApplication() {
        instance = this;
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
