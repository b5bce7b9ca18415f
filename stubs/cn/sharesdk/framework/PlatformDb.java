// Stand-in for ShareSDK / Mob (not served by any registry): the account data of a Platform. No
// sign-in ever completes on this machine (see Platform), so it holds no data: every getter
// returns null.
package cn.sharesdk.framework;

public class PlatformDb {

    PlatformDb() {
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}
