/*
 * Shows a three-page intro guide on first use and reports once to its GuideListener. If the
 * preference says the app was used before, it reports at once with false. Otherwise it sets that
 * preference, fills the pager, and reports true when the last page is tapped.
 */
package com.fentadex.logistics.splash;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.pagerindicator.CirclePageIndicator;
import com.fentadex.logistics.model.AppPreferences;

public class SplashGuideFragment extends Fragment {

    /**
     * Pages appear in this order, and tapping the last one finishes the guide.
     */
    private GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(
            R.drawable.img_guide_one,
            R.drawable.img_guide_two,
            R.drawable.img_guide_three
    );

    private GuideListener listener;
    private boolean finished = false; // 是否回调过 listener
    private boolean guideShownNow = false; //是否展示了引导页
    private GuideClickListener clickListener = new GuideClickListener();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preference is set as soon as the guide is first displayed, so leaving before the
        // last page still skips the guide next time.
        if (AppPreferences.isBeenUsedV400()) {
            notifyFinish();
        } else {
            guideShownNow = true;
            AppPreferences.markBeenUsedV400();
            ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
            pager.setAdapter(pagerAdapter);
            CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            indicator.setViewPager(pager);
        }
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * The finished flag allows at most one callback, even with repeated taps on the last page.
     */
    private void notifyFinish() {
        if (!finished) {
            finished = true;
            if (listener != null) {
                listener.onGuideResult(this, guideShownNow);
            }
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {
        private int[] imageResIds;

        public GuidePagerAdapter(int... imageResIds) {
            this.imageResIds = imageResIds;
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the drawable of a page being removed before detaching its view.
            if (object instanceof ImageView) {
                ((ImageView) object).setImageDrawable(null);
            }
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView tagged with its index, which the click listener reads
            // to detect the last page.
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundColor(Color.WHITE);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(imageResIds[position]);
            imageView.setTag(position);
            imageView.setOnClickListener(clickListener);
            container.addView(imageView);
            return imageView;
        }
    }

    private class GuideClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Integer position = (Integer) view.getTag();
            // With 3 pages, only the page tagged 2 finishes the guide; taps on 0 or 1 do nothing.
            if (position == pagerAdapter.getCount() - 1) {
                notifyFinish();
            }
        }
    }

    /**
     * guideShown is true only when this fragment displayed the pages itself.
     */
    public interface GuideListener {
        void onGuideResult(SplashGuideFragment adFragment, boolean guideShown);
    }
}
