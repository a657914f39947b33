/*
 * ViewPager adapter for banners. Each instantiated page is a new full-size ImageView whose image
 * Glide loads from the banner's URL and whose click reports the banner to the listener.
 * destroyItem removes that view again.
 */
package com.jalmelio.user.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jalmelio.user.app.model.domain.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless banner pager: with banners it reports Integer.MAX_VALUE pages and maps each position
 * back to a banner by modulo.
 */
public class LooperPagerAdapter extends PagerAdapter {

    private List<Banner> mData = new ArrayList<>();
    private OnLooperPageItemClickListener mItemClickListener = null;

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 banners, position 7 gives 7 % 3 = 1, the second banner. An empty list would
        // divide by zero here, but getCount reports 0 pages in that case.
        int realPosition = position % mData.size();
        final Banner banner = mData.get(realPosition);
        ImageView iv = new ImageView(container.getContext());
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(container.getContext()).load(banner.getImageUrl()).into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onLooperItemClick(banner);
                }
            }
        });
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let swiping go on almost without end. An empty list reports 0
        // pages, so instantiateItem is never called for it.
        return mData.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    /**
     * Pages are rebuilt on every setData, so a new banner list replaces the pages already shown.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the ImageViews themselves, so an identity comparison is enough.
        return view == object;
    }

    /**
     * The real banner count, which getCount no longer gives.
     */
    public int getDataSize() {
        return mData.size();
    }

    /**
     * Copies the given list, so later changes the caller makes to its list do not reach the pager.
     */
    public void setData(List<Banner> banners) {
        mData.clear();
        mData.addAll(banners);
        notifyDataSetChanged();
    }

    public void setOnLooperPageItemClickListener(OnLooperPageItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnLooperPageItemClickListener {
        void onLooperItemClick(Banner item);
    }
}
