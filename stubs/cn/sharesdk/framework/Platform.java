// Stand-in for ShareSDK / Mob (not served by any registry): a third-party platform (QQ, WeChat,
// Weibo) for sign-in and sharing. Choice made here: this machine has no client app of any
// platform and no account on one, so nothing pretends a sign-in or share happened. showUser(),
// authorize() and share() report onError through the listener the code gives (as on a device
// without the app), at once; isAuthValid() is false and the PlatformDb holds no account data.
package cn.sharesdk.framework;

public class Platform {

    /** The action of showUser(), as the listener receives it. */
    public static final int ACTION_USER_INFOR = 8;
    /** The action of authorize(), as the listener receives it. */
    private static final int ACTION_AUTHORIZING = 1;
    /** The action of share(), as the listener receives it. */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No client app is there to hand the sign-in to, whichever way is chosen. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return false;
    }

    /** No account is stored, so there is none to remove. */
    public void removeAccount() {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void showUser(String account) {
        reportNotInstalled(ACTION_USER_INFOR);
    }

    public void authorize() {
        reportNotInstalled(ACTION_AUTHORIZING);
    }

    private void reportNotInstalled(int action) {
        if (listener != null) {
            listener.onError(this, action, new Throwable(name + " client is not installed"));
        }
    }

    /** Shares sp (utils.ShareUtils); no client app is there to take it. */
    public void share(ShareParams sp) {
        reportNotInstalled(ACTION_SHARE);
    }

    /** What is shared: the fields utils.ShareUtils sets. */
    public static class ShareParams {
        /**
         * These values are only stored and never read, whereas in ShareSDK share() sends them on
         * to the platform.
         */
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
