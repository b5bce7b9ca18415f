/*
 * A FrameLayout that lays a status view (loading, empty, server error or network error) over its
 * content. The content is expected at child index 0, and whatever sits at index 1 is treated as
 * the current overlay and removed before another is added. The state views are inflated once in
 * init and reused on every call. The loading state also starts an animation on its image, which
 * the next setState call stops.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelmeto.liao.R;

public class StateLayout extends FrameLayout {

    /**
     * State codes for setState; LAYOUT_DEFAULT, LAYOUT_NO_PERMISSION and any unlisted value only
     * clear the overlay.
     */
    public static final int LAYOUT_DEFAULT = 0x0000;
    public static final int LAYOUT_LOADDING = 0x0001;
    public static final int LAYOUT_EMPTY = 0x0002;
    public static final int LAYOUT_SERVER_ERROR = 0x0003;
    public static final int LAYOUT_NETWORK_ERROR = 0x0004;
    public static final int LAYOUT_NO_PERMISSION = 0x0005;



    private Context mContext;
    private View loaddingView;
    private View emptyView;
    private View errorNetworkView;
    private View errorServerView;
    private LayoutInflater mLayoutInflater;

    public StateLayout(Context context) {
        this(context,null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated with no parent so each view stays detached and can be added and removed again
        // later.
        loaddingView = mLayoutInflater.inflate(R.layout.layout_loadding, null);
        emptyView = mLayoutInflater.inflate(R.layout.layout_empty, null);
        errorServerView = mLayoutInflater.inflate(R.layout.layout_error_server, null);
        errorNetworkView = mLayoutInflater.inflate(R.layout.layout_error_network, null);
    }

    public void setStateLayout(int layoutId) {
        // Swaps the overlay at index 1 for a layout inflated from a resource id, leaving the
        // content at index 0 in place.
        if (this.getChildCount() > 1) this.removeViewAt(1);
        View layout = mLayoutInflater.inflate(layoutId,null);
        this.addView(layout);
    }

    public void setStateLayout(View stateLayout) {
        if (this.getChildCount() > 1) this.removeViewAt(1);
        this.addView(stateLayout);
    }

    public void setState(int state) {
        setState(state,0);
    }

    public void setState(int state, int color) {
        // Stopping first resets isLoadding; otherwise startAnimal would skip the next loading
        // state because the flag would still be true.
        if (imageView != null) {
            stopAnimal();
        }
        // The state view, if any, sits above the content at index 1
        if (this.getChildCount() > 1) this.removeViewAt(1);
        switch (state) {
            case LAYOUT_LOADDING:
                // A color of 0 keeps the current background. Because the view is reused, a color
                // set earlier stays until another non-zero color replaces it.
                if (color != 0) this.loaddingView.setBackgroundColor(color);
                this.addView(loaddingView);
                // The image and animation are looked up again on every loading call, so they
                // always belong to the view just added.
                imageView = (ImageView) loaddingView.findViewById(R.id.loaddingIv);
                animation = AnimationUtils.loadAnimation(mContext, R.anim.rerota_restart);
                startAnimal();
                break;
            case LAYOUT_EMPTY:
                if (color != 0) emptyView.setBackgroundColor(color);
                this.addView(emptyView);
                break;
            case LAYOUT_SERVER_ERROR:
                if (color != 0) errorServerView.setBackgroundColor(color);
                this.addView(errorServerView);
                break;
            case LAYOUT_NETWORK_ERROR:
                if (color != 0) errorNetworkView.setBackgroundColor(color);
                this.addView(errorNetworkView);
                break;
            case LAYOUT_NO_PERMISSION:
                break;
        }
    }

    /**
     * Pairs start and stop, so each runs at most once until the other has run.
     */
    private boolean isLoadding;
    private Animation animation;
    private ImageView imageView;

    private void startAnimal(){
        if(!isLoadding) {
            isLoadding = true;
            imageView.startAnimation(animation);
        }
    }

    private void stopAnimal(){
        if(isLoadding) {
            isLoadding = false;
            imageView.clearAnimation();
        }
    }
}
