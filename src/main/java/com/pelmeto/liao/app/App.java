/*
 * Holds app-wide state for the older screens. The constructor stores the instance for getInstance.
 * onCreate opens the two preference files, reads the version name and creates the chat helper.
 * Friends set at login back isFriend, users met elsewhere collect in one shared list, and logout
 * empties both before the chat helper signs out. Volley requests go through one queue made on
 * first use.
 */
package com.pelmeto.liao.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.pelmeto.liao.entity.Contract;
import com.pelmeto.liao.entity.SimpleUserData;
import com.pelmeto.liao.entity.User;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Application state of the older screens: the signed-in user, the saved login and settings, the
 * location sent with requests, the friend list and the Volley queue. The manifest names the
 * subclass com.pelmeto.liao.base.AppApplication; getInstance() returns that one object.
 */
public class App extends DemoApplication {
    private static App instance;

    /** Longitude and latitude sent with requests (jd, wd); "0" until a location is known. */
    public static String lng = "0";
    public static String lat = "0";
    /** Name of the chosen city. */
    public static String areaName = "";
    /** versionName of the app, sent with every older request. */
    public static String appVersion = "";
    public static DemoHXSDKHelper hxSDKHelper;

    /** The signed-in user; an empty User for a visitor. */
    public User user = new User();
    /** Settings: is_first, is_reg_visitor_jpush, is_reg_user_jpush, remember_me. */
    public SharedPreferences Config;
    /** The saved login: user_login_name, pwd, session. */
    public SharedPreferences PersonalInfo;

    private final List<SimpleUserData> userList = new ArrayList<>();
    private List<Contract> contractList = new ArrayList<>();
    private RequestQueue requestQueue;

    /** Called back with the current location. */
    public interface LocationListner {
        void getLocation(BDLocation location);
    }

    /**
     * The instance is set in the constructor, so getInstance works as soon as the application
     * object exists, before onCreate; with AppApplication, this same object is the instance.
     */
    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Config = getSharedPreferences("config", Context.MODE_PRIVATE);
        PersonalInfo = getSharedPreferences("personal_info", Context.MODE_PRIVATE);
        try {
            // If the package cannot be found, appVersion stays an empty string.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        hxSDKHelper = new DemoHXSDKHelper();
    }

    /** Sets the push alias (the user code; "" for a visitor). */
    public static void initJPushAlias(String alias, int sequence) {
        // This uses instance, so it may only be called after the application object has been
        // created.
        JPushInterface.setAlias(instance, sequence, alias);
    }

    /**
     * Asks the location SDK for the current location once and calls back with its answer (on the
     * main thread, where the SDK answers).
     */
    public void getLocation(final LocationListner listener) {
        final LocationClient client = new LocationClient(this);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping before the callback makes this a one-shot request; the client is local,
                // and each call creates and starts a new one.
                client.stop();
                listener.getLocation(location);
            }
        });
        client.start();
    }

    /** Signs out of the chat and forgets the friends and known users. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // contractList is replaced, while userList is final and cleared in place, so a list
        // returned earlier by getUserList is emptied too.
        contractList = new ArrayList<>();
        userList.clear();
        // The inherited name and password are set to null before the chat helper's logout runs.
        setUserName(null);
        setPassword(null);
        hxSDKHelper.logout(unbindDeviceToken, callback);
    }

    /** Remembers users met in groups and friend requests (one list, shared with its readers). */
    public void addUserList(List<SimpleUserData> users) {
        if (users != null) {
            // Users are appended with no de-duplication, so a user added twice appears twice; null
            // adds nothing.
            userList.addAll(users);
        }
    }

    public List<SimpleUserData> getUserList() {
        return userList;
    }

    public void setContractList(ArrayList<Contract> contracts) {
        // null becomes an empty list, so isFriend can always iterate.
        contractList = contracts != null ? contracts : new ArrayList<Contract>();
    }

    /** Whether the user with this chat code is among the friends loaded at login. */
    public boolean isFriend(String userCode) {
        if (TextUtils.isEmpty(userCode)) {
            return false;
        }
        for (Contract contract : contractList) {
            // Codes are compared ignoring case, so a friend with code ABC matches userCode abc. An
            // empty or null userCode has already returned false before the loop.
            if (userCode.equalsIgnoreCase(contract.getEasemob_code())) {
                return true;
            }
        }
        return false;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use and then kept for the life of the application.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public void addToRequestQueue(Request<?> request, String tag) {
        // An empty tag falls back to App, so every request carries a tag that
        // RequestQueue.cancelAll can match.
        request.setTag(TextUtils.isEmpty(tag) ? "App" : tag);
        getRequestQueue().add(request);
    }
}
