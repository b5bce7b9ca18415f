/*
 * Extends App as the running application object. onCreate sets up the module HTTP client with a
 * persistent cookie jar, restores the token and user info saved as JSON in preferences, and gives
 * the Album picker a Glide loader. The token and user info setters write through to preferences.
 * isLogin and checkLogin read only the user info. tempPages and valueStack are shared collections
 * that screens fill and empty themselves.
 */
package com.pelmeto.liao.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.base.Mvp;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.bumptech.glide.Glide;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.entity.UserToken;
import com.pelmeto.liao.module.user.view.LoginActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The application (named in the manifest). On top of the older App it keeps the signed-in user of
 * the module screens (token and user info, saved across starts), the pages of a multi-step flow to
 * close together, values handed between screens, and switches the server sends at start.
 */
public class AppApplication extends App {
    /**
     * This is the class's own static, set in its constructor; App's constructor runs first and
     * stores the same object in App's field.
     */
    private static AppApplication instance;

    private final Gson gson = new Gson();
    private UserToken userToken;
    private UserInfoBean userInfoBean;
    private final List<Activity> tempPages = new ArrayList<>();
    private final Map<String, Object> valueStack = new HashMap<>();
    private int hangyeCurrentSize;
    private int hangyeMaxSize;
    private boolean enableAliPay;
    private int cmf_vip_switch;
    /**
     * This is true until set, while enableAliPay starts false and the int switches and sizes start
     * at 0.
     */
    private boolean ifShowCailiaoDaxueGuankanJilu = true;

    public AppApplication() {
        instance = this;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // super.onCreate comes first so that App's preference files, version name and chat helper
        // exist before anything here runs.
        super.onCreate();
        // The session of the module requests is a cookie, kept across starts.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this)))
                .build();
        // Every module request shares this client and therefore the same cookies.
        Mvp.getInstace().init(client);

        // Either value is null when nothing was saved, so a fresh install starts signed out.
        userToken = read(KeyConstant.KEY_USER_TOKEN, UserToken.class);
        userInfoBean = read(KeyConstant.KEY_USER_INFO, UserInfoBean.class);

        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new AlbumLoader() {
            @Override
            public void load(ImageView imageView, AlbumFile albumFile) {
                // An album file is loaded by its path through the URL overload, so both kinds go
                // through Glide.
                load(imageView, albumFile.getPath());
            }

            @Override
            public void load(ImageView imageView, String url) {
                Glide.with(imageView.getContext()).load(url).into(imageView);
            }
        }).build());
    }

    private <T> T read(String key, Class<T> type) {
        String json = PreferencesUtils.getString(this, key);
        // An empty stored string reads back as null. Because write stores an empty string for
        // null, setUserInfo(null) still reads as signed out after a restart.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        PreferencesUtils.putString(this, key, value == null ? "" : gson.toJson(value));
    }

    /** Whether a user is signed in (their info is known). */
    public boolean isLogin() {
        // Only the user info decides; a stored token without user info still counts as signed out.
        return userInfoBean != null;
    }

    /** true when signed in; otherwise opens the login screen and answers false. */
    public boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    public void setUserToken(UserToken userToken) {
        this.userToken = userToken;
        write(KeyConstant.KEY_USER_TOKEN, userToken);
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    /** null signs the user out. */
    public void setUserInfo(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        write(KeyConstant.KEY_USER_INFO, userInfoBean);
    }

    /** Pages of a multi-step flow (register, bind, role choice) that close together. */
    public List<Activity> getTempPages() {
        return tempPages;
    }

    /** Finishes every page in getTempPages() and empties the list. */
    public void clearTempPage() {
        // Each page is finished, then the list is emptied so the finished pages are neither held
        // nor finished again.
        for (Activity page : tempPages) {
            page.finish();
        }
        tempPages.clear();
    }

    /** Values handed from one screen to the one that opened it. */
    public Map<String, Object> getValueStack() {
        // The map is shared and never cleared here, so a value stays until a screen removes it.
        return valueStack;
    }

    public int getHangyeCurrentSize() {
        return hangyeCurrentSize;
    }

    public void setHangyeCurrentSize(int hangyeCurrentSize) {
        this.hangyeCurrentSize = hangyeCurrentSize;
    }

    public int getHangyeMaxSize() {
        return hangyeMaxSize;
    }

    public void setHangyeMaxSize(int hangyeMaxSize) {
        this.hangyeMaxSize = hangyeMaxSize;
    }

    public boolean isEnableAliPay() {
        return enableAliPay;
    }

    public void setEnableAliPay(boolean enableAliPay) {
        this.enableAliPay = enableAliPay;
    }

    public int getCmf_vip_switch() {
        return cmf_vip_switch;
    }

    public void setCmf_vip_switch(int cmf_vip_switch) {
        this.cmf_vip_switch = cmf_vip_switch;
    }

    public boolean isIfShowCailiaoDaxueGuankanJilu() {
        return ifShowCailiaoDaxueGuankanJilu;
    }

    public void setIfShowCailiaoDaxueGuankanJilu(boolean ifShowCailiaoDaxueGuankanJilu) {
        this.ifShowCailiaoDaxueGuankanJilu = ifShowCailiaoDaxueGuankanJilu;
    }
}
