/*
 * Hosts the emoji panel below a chat input. The owner hands over the content view, input field and
 * toggle button; onCreateView then inflates the panel, wires these into an EmotionKeyboard and
 * fills a paging view with three emoji pages. The three tab controls in the panel each pick a page
 * and highlight themselves. Back-press and hide/show requests from the owner go to the same
 * EmotionKeyboard, so they only work after onCreateView has run.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.cldaxue.adapter.NoHorizontalScrollerVPAdapter;
import com.pelmeto.liao.utils.EmojiUtils;
import com.pelmeto.liao.utils.GlobalOnItemClickManagerUtils;
import com.pelmeto.liao.wiget.NoHorizontalScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmotionMainFragment extends Fragment implements View.OnClickListener {

    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";
    private EmotionKeyboard mEmotionKeyboard;
    private NoHorizontalScrollerViewPager viewPager;  //表情包界面
    private TextView mEmojiGroupTv;
    private ImageView mCutomEmotionIv;
    private ImageView mLxhEmotionIv;
    private int CurrentPosition = 0;
    private View contentView;
    private EditText editText;
    private View mEmotionButton; //底部栏
    private static final String CURRENT_POSITION_FLAG = "CURRENT_POSITION_FLAG";
    //viewPager 上面的fragment
    List<Fragment> fragments = new ArrayList<>();
    //是否显示键
    boolean showKeybord = false;
    //选择文字的位置
    private int mSelectionPostion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);
        // initView must run first so the tab views exist before initDatas uses them; the bind,
        // showKeyBordFist and setSelectionPosition calls must already have been made, since their
        // fields are read only in this chain.
        initView(rootView);
        //核心布局
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))
                .bindToContent(contentView)
                .bindToEditText(editText)
                .bindToEmotionButton(mEmotionButton)
                .build(showKeybord, mSelectionPostion);
        initDatas();
        GlobalOnItemClickManagerUtils.getInstance(getActivity()).attachToEditText(editText);
        return rootView;
    }

    /**
     * Read only in onCreateView, so it must be called before the fragment's view is created; a
     * later call does not reach the keyboard.
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Same timing rule as bindToContentView; a null field leaves EmotionKeyboard without an input
     * field.
     */
    public void bindToEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Same timing rule; the view must be an ImageView because the keyboard's click handler casts
     * it.
     */
    public void bindToEmotionButton(View emotionButton) {
        mEmotionButton = emotionButton;
    }

    protected void initView(View rootView) {

        viewPager = (NoHorizontalScrollerViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        mEmojiGroupTv = (TextView) rootView.findViewById(R.id.emotion_group_tv);
        // The first tab's label is a single emoji built from a code point.
        mEmojiGroupTv.setText(EmojiUtils.convertToEmoji(0x1F606));
        mEmojiGroupTv.setOnClickListener(this);
        mCutomEmotionIv = (ImageView) rootView.findViewById(R.id.emotion_custom_iv);
        mCutomEmotionIv.setOnClickListener(this);
        mLxhEmotionIv = (ImageView) rootView.findViewById(R.id.emotion_lxh_iv);
        mLxhEmotionIv.setOnClickListener(this);
    }

    protected void initDatas() {
        //前两个fragment通用的
        replaceFragment();
        // Page 0 is highlighted to match the view pager's starting item, and that index is saved
        // to preferences under CURRENT_POSITION_FLAG.
        mCutomEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_selected));
        mEmojiGroupTv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
        mLxhEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
        CurrentPosition = 0;
        PreferencesUtils.putInt(getActivity(), CURRENT_POSITION_FLAG, CurrentPosition);
    }

    /**
     * 前面两个fragment是针对一样的。标记通用了。
     */
    private void replaceFragment() {

        // The order of adding sets page indices 0, 1 and 2, which onClick switches to; pages 0 and
        // 1 share map type 1 and differ only by the extra type 7 argument on page 1.
        EmotiomComplateFragment emotiomComplateFragmentCom = new EmotiomComplateFragment();
        Bundle bundleCom = new Bundle();
        bundleCom.putInt("EMOTION_MAP_TYPE", 1);
        emotiomComplateFragmentCom.setArguments(bundleCom);
        fragments.add(emotiomComplateFragmentCom);

        EmotiomComplateFragment emotiomComplateFragment = new EmotiomComplateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EMOTION_MAP_TYPE", 1);
        bundle.putInt("type",7);//目前是特殊化处理
        emotiomComplateFragment.setArguments(bundle);
        fragments.add(emotiomComplateFragment);

        EmotiomComplateFragment emotiomComplateFragmentlxh = new EmotiomComplateFragment();
        Bundle bundlelxh = new Bundle();
        bundlelxh.putInt("EMOTION_MAP_TYPE", 2); //lxh为动态表情显示为静态表情
        emotiomComplateFragmentlxh.setArguments(bundlelxh);
        fragments.add(emotiomComplateFragmentlxh);

        // fragments is a field that this method appends to, so the adapter receives every page
        // added to it so far.
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getChildFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * 拦截到返回事件
     */
    public boolean isInterceptBackPress() {
        // True means an open panel was closed, so the caller should consume the back press.
        return mEmotionKeyboard.interceptBackPress();
    }

    public boolean hideEmotionKeyBoards() {
        // Closes the panel without opening the keyboard and returns whether it was shown.
        return mEmotionKeyboard.hideEmotionLayout(false);
    }

    public boolean hideEmotionShowKeyBoards() {
        // The panel is made visible first, so that hideEmotionLayout sees it as shown (given
        // visible parents) and takes the branch that hides it and opens the keyboard; the result
        // reports whether that branch ran.
        mEmotionKeyboard.showEmotionLayout();
        return mEmotionKeyboard.hideEmotionLayout(true);
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself, resets the other two and jumps to its page without
        // animation; CurrentPosition is left unchanged.
        switch (v.getId()) {
            case R.id.emotion_custom_iv:
                mCutomEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_selected));
                mEmojiGroupTv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
                mLxhEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.emotion_group_tv:
                mEmojiGroupTv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_selected));
                mCutomEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
                mLxhEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.emotion_lxh_iv:
                mLxhEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_selected));
                mEmojiGroupTv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
                mCutomEmotionIv.setBackgroundColor(getResources().getColor(R.color.bg_horizontal_btn_normal));
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * 是否首先显示键盘
     * @param showKeybord
     */
    public void showKeyBordFist(boolean showKeybord) {
        // Read only by the build call in onCreateView: true opens the keyboard at start, and false
        // hides it and clears the field's focus.
        this.showKeybord = showKeybord;
    }

    /**
     * 选择文字的位置
     */
    public void setSelectionPosition(int selectionPostion) {
        // Passed to setSelection only when build opens the keyboard, so at that point it must lie
        // within the text length.
        this.mSelectionPostion = selectionPostion;
    }
}
