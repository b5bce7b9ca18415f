/*
 * A RecyclerView scroll listener that pauses and resumes Universal Image Loader by scroll state.
 * Dragging pauses when pauseOnScroll is set, settling after a fling pauses when pauseOnFling is
 * set, and the idle state always resumes, so a pause lasts only until the list stops. Every event
 * is then forwarded to an optional second listener.
 */
package com.pelmeto.liao.utils;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses Universal Image Loader while a RecyclerView is dragged or flung (as chosen) and resumes
 * it when the list settles. Scroll events are passed on to an optional second listener.
 */
public class NewPauseOnScrollListener extends RecyclerView.OnScrollListener {

    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    /**
     * Null when the three-argument constructor is used, which turns forwarding off.
     */
    private final RecyclerView.OnScrollListener externalListener;

    public NewPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageLoader, pauseOnScroll, pauseOnFling, null);
    }

    public NewPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                    RecyclerView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Resumes regardless of the two flags.
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
        // Forwarded after the loader has been paused or resumed, so the outside listener sees the
        // loader already in its new state.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (externalListener != null) {
            externalListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
