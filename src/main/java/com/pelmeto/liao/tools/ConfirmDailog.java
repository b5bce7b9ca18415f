/*
 * A confirmation dialog with content text plus OK and cancel buttons, all taken from the
 * confirm_dialog layout. Constructor arguments are only stored; initView applies them during
 * onCreate, so they take effect once the dialog is shown. Empty values keep the layout's own text.
 * OK calls btnListener.okExecute and then dismisses, while cancel only dismisses.
 */
package com.pelmeto.liao.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmeto.liao.R;

public class ConfirmDailog extends Dialog {

    private Button mOkButton;
    private Button mCancenBtn;
    private TextView mContent;
    private String mContentText;

    private String mOKText;
    private String mCancelText;

    /**
     * While true, touches go to Dialog's normal handling, which can cancel the dialog on an
     * outside touch.
     */
    private boolean isTouchClose = true;

    private BtnListener btnListener;

    public interface BtnListener {
        void okExecute();

        void cancelExecute();
    }

    public void setBtnListener(BtnListener btnListener) {
        this.btnListener = btnListener;
    }

    /**
     * btnListener must be non-null by the time OK is tapped; it can be given in the constructor or
     * through setBtnListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnListener.okExecute();
            dismiss();
        }
    };

    public ConfirmDailog(Context context, String content,
                         BtnListener btnListener) {
        super(context, R.style.MyDialogTheme);
        mContentText = content;
        this.btnListener = btnListener;

    }

    public ConfirmDailog(Context context, String content, String okText,
                         String cancelText, BtnListener btnListener) {
        this(context, content, btnListener);
        mOKText = okText;
        mCancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        initView();
    }

    private void initView() {

        mContent = (TextView) findViewById(R.id.content_tv);
        mOkButton = (Button) findViewById(R.id.ok_btn);
        mCancenBtn = (Button) findViewById(R.id.cancel_btn);

        if (!TextUtils.isEmpty(mOKText)) {
            mOkButton.setText(mOKText);
        }
        if (!TextUtils.isEmpty(mCancelText)) {
            mCancenBtn.setText(mCancelText);
        }
        if (!TextUtils.isEmpty(mContentText)) {
            mContent.setText(mContentText);
        }

        mOkButton.setOnClickListener(clickListener);
        mCancenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTouchClose(boolean isClose) {
        this.isTouchClose = isClose;
    }

    /**
     * mContent is assigned in initView, so this works only after onCreate has run.
     */
    public void setContent(String content) {
        mContent.setText(content);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips Dialog's own touch handling, so an outside touch no longer cancels
        // the dialog.
        return isTouchClose ? super.onTouchEvent(event) : false;
    }

}
