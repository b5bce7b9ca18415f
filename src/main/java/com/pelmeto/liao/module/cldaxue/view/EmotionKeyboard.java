/*
 * Coordinates a soft keyboard and an emoji panel that share the bottom of a LinearLayout screen,
 * so that switching between them does not make the content jump. with() creates the instance, the
 * bind and setEmotionView calls supply the content view, input field, toggle button and panel, and
 * build() sets the window's soft input mode and opens or closes the keyboard. bindToContent and
 * setEmotionView must come before any call that lays out, shows or tests the panel. Each switch
 * pins the content view's height, swaps keyboard and panel, then restores its weight after a
 * delay. The first keyboard showing measures the keyboard height and stores it in
 * SharedPreferences, and the panel is later sized to that height.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;

import java.lang.reflect.Field;

public class EmotionKeyboard {
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private SharedPreferences sp;
    private View mEmotionLayout;
    private EditText mEditText;
    private View mContentView;

    //状态是否为显示
    private boolean isShowed = false;

    /**
     * Private so instances only come from with(), which fills in the activity, input manager and
     * preferences that the other methods rely on.
     */
    private EmotionKeyboard() {
    }

    /**
     * 外部静态调用
     */
    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.mActivity = activity;
        emotionKeyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //例如下面只是存放键盘的高度
        emotionKeyboard.sp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return emotionKeyboard;
    }

    /**
     * 绑定内容
     */
    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * 选择绑定editTxt
     */
    public EmotionKeyboard bindToEditText(EditText editText) {
        // With no input field, showSoftInput, hideSoftInput and the delayed unlock all return
        // without doing anything.
        if (null == editText) {
            return this;
        }
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift while the panel is on screen switches to the keyboard;
                // returning false lets the EditText still handle the touch itself, such as placing
                // the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                    hideEmotionLayout(true);//显示软件盘
                    if (mEditText != null)
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                unlockContentHeightDelayed();//软件盘显示后，释放内容高度
                            }
                        }, 200L);
                }
                return false;
            }
        });

        return this;
    }

    /**
     * 解决底部emotion的点击事件
     */
    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        if (null != emotionButton) {
            emotionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the bound button to be an ImageView; its icon shows which
                    // input the next click switches to.
                    ImageView imageView = (ImageView) v;
                    if (mEmotionLayout.isShown()) {
                        imageView.setImageResource(R.drawable.compose_emoticonbutton_background);
                        lockContentHeight();
                        hideEmotionLayout(true);
                        unlockContentHeightDelayed();
                    } else {
                        // isShowed becomes true once showSoftInput's posted runnable has run and
                        // is never cleared, so before the keyboard has first been shown a click
                        // opens the keyboard, and afterwards a click opens the panel.
                        if (!isShowed) {
                            imageView.setImageResource(R.drawable.compose_emoticonbutton_background);
                            lockContentHeight();
                            showSoftInput();
                            unlockContentHeightDelayed();
                        } else {
                            imageView.setImageResource(R.drawable.compose_keyboardbutton_background);
                            lockContentHeight();
                            showEmotionLayout();
                            unlockContentHeightDelayed();
                        }
                    }
                }
            });
        }

        return this;
    }

    /**
     * 设置详情表情布局
     */
    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    /**
     * 创建
     */
    public EmotionKeyboard build(boolean isBuild, int position) {
        // When true, position is passed to setSelection, so it must lie within the current text
        // length (0 for an empty field) or EditText throws.
        if (isBuild) {
            //设置软件盘的模式
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //显示软件盘
            showSoftInput();
            if (null != mEditText) {
                mEditText.setSelection(position);
            }
        } else {
            //设置软件盘的模式
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
            //隐藏软件盘
            hideSoftInput();
            if (null != mEditText) {
                mEditText.clearFocus();
            }
        }
        return this;
    }

    /**
     * 点击事件接管
     */
    public boolean interceptBackPress() {
        // Returns true when the open panel has been closed without bringing up the keyboard,
        // telling the caller the back press was consumed.
        if (mEmotionLayout.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * 显示表情
     */
    public void showEmotionLayout() {
        // Uses the stored keyboard height, or 800 px before any measurement, so the panel covers
        // the same area the keyboard did.
        int softInputHeight = getKeyBoardHeight();
        Logger.e("softInputHeight=" + softInputHeight);
        //隐藏软键盘，显示表情
        hideSoftInput();
        //设置表情显示的高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmotionLayout.getLayoutParams();
        params.height = softInputHeight;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        //设置显示表情布局
        mEmotionLayout.setLayoutParams(params);
        mEmotionLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏表情
     */

    public boolean hideEmotionLayout(boolean showSoftInput) {
        // isShown also requires every ancestor to be visible and the view to be attached; when it
        // is false nothing changes and false is returned.
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
            return true;
        }
        return false;
    }

    /**
     * 显示软件盘
     */
    public void showSoftInput() {
        if (null == mEditText) {
            return;
        }
        mEditText.requestFocus();
        // Showing is posted so it runs after the focus request has been handled; isShowed is set
        // only when this runnable runs, not at the call.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                isShowed = true;
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
        /**
         * 就是可以监听到我们虚拟键盘是否存在。
         * 如果存在管他是否显示了我们虚拟键盘了。只要键盘存在即可。那就是得到了键盘的高度了！
         */
        if (!hasCeliang) {
            // The flag limits each instance to one layout listener, even if no later layout ever
            // shows a keyboard and the listener stays registered.
            hasCeliang = true;
            //rec：Rect：contains the current scrollX/Y and width/height of the view
            Rect r1 = new Rect();
            //得到可见部分的尺寸
            mContentView.getWindowVisibleDisplayFrame(r1);
            //根布局高度（未使用）
            int screenHeight = mContentView.getRootView().getHeight();
            //可见部分的底部（未使用）
            int statusBarHeight = r1.bottom;
            //得到布局的高度
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    //得到当前窗体的尺寸
                    mContentView.getWindowVisibleDisplayFrame(r);
//对了，这个获取的是布局中当前显示的内容，很神奇，通过前后变化，来判断布局是否显示了虚拟键盘。

                    //当前可见部分的高度
                    int visibleHeight = r.bottom - r.top;
                    //得到屏幕高度
                    int screenHeight = ScreenUtils.getScreenHeight(mActivity);
                    //高度差
                    int heightDifference = screenHeight - visibleHeight;
                    //大于屏幕的3分之一，就说明存在了软件盘。
                    boolean visible = heightDifference > screenHeight / 3;
                    int softButtonsBarSizePort = 0;
                    try {
                        @SuppressWarnings("rawtypes")
                        Class c = Class
                                .forName("com.android.internal.R$dimen");
                        Object obj = c.newInstance();
                        Field field = c.getField("status_bar_height");
                        int statusBarHeightId = Integer
                                .parseInt(field.get(obj).toString());
                        softButtonsBarSizePort = mActivity.getResources()
                                .getDimensionPixelSize(statusBarHeightId);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Example: a 2000 px screen with a 1200 px visible frame gives a difference of
                    // 800, above 2000/3 = 666, so 800 is stored and the listener removes itself;
                    // with the keyboard closed, a difference such as 100 stores nothing and the
                    // listener waits for a later layout.
                    if (visible) {
                        com.yanzhenjie.nohttp.Logger.e("---------height:--------" + heightDifference);

                        if (heightDifference > 0)
                            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, heightDifference).apply();
                        //及时在这儿取消这个监听
                        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

        }
    }

    //标记防止测量过多次了
    private boolean hasCeliang = false;

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput() {
        // Hiding uses the field's window token, so it only takes effect while the field is
        // attached to a window.
        if (null == mEditText) {
            return;
        }
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    //得到软件盘的高度
    public int getKeyBoardHeight() {
        // 800 px is the fallback until the layout listener in showSoftInput has stored a measured
        // height; the stored value is shared by every instance that uses the same preferences
        // file.
        int softInputHeight = sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 800);
        return softInputHeight;
    }

    /**
     * Needs the content view's parent to be a LinearLayout. The params are changed in place
     * without setLayoutParams, so the pinned pixel height and zero weight apply at the next layout
     * pass, which the following keyboard or panel change triggers; the content then does not
     * stretch or shrink while the window resizes.
     */
    private void lockContentHeight() {
        //锁定内容高度，防止跳闪
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        //得到布局的高度
        params.height = mContentView.getHeight();
        //这是的weight是代表占当前布局的
        params.weight = 0.0F;
    }

    /**
     * 延迟释放内容高度
     */
    private void unlockContentHeightDelayed() {
        // Without an input field there is no view to post on, so the weight is never restored and
        // the content keeps its pinned height.
        if (null == mEditText) {
            return;
        }
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

}
