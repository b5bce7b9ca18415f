/*
 * Runs a meeting live page that plays either a live stream or a list of recorded videos, with tabs
 * and an optional ad banner. initData asks MeetingPresenter for the meeting detail, which comes
 * back through bindMeetingLiveDetail. That method fills the banner and calls initTabFragments,
 * which builds the tabs, picks a stream URL or the first video's URL and passes it to
 * initMediaPlayer. From then on, a Handler loop keyed by SHOW_PROGRESS refreshes the seek bar and
 * time labels while the controller is visible. start and pause share mPaused, the play button icon
 * and that loop with the lifecycle callbacks. Full screen moves the video container between two
 * frames.
 */
package com.pelmeto.liao.module.home.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.netease.neliveplayer.NELivePlayer;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.view.CommonWebViewFragment;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.MeetingLivingBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.IMeetingLiveView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.NESimpleVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 会议直播页
 */
public class MeetingLivingActivity extends BaseActivity implements IMeetingLiveView, NELivePlayer.OnPreparedListener,
        NELivePlayer.OnErrorListener {

    private ImageView banner;
    private TextView mOnlineCountTv;
    private MeetingPresenter meetingPresenter;
    /**
     * mMeetingId comes from the KEY_ID extra, or 0 if it is absent; mBaseNum is the detail's
     * base_num plus one.
     */
    private int mMeetingId, mBaseNum;
    private FrameLayout mLivingFrame, mVideoFrame;
    private MeetingLivingBean mMeetingLivingData;
    private String mChatRoomId;
    /**
     * True when the detail's live_status equals 2; it selects recorded-list mode over live-stream
     * mode for the tabs, the player setup and the buffer strategy.
     */
    private boolean mIsVideoList;
    private ArrayList<MeetingLivingBean.Videos> mVideoList;
    private TabLayout mTabLayout;
    private Fragment mVideoListFragment;
    private View mRotateIv;
    /**
     * Starts false, so the first full-screen entry asks for landscape; only the rotate icon flips
     * it.
     */
    private boolean mIsScreenPortrait;

    private View mMediaController;
    private View mVideoContainer;
    private ImageView mPauseButton;
    private ImageView mSetPlayerScaleButton;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private SeekBar mProgress;
    /**
     * Whether the controller counts as visible; the progress loop only reschedules itself while
     * this is true.
     */
    private boolean mShowing;
    /**
     * Duration read by the most recent setProgress call; seek positions are derived from it.
     */
    private long mDuration;
    /**
     * Set while the user holds the seek bar thumb, so setProgress stops overwriting it.
     */
    private boolean mDragging;

    /**
     * Replaced with false in initMediaPlayer before it reaches the player.
     */
    private boolean mHardware = true;
    /**
     * Never reassigned here, so onPause and onResume always pause and resume playback.
     */
    private boolean pauseInBackgroud = true;
    private String mMediaType;
    /**
     * Set only by the pause and resume paths; initControllerView and the touch handler read it.
     */
    boolean mPaused;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Size of mVideoFrame from its first layout, reapplied to the video when full screen ends.
     */
    private int mFrameWidth;
    private int mFrameHeight;
    private boolean mFullScreenMode = false;
    private View mBufferingView;
    public NESimpleVideoView mVideoView;

    @Override
    protected void init() {
        // Sets up the toolbar, a dark status bar and the content layout whose view ids initView
        // looks up.
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        StatusBarUtil.darkMode((Activity) mContext, true);
        setContentResId(R.layout.activity_meeting_living);
    }

    @Override
    protected void initView() {
        setTitleText("会议直播");
        setRightIvResId(R.drawable.icon_share_black);
        // The share branch of onClickEvent reads this same extra again.
        mMeetingId = getIntent().getIntExtra("KEY_ID", 0);
        banner = findViewById(R.id.banner);
        mOnlineCountTv = findViewById(R.id.livingroom_online_tv);
        mLivingFrame = findViewById(R.id.living_frame);
        mVideoFrame = findViewById(R.id.video_frame);
        mVideoFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the size is captured once, from the first layout
                // while the video is still embedded.
                mVideoFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mFrameWidth = mVideoFrame.getWidth();
                // A later rotation does not update these values.
                mFrameHeight = mVideoFrame.getHeight();
            }
        });
        mRotateIv = findViewById(R.id.livingroom_rotate_iv);
        mRotateIv.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view; the result arrives in
        // bindMeetingLiveDetail.
        meetingPresenter = new MeetingPresenter(this, this);
        meetingPresenter.getMeetingLiveDetail(mMeetingId);
    }

    @Override
    public void bindMeetingLiveDetail(MeetingLivingBean data) {
        // A null result leaves the page without tabs, banner or player.
        if (data == null) {
            return;
        }
        mMeetingLivingData = data;
        mBaseNum = mMeetingLivingData.getBase_num() + 1;
        mChatRoomId = mMeetingLivingData.getChatroom();
        mIsVideoList = mMeetingLivingData.getLive_status() == 2;
        mVideoList = mMeetingLivingData.getVideos();
        // Builds the tabs and may also start playback, before the banner is handled.
        initTabFragments(mMeetingLivingData.getRtmpPullUrl());

        // Only has_ad equal to 1 shows the banner; the click opens CommonWebViewActivity with the
        // captured ad link.
        if (data.getHas_ad() == 1) {
            banner.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(data.getAd_img())).into(banner);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", mContext.getString(R.string.link_url))
                            .putExtra("KEY_LINK_URL", data.getAd_link()).putExtra("KEY_STARTU_TRASPATENT", 0));
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * The intro tab is always added; in recorded-list mode, materials, episodes and
     * recommendations follow in that order.
     */
    private void initTabFragments(String rtmpUrl) {
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        ViewPager pager = findViewById(R.id.mViewPager);
        pager.setAdapter(adapter);
        mTabLayout = findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(pager);
        CommonWebViewFragment mWebViewFragment = new CommonWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ID", mMeetingId);
        bundle.putString("KEY_TITLE", getString(R.string.meeting_introduce));
        mWebViewFragment.setArguments(bundle);
        adapter.addFragment(mWebViewFragment, "简介");
        mTabLayout.addTab(mTabLayout.newTab().setText("简介"));
        if (mIsVideoList) {
            MeetingFujianFragment meetingFujianFragment = new MeetingFujianFragment();
            Bundle params = new Bundle();
            params.putString("article_id", mMeetingId + "");
            meetingFujianFragment.setArguments(params);
            adapter.addFragment(meetingFujianFragment, "资料");
            mTabLayout.addTab(mTabLayout.newTab().setText("资料"));
            mVideoListFragment = new LivingVideoListFragment();
            Bundle permanentBundle = new Bundle();
            // The whole video list is passed as a serializable argument for the episode tab.
            permanentBundle.putSerializable(KeyConstant.KEY_BEAN, mVideoList);
            mVideoListFragment.setArguments(permanentBundle);
            adapter.addFragment(mVideoListFragment, "选集");
            mTabLayout.addTab(mTabLayout.newTab().setText("选集"));
            MeetingFragment fragment = new MeetingFragment();
            Bundle mRecommendBundle = new Bundle();
            mRecommendBundle.putInt("rec_by_id", mMeetingId);
            fragment.setArguments(mRecommendBundle);
            adapter.addFragment(fragment, "推荐");
            mTabLayout.addTab(mTabLayout.newTab().setText("推荐"));
        }
        adapter.notifyDataSetChanged();

        if (!mIsVideoList) {
            pager.setCurrentItem(1);
        }
        // Live mode with a non-blank URL plays the stream, and list mode with videos plays the
        // first file_url. Otherwise initMediaPlayer is never called, mVideoView stays null, and
        // the null checks in start, pause and onDestroy make them do nothing.
        if (!mIsVideoList && !StringUtil.isBlank(rtmpUrl)) {
            initMediaPlayer(rtmpUrl, null);
        } else if (mIsVideoList && !mVideoList.isEmpty()) {
            initMediaPlayer(null, mVideoList.get(0).getFile_url());
        }
    }

    /**
     * The views are looked up first, so the early returns below can still hide the buffering
     * prompt.
     */
    public void initMediaPlayer(String rtmpUrl, String videoUrl) {
        mVideoContainer = findViewById(R.id.video_container);
        mBufferingView = findViewById(R.id.buffering_prompt);
        mMediaController = findViewById(R.id.video_controller);
        mVideoView = findViewById(R.id.video_view);
        // Rejects a blank URL for whichever mode is active and shows a "no video" toast instead of
        // playing.
        if ((mIsVideoList && StringUtil.isBlank(videoUrl)) || (!mIsVideoList && StringUtil.isBlank(rtmpUrl))) {
            mBufferingView.setVisibility(View.GONE);
            Toast.makeText(this, "暂无视频资源", Toast.LENGTH_SHORT).show();
            return;
        }
        String videopath = null;
        if (mIsVideoList) {
            videopath = videoUrl;
            mMediaType = "videoondemand";
            // On-demand uses buffer strategy 1 and a completion listener; live uses strategy 0.
            mVideoView.setBufferStrategy(1);
            mVideoView.setOnCompletionListener(new VideoCompletionListener());
        } else if (!StringUtil.isBlank(rtmpUrl)) {
            videopath = rtmpUrl;
            mMediaType = "livestream";
            mVideoView.setBufferStrategy(0);
        }
        // Repeats the blank check on the path that was actually chosen.
        if (StringUtil.isBlank(videopath)) {
            mBufferingView.setVisibility(View.GONE);
            Toast.makeText(this, "暂无视频资源", Toast.LENGTH_SHORT).show();
            return;
        }
        mHardware = false;
        mVideoView.setBufferPrompt(mBufferingView);
        mVideoView.setMediaType(mMediaType);
        mVideoView.setHardwareDecoder(mHardware);
        mVideoView.setPauseInBackground(pauseInBackgroud);
        mVideoView.setVideoPath(videopath);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.requestFocus();
        // Playback starts before the controller is wired. mShowing is set true so the loop started
        // at the end of this method keeps rescheduling itself.
        mVideoView.start();
        mShowing = true;
        initControllerView(mMediaController);
        // Each touch flips the controller's visibility. Hiding it stops the loop; showing it
        // restarts the loop after 500 ms, unless playback is paused. The listener returns false,
        // so the touch is not consumed.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mShowing) {
                    mMediaController.setVisibility(View.GONE);
                    mShowing = false;
                    mHandler.removeMessages(SHOW_PROGRESS);
                } else {
                    mMediaController.setVisibility(View.VISIBLE);
                    mShowing = true;
                    mHandler.removeMessages(SHOW_PROGRESS);
                    if (!mPaused) {
                        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);
                    }
                }
                return false;
            }
        });
        // First refresh runs at once; handleMessage schedules the following ones.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Swaps the source and seeks to 0. If playback was paused, this also clears the manual pause,
     * resets the icon, clears mPaused and restarts the progress loop.
     */
    public void changeVideoPath(String path) {
        mVideoView.seekAndChangeUrl(0, path);
        if (mPaused) {
            mVideoView.manualPause(false);
            mPauseButton.setImageResource(R.drawable.nemediacontroller_play);
            mPaused = false;
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start only acts once the player is prepared and paused, so the resume right after
        // creation does nothing.
        if (pauseInBackgroud) {
            start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pauseInBackgroud) {
            pause();
        }
    }

    /**
     * Wires the play/pause button, the seek bar, the full-screen button and the time labels from
     * the controller view.
     */
    private void initControllerView(View view) {
        // 播放暂停
        mPauseButton = view.findViewById(R.id.mediacontroller_play_pause);
        // If mPaused is already set, shows the paused icon and pauses the video.
        if (mPaused) {
            mPauseButton.setImageResource(R.drawable.nemediacontroller_pause);
            mVideoView.pause();
        }
        mPauseButton.requestFocus();
        mPauseButton.setOnClickListener(mPauseListener);

        // 播放进度控制
        mProgress = view.findViewById(R.id.mediacontroller_seekbar);
        if (mProgress != null) {
            // Seeking is disabled for a live stream. A max of 1000 makes the bar's progress a
            // per-mille of the duration.
            if ("livestream".equals(mMediaType)) {
                mProgress.setEnabled(false);
            }
            mProgress.setOnSeekBarChangeListener(mSeekListener);
            mProgress.setThumbOffset(1);
            mProgress.setMax(1000);
        }
        mSetPlayerScaleButton = view.findViewById(R.id.video_player_scale);
        mSetPlayerScaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the player is prepared.
                if (!mVideoView.isPrePared()) {
                    return;
                }
                if (mFullScreenMode) {
                    // 变为竖屏
                    mLivingFrame.removeView(mVideoContainer);
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    mVideoFrame.addView(mVideoContainer);
                    mRotateIv.setVisibility(View.GONE);
                    // Restores the embedded size captured by the layout listener.
                    mVideoView.setVideoViewSize(mFrameWidth, mFrameHeight, 1);
                    mFullScreenMode = false;
                } else {
                    // 变为全屏
                    mVideoFrame.removeView(mVideoContainer);
                    mLivingFrame.addView(mVideoContainer);
                    // The orientation on entering full screen follows mIsScreenPortrait, which the
                    // rotate icon toggles.
                    if (mIsScreenPortrait) {
                        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        mVideoView.setVideoScalingMode(1);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mVideoView.setVideoScalingMode(1);
                    }
                    mRotateIv.setVisibility(View.VISIBLE);
                    mFullScreenMode = true;
                }
            }
        });
        // 播放总时长
        mEndTime = view.findViewById(R.id.mediacontroller_time_total);
        // 当前播放时长
        mCurrentTime = view.findViewById(R.id.mediacontroller_time_current);
    }

    // 继续播放
    protected void start() {
        // Resumes only when a player exists, is prepared and is paused; otherwise this call does
        // nothing.
        if (mVideoView != null && mVideoView.isPrePared() && mVideoView.isPaused()) {
            mVideoView.start();
            mVideoView.manualPause(false);
            mPauseButton.setImageResource(R.drawable.nemediacontroller_play);
            mPaused = false;
            mHandler.removeMessages(SHOW_PROGRESS);
            // The progress loop restarts after 500 ms.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 500);
        }
    }

    /**
     * Returns the current position in ms so the handler can align its next tick; it returns 0
     * without touching the UI while dragging or when there is no player.
     */
    private long setProgress() {
        if (mVideoView == null || mDragging) {
            return 0;
        }
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = mVideoView.getBufferPercentage();
            // The buffer percentage is scaled to the 0–1000 range; 40 becomes 400.
            mProgress.setSecondaryProgress(percent * 10);
        }
        mDuration = duration;
        // Shows a placeholder until a positive duration is known.
        if (mEndTime != null && mDuration > 0) {
            mEndTime.setText(stringForTime(mDuration));
        } else {
            mEndTime.setText("--:--:--");
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(stringForTime(position));
        }
        return position;
    }

    /**
     * Runs a self-rescheduling loop that each tick reschedules for the next whole second of
     * playback. At pos 12345 the delay is 1000 - 345 = 655 ms, so the next update lands at 13000.
     * Rescheduling stops while dragging or while the controller is hidden.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    long pos = setProgress();
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    /**
     * The pending delayed seek; it is kept so the next bar movement can cancel it.
     */
    private Runnable lastRunnable;

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stops the loop so ticks do not move the thumb under the user's finger.
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // A live stream ignores bar movement, and so do programmatic changes from setProgress.
            if (mVideoView.getMediaType().equals("livestream")) {
                return;
            }
            if (!fromUser) {
                return;
            }
            // With mDuration 120000 and progress 250, the new position is 120000 * 250 / 1000 =
            // 30000 ms.
            final long newposition = mDuration * progress / 1000L;
            String time = stringForTime(newposition);
            // Only the latest position is sought: each change cancels the previous pending seek
            // and reschedules it 270 ms later. The time label updates at once.
            mHandler.removeCallbacks(lastRunnable);
            lastRunnable = new Runnable() {
                @Override
                public void run() {
                    mVideoView.seekTo(newposition);
                }
            };
            mHandler.postDelayed(lastRunnable, 270);
            if (mCurrentTime != null) {
                mCurrentTime.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // For a live stream, releasing the thumb snaps the bar back to 0.
            if (mVideoView.getMediaType().equals("livestream")) {
                mProgress.setProgress(0);
                return;
            }
            // Seeks directly to the released position, clears mDragging and resumes the loop one
            // second later.
            long position = mDuration * bar.getProgress() / 1000L;
            mVideoView.seekTo(position);
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Chooses between pause and start from the player's actual playing state, not from
            // mPaused.
            if (mVideoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    };

    private void pause() {
        // Does nothing before the player is prepared. Afterwards it pauses, marks a manual pause,
        // swaps the icon, sets mPaused and stops the loop.
        if (mVideoView != null && mVideoView.isPrePared()) {
            mVideoView.pause();
            mVideoView.manualPause(true);
            mPauseButton.setImageResource(R.drawable.nemediacontroller_pause);
            mPaused = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }
    }

    private static String stringForTime(long timeMs) {
        // Rounds to the nearest second: 3725400 ms becomes 3725 s, which formats as 01:02:05.
        // Hours are not wrapped, so 100 hours prints as 100.
        int totalSeconds = (int) (timeMs / 1000.0 + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes,
                seconds).toString();
    }

    /**
     * Registered only in on-demand mode; its callback is empty, so the end of a video changes
     * nothing here.
     */
    private class VideoCompletionListener implements NELivePlayer.OnCompletionListener {
        @Override
        public void onCompletion(NELivePlayer neLivePlayer) {
        }
    }

    @Override
    public void onPrepared(NELivePlayer neLivePlayer) {
        // Hides the buffering prompt once the source is ready.
        mBufferingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
        // Also hides the buffering prompt when an error occurs.
        mBufferingView.setVisibility(View.GONE);
        return false;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Works only once the player is prepared. Each click flips mIsScreenPortrait and the
            // requested orientation. The flag is also read the next time full screen is entered.
            case R.id.livingroom_rotate_iv:
                if (mVideoView != null && mVideoView.isPrePared()) {
                    if (mIsScreenPortrait) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mVideoView.setVideoScalingMode(1);
                        mIsScreenPortrait = false;
                    } else {
                        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        mVideoView.setVideoScalingMode(1);
                        mIsScreenPortrait = true;
                    }
                }
                break;
            case R.id.rightIv:
                // Shares with type 21 and the meeting id from the launching intent.
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", 21);
                map.put("id", getIntent().getIntExtra("KEY_ID", 0));
                ShareUtils.getInstance().share(mContext, map);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back replays the full-screen button's click to return to the embedded
        // layout, instead of closing the activity.
        if (mFullScreenMode) {
            mSetPlayerScaleButton.performClick();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and clears the field, so any later start or pause call hits the null
        // check.
        if (mVideoView != null) {
            mVideoView.release_resource();
            mVideoView = null;
        }
        if (mHandler != null) {
            // Drops pending progress ticks and delayed seeks so none run after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
