/*
 * Builds each page on demand in instantiateItem as a centre-cropped ImageView, lets the subclass
 * fill it through loadImage with that position's list item, and returns the view itself as the
 * page key. That is why isViewFromObject compares by identity and destroyItem can cast the key
 * back to a View. The list is kept as passed in, not copied.
 */
package com.pelmeto.liao.wiget.swipeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of an AutoViewPager: one ImageView per item, filled by loadImage; a tap on a page goes to
 * the OnAutoViewPagerItemClickListener with the page's position and item.
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    /**
     * May be null, in which case getCount is 0; instantiateItem calls get on it, which only
     * happens while the count is positive.
     */
    private final List<T> mDatas;
    /**
     * May be null, and then taps do nothing; it is read at tap time, so a listener set after pages
     * exist still gets their taps.
     */
    private OnAutoViewPagerItemClickListener<T> mListener;

    public BaseViewPagerAdapter(Context context, List<T> list) {
        mContext = context;
        mDatas = list;
    }

    public void setListener(OnAutoViewPagerItemClickListener<T> listener) {
        mListener = listener;
    }

    public abstract void loadImage(ImageView imageView, int position, T t);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Held in a final together with position, so a tap reports the item the page was built
        // with.
        final T item = mDatas.get(position);
        loadImage(imageView, position, item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    public interface OnAutoViewPagerItemClickListener<T> {
        void onItemClick(int position, T t);
    }
}
