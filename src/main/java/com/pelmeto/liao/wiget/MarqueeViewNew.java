/*
 * Generic form of the rotating banner: it cycles a list of any item type through a ViewSwitcher
 * but leaves the drawing to an UpDateViewListener, which receives each child view with its item.
 * The call order is addView with the layout, then setUpDateViewListener, then upDataListAndView,
 * then startLooping; stopLooping cancels the pending tick. mCutItem is the shared index of the
 * item on screen. The handler, which holds the view only weakly, advances one item per delay and
 * then reschedules itself.
 */
package com.pelmeto.liao.wiget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.pelmeto.liao.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MarqueeViewNew<T> extends ViewSwitcher {
    public static int BOTTOM_TO_TOP = 0;
    public static int RIGHT_TO_LEFT = 1;

    private ArrayList<T> mListData;

    private Context mContext;
    private MyHandler myHandler;
    private int loopTime;

    /**
     * Index of the item on screen; -1 until the first item is shown.
     */
    private int mCutItem;

    public MarqueeViewNew(Context context) {
        this(context, null);
    }

    OnClickItemListener onClickItemListener;

    public MarqueeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setVisibility(View.GONE);
        initData();
        initAnimation();
    }

    private boolean hasView;

    /**
     * Only the first call installs a factory, because each setFactory call adds two more child
     * views.
     */
    public void addView(final int layoutId) {
        if (!hasView) {
            hasView = true;
            setFactory(new ViewFactory() {
                @Override
                public View makeView() {
                    return LayoutInflater.from(getContext()).inflate(layoutId, null);
                }
            });
        }
    }

    private int oritation;

    public void setAnimalOritation(int oritation) {
        this.oritation = oritation;
        initAnimation();
    }

    private void initAnimation() {
        if (oritation == BOTTOM_TO_TOP) {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.out_to_top));
        } else {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.out_to_left));
        }
    }


    private void initData() {
        mListData = new ArrayList<>();
        myHandler = new MyHandler(this);
    }

    public void upDataListAndView(ArrayList<T> listData, int time) {
        // Reset so the first showNextView step lands on index 0.
        mCutItem = -1;
        loopTime = time;
        // A null or empty list makes the view INVISIBLE, so it keeps its layout space, and leaves
        // the stored list unchanged.
        if (listData == null || (listData != null && listData.size() == 0)) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        mListData.clear();
        mListData.addAll(listData);
        // The context must be an Activity. One item is drawn once with no animation; two or more
        // start on index 0 with an animated switch.
        if (!((Activity) mContext).isDestroyed()) {
            if (mListData.size() == 1) {
                mCutItem = 0;
                updataView(getCurrentView(), mCutItem);
            } else {
                showNextView();
            }
        }
    }

    public void showNextView() {
        if (mListData != null && mListData.size() >= 2) {
            // With 4 items, index 3 wraps to 0; any other index grows by one.
            mCutItem = mCutItem == mListData.size() - 1 ? 0 : mCutItem + 1;
            if (!((Activity) mContext).isDestroyed()) {
                updataView(getNextView(), mCutItem);
                showNext();
            }
        }

    }

    public void startLooping() {
        if (mListData != null && mListData.size() >= 2) {
            // Removing the pending message first keeps one tick queued; loopTime is in
            // milliseconds.
            myHandler.removeMessages(0);
            myHandler.sendEmptyMessageDelayed(0, loopTime);
        }
    }


    public void stopLooping() {
        myHandler.removeMessages(0);
    }


    private void updataView(View view, final int mCutItem) {

        if (!((Activity) mContext).isDestroyed()) {
            try {
                // Without a listener the children are never filled, and any exception the listener
                // throws is printed and swallowed.
                if (upDateViewListener != null)
                    upDateViewListener.upDataView(view, mListData.get(mCutItem));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public interface UpDateViewListener<T> {
        public void upDataView(View view, T beand);
    }

    public UpDateViewListener<T> upDateViewListener;

    public void setUpDateViewListener(UpDateViewListener<T> upDateViewListener) {
        this.upDateViewListener = upDateViewListener;
    }

    public void setOnClickListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    interface OnClickItemListener {
        void onClick(int location);
    }


    /**
     * This handler does not make the view visible; only upDataListAndView sets visibility here.
     */
    private static class MyHandler extends Handler {
        private WeakReference mRef;

        public MyHandler(MarqueeViewNew view) {
            mRef = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MarqueeViewNew mView = (MarqueeViewNew) mRef.get();
            if (mView != null) {
                mView.showNextView();
                mView.startLooping();
            }

        }
    }
}
