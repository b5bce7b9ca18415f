/*
 * Stores a video source, player settings and a small prepared/playing state for a surface. Only
 * start leads to a callback: with a path set and no prepared state, it posts reportError, which
 * hides the buffer prompt and then calls the error listener. setVideoPath and release_resource
 * both clear mPrepared. release_resource also drops the listeners, so an error posted just before
 * finds no listener to call. Position, duration and buffer queries all return 0.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.netease.neliveplayer.NELivePlayer;

/**
 * 直播/点播视频视图。It keeps the source and the player settings it is given, but no player engine
 * exists here: asked to play, it never gets prepared and reports an error through the
 * OnErrorListener instead (what = -1), after hiding its buffering prompt. Positions and durations
 * stay 0.
 */
public class NESimpleVideoView extends SurfaceView {

    /** what of the error reported when a source cannot be played. */
    public static final int ERROR_NO_PLAYER = -1;

    private String mVideoPath;
    private String mMediaType;
    private View mBufferPrompt;
    private int mBufferStrategy;
    private boolean mHardwareDecoder;
    private boolean mPauseInBackground;
    private int mScalingMode;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mManualPaused;
    private NELivePlayer.OnPreparedListener mOnPreparedListener;
    private NELivePlayer.OnErrorListener mOnErrorListener;
    private NELivePlayer.OnCompletionListener mOnCompletionListener;

    public NESimpleVideoView(Context context) {
        super(context);
    }

    public NESimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBufferStrategy(int bufferStrategy) {
        mBufferStrategy = bufferStrategy;
    }

    public void setBufferPrompt(View bufferPrompt) {
        mBufferPrompt = bufferPrompt;
    }

    /**
     * "livestream" or "videoondemand".
     */
    public void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        mHardwareDecoder = hardwareDecoder;
    }

    public void setPauseInBackground(boolean pauseInBackground) {
        mPauseInBackground = pauseInBackground;
    }

    /**
     * A new source drops the prepared state, so the next start goes down the error-report path
     * again.
     */
    public void setVideoPath(String path) {
        mVideoPath = path;
        mPrepared = false;
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Plays a prepared source; an unprepared one is reported as an error (see the class note).
     */
    public void start() {
        // Already prepared: only the playing flag changes, and no listener is called.
        if (mPrepared) {
            mPlaying = true;
            return;
        }
        // With no path set, start does nothing and reports nothing.
        if (mVideoPath != null) {
            // Posting puts the report on the view's message queue, so the listener runs after
            // start has returned, not inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    reportError();
                }
            });
        }
    }

    private void reportError() {
        if (mBufferPrompt != null) {
            // The prompt is hidden even when no error listener is set.
            mBufferPrompt.setVisibility(View.GONE);
        }
        if (mOnErrorListener != null) {
            // The player argument is null, so a listener must not dereference its first parameter.
            // The extra code is 0.
            mOnErrorListener.onError(null, ERROR_NO_PLAYER, 0);
        }
    }

    /**
     * Only playing is cleared. The prepared state and the source stay as they were.
     */
    public void pause() {
        mPlaying = false;
    }

    /**
     * Marks a pause the user asked for, so that it is not undone on return to the foreground.
     */
    public void manualPause(boolean paused) {
        mManualPaused = paused;
    }

    /**
     * Paused needs both prepared and not playing. A view that has never been prepared reports
     * neither paused nor playing.
     */
    public boolean isPaused() {
        return mPrepared && !mPlaying;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isPrePared() {
        return mPrepared;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public void seekTo(long position) {
    }

    /**
     * Switches to another source from msec and tries to play it.
     */
    public void seekAndChangeUrl(long msec, String path) {
        // Goes through setVideoPath first so that start sees the prepared flag cleared.
        setVideoPath(path);
        start();
    }

    public void setVideoScalingMode(int mode) {
        mScalingMode = mode;
    }

    /**
     * Sizes the view to width x height; mode is the scaling mode to use.
     */
    public void setVideoViewSize(int width, int height, int mode) {
        mScalingMode = mode;
        // Before the view has layout params (not yet added to a parent), only the scaling mode is
        // stored and the size is dropped.
        if (getLayoutParams() != null) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            requestLayout();
        }
    }

    /**
     * Clears state, source and listeners, but keeps the buffer prompt and the media settings.
     */
    public void release_resource() {
        mPrepared = false;
        mPlaying = false;
        mVideoPath = null;
        mOnPreparedListener = null;
        mOnErrorListener = null;
        mOnCompletionListener = null;
    }
}
