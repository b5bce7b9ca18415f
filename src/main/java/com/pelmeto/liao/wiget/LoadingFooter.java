/*
 * Builds its row in code, a small spinner followed by a text label, and drives both from one State
 * value. setState stores the state, hides the whole footer for Normal, shows the spinner only for
 * Loading and picks the label for the other states. The constructor ends with setState(Normal), so
 * a new footer starts hidden and getState reports Normal.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row of a paged list: a spinner while the next page loads, "没有更多了" at the end,
 * a retry hint after a network error, nothing in the Normal state.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated; used for the row's top and bottom padding and for the gap
        // between spinner and text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setPadding(padding, 0, 0, 0);
        addView(mTextView);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // GONE rather than INVISIBLE, so a footer in the Normal state takes no space in the list.
        setVisibility(state == State.Normal ? GONE : VISIBLE);
        mProgressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        switch (state) {
            case Loading:
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                mTextView.setText("没有更多了");
                break;
            case NetWorkError:
                mTextView.setText("网络不给力，点击重试");
                break;
            default:
                mTextView.setText("");
                break;
        }
    }
}
