/*
 * Rotating banner that cycles through a list of purchase records, drawing each one into a layout
 * made by a view factory and animating between the switcher's two child views. Callers supply the
 * layout with addView, then the data and delay with upDataListAndView, then call startLooping. The
 * view stays hidden until data arrives. mCutItem holds the index on screen and is shared by the
 * update, advance and click paths. A handler that holds the view only weakly posts one delayed
 * message per step, so each tick advances one item and schedules the next until stopLooping
 * removes it.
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
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MarqueeView extends ViewSwitcher {
    public static int BOTTOM_TO_TOP = 0;
    public static int RIGHT_TO_LEFT = 1;

    private ArrayList<MarqueeBean> mListData;

    private Context mContext;
    private MyHandler myHandler;
    private int loopTime;

    /**
     * Index of the item on screen; -1 until the first item is shown.
     */
    private int mCutItem;

    public MarqueeView(Context context) {
        this(context, null);
    }

    OnClickItemListener onClickItemListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setVisibility(View.GONE);
        initData();
        initAnimation();
    }

    private boolean hasView;

    /**
     * Only the first call installs a factory, because each setFactory call adds two more child
     * views. The layout must contain tv_img as a RoundedImageView, tv_name and tv_content.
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

    /**
     * Any value other than BOTTOM_TO_TOP selects the right-to-left animation pair, and the
     * animations are reloaded at once.
     */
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

    public void upDataListAndView(ArrayList<MarqueeBean> listData, int time) {
        // Starting at -1 makes the first showNextView step land on index 0.
        mCutItem = -1;
        loopTime = time;
        if(listData==null || listData.isEmpty()){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mListData.clear();
        mListData.addAll(listData);
        // The context is cast to Activity, so this view must be built with an Activity context.
        // Nothing is drawn once that Activity is destroyed.
        if (!((Activity) mContext).isDestroyed()) {
            // A single item is drawn straight into the visible child with no animation, and
            // startLooping schedules nothing for it.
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
            // The index wraps to the start: with 3 items, index 2 goes to 0, and any other index
            // advances by one.
            mCutItem = mCutItem == mListData.size() - 1 ? 0 : mCutItem + 1;
            if (!((Activity) mContext).isDestroyed()) {
                // The hidden child is filled before showNext, so the incoming animation already
                // shows the new item.
                updataView(getNextView(), mCutItem);
                showNext();
            }
        }

    }

    public void startLooping() {
        if (mListData != null && mListData.size() >= 2) {
            // Clearing the pending message first keeps one tick queued even on repeated calls;
            // loopTime is a delay in milliseconds.
            myHandler.removeMessages(0);
            myHandler.sendEmptyMessageDelayed(0, loopTime);
        }
    }


    public void stopLooping() {
        myHandler.removeMessages(0);
    }


    /**
     * The parameter shadows the field, so the click listener below captures the index this view
     * was filled with, not the index current at tap time.
     */
    private void updataView(View view, final int mCutItem) {

        if (!((Activity) mContext).isDestroyed()) {
            try {
            // Any failure in this block, such as a view id missing from the layout, is only
            // printed.
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mListData.get(mCutItem).getAvator())).error(R.drawable.icon_avatar_default).placeholder(R.drawable.icon_avatar_default).into(((RoundedImageView)view.findViewById(R.id.tv_img)));
            ((TextView) view.findViewById(R.id.tv_name)).setText(mListData.get(mCutItem).getReal_name() + " 刚刚购买了 ");
            ((TextView) view.findViewById(R.id.tv_content)).setText(mListData.get(mCutItem).getVip_title());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickItemListener != null)
                            onClickItemListener.onClick(mCutItem);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * This overloads View.setOnClickListener with another parameter type; the listener receives
     * the item index.
     */
    public void setOnClickListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    interface OnClickItemListener {
        void onClick(int location);
    }


    private static class MyHandler extends Handler {
        private WeakReference mRef;

        public MyHandler(MarqueeView view) {
            mRef = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MarqueeView mView = (MarqueeView) mRef.get();
            if (mView != null) {
                // Shows the view again in case it was hidden, then advances and queues the next
                // tick, which keeps the loop running.
                mView.setVisibility(View.VISIBLE);
                mView.showNextView();
                mView.startLooping();
            }

        }
    }


    /**
     * This is a non-static inner class, so an instance can only be created through a MarqueeView
     * instance.
     */
    public class MarqueeBean {
        private String avator;
        private String vip_title;
        private String real_name;

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getVip_title() {
            return vip_title;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }
    }

}
