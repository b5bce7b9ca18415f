// Stand-in for ShareSDK / Mob (not served by any registry): Mob's zoomable image view, here a
// plain ImageView (the code sets its scale type and loads into it with Glide).
package com.mob.tools.gui;

import android.content.Context;
import android.widget.ImageView;

public class ScaledImageView extends ImageView {

    public ScaledImageView(Context context) {
        super(context);
    }
}
