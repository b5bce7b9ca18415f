package com.pelmeto.liao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app's permissions.
 */
public class AppPermissionUtil {

    private Context mContext;

    private AppPermissionUtil(Context context) {
        mContext = context;
    }

    public static AppPermissionUtil getInstance(Context context) {
        return new AppPermissionUtil(context);
    }

    /**
     * The app's details page in the system settings, where its permissions are listed.
     */
    public void goToPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
