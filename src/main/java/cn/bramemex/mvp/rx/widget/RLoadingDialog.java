/*
 * Plain dialog that shows only a spinner over a transparent window background.
 */
package cn.bramemex.mvp.rx.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading spinner shown by BaseActivity and BaseFragment during requests.
 */
public class RLoadingDialog extends Dialog {

    public RLoadingDialog(Context context, boolean cancelable) {
        super(context);
        // Must come before setContentView, because the platform only accepts window features
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        // A touch outside never dismisses it; only back does, and only when it is cancelable.
        setCanceledOnTouchOutside(false);
    }
}
