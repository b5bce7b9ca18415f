/*
 * setMenu rebuilds all children: the item buttons first, then the main button, so the main button
 * is drawn on top of the items stacked under it. Every button takes the current gravity when it is
 * added, so setGravity must come before setMenu. Duration and radius are read on every toggle.
 * toggle flips opened, moves each item by translation out to or back from a quarter circle
 * pointing into the view, and turns the main button 45°.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A floating menu button in a corner of the view (setGravity). Tapping it fans the item buttons
 * out on a quarter circle of the given radius (dp) over the given duration; tapping an item folds
 * the menu and reports the item's index (its place in setMenu's array).
 */
public class SiteMenuView extends FrameLayout {

    private int duration = 300;
    private int gravity = Gravity.BOTTOM | Gravity.RIGHT;
    private int radiusDp = 100;
    private boolean opened;
    private ImageView mainButton;
    /**
     * Kept in the order of setMenu's array; the position here is the index reported on click.
     */
    private ImageView[] items = new ImageView[0];
    private OnMenuClickListener onMenuClickListener;

    public SiteMenuView(Context context) {
        super(context);
    }

    public SiteMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setRadius(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    /**
     * @param mainIcon     the menu button's image
     * @param mainSizeDp   its size
     * @param itemIcons    one image per item, in index order
     * @param itemSizeDp   the items' size
     */
    public void setMenu(int mainIcon, int mainSizeDp, int[] itemIcons, int itemSizeDp) {
        removeAllViews();
        // New items start hidden with no translation, so the state must read as closed.
        opened = false;
        items = new ImageView[itemIcons.length];
        for (int i = 0; i < itemIcons.length; i++) {
            final int index = i;
            items[i] = addButton(itemIcons[i], itemSizeDp, mainSizeDp);
            items[i].setVisibility(GONE);
            items[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is open when an item can be tapped, so this toggle folds it before
                    // the listener runs.
                    toggle();
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onMenuClick(index);
                    }
                }
            });
        }
        // Added last so it is drawn over the folded items.
        mainButton = addButton(mainIcon, mainSizeDp, mainSizeDp);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * A button centred on the menu button's place in the corner.
     */
    private ImageView addButton(int icon, int sizeDp, int mainSizeDp) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (sizeDp * density);
        // A negative or positive margin that centres a button of another size on the main button's
        // spot. Example: main 56dp, item 40dp, density 2 gives (16*2)/2 = 16px (8dp), so both
        // centres sit 28dp from the corner.
        int inset = (int) ((mainSizeDp - sizeDp) * density / 2);
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.setMargins(inset, inset, inset, inset);
        addView(button, lp);
        return button;
    }

    private void toggle() {
        opened = !opened;
        float radius = radiusDp * getResources().getDisplayMetrics().density;
        // Signs point the items away from the corner and into the view. Any horizontal gravity
        // other than LEFT, centre included, moves items leftwards; likewise any vertical gravity
        // other than TOP moves them up.
        int xSign = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 1 : -1;
        int ySign = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 1 : -1;
        for (int i = 0; i < items.length; i++) {
            // Spreads the items evenly from 0° to 90°: three items sit at 0°, 45° and 90°, and a
            // single item sits at 45°. At radius 100dp and density 2, that is 200px, or about
            // 141px on each axis at 45°.
            double angle = items.length == 1 ? Math.PI / 4 : Math.PI / 2 * i / (items.length - 1);
            final View item = items[i];
            if (opened) {
                // Made visible before the animation starts so the item can be seen as it slides
                // out.
                item.setVisibility(VISIBLE);
                item.animate().translationX((float) (xSign * radius * Math.cos(angle)))
                        .translationY((float) (ySign * radius * Math.sin(angle)))
                        .setDuration(duration).start();
            } else {
                // Items slide back and are set GONE when the slide ends, so folded items stop
                // taking clicks.
                item.animate().translationX(0).translationY(0).setDuration(duration)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                item.setVisibility(GONE);
                            }
                        }).start();
            }
        }
        mainButton.animate().rotation(opened ? 45 : 0).setDuration(duration).start();
    }

    public interface OnMenuClickListener {
        void onMenuClick(int index);
    }
}
