// Stand-in for Duolingo's RtlViewPager (com.duolingo.open.rtlviewpager, not served here). A
// ViewPager whose pages run from right to left when its layout direction is right-to-left: page 0
// is then the rightmost one. The app's adapter, current item and page listeners keep their own
// (logical) positions; the pager shows them in reverse order underneath, and shows them again in
// the other order when the layout direction changes.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class RtlViewPager extends ViewPager {
    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();
    private ReversingAdapter reversingAdapter;
    private boolean rtl;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        boolean nowRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        if (nowRtl == rtl) {
            return;
        }
        int item = getCurrentItem();
        rtl = nowRtl;
        if (reversingAdapter != null) {
            super.setAdapter(reversingAdapter);
            super.setCurrentItem(reverse(item), false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (reversingAdapter != null) {
            reversingAdapter.detach();
        }
        reversingAdapter = adapter == null ? null : new ReversingAdapter(adapter);
        super.setAdapter(reversingAdapter);
        if (reversingAdapter != null) {
            super.setCurrentItem(reverse(0), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return reversingAdapter == null ? null : reversingAdapter.delegate;
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(reverse(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = new ReversingListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    // Logical position to shown position and back: the same mapping both ways.
    private int reverse(int position) {
        if (!rtl || reversingAdapter == null) {
            return position;
        }
        return Math.max(0, reversingAdapter.count - 1 - position);
    }

    private final class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!rtl || reversingAdapter == null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            } else if (positionOffset == 0f) {
                listener.onPageScrolled(reverse(position), 0f, 0);
            } else {
                // Between shown pages p and p + 1 lies logical page reverse(p + 1), then reverse(p).
                int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
                listener.onPageScrolled(reverse(position + 1), 1f - positionOffset, pageWidth - positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private final class ReversingAdapter extends PagerAdapter {
        final PagerAdapter delegate;
        // The delegate's page count as last seen, which the reversed positions are taken against.
        int count;
        private boolean recreatePages;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                int item = getCurrentItem();
                count = delegate.getCount();
                // Reversed positions all move when the count changes, so in RTL every page is
                // made again and the logical current item is shown again.
                recreatePages = rtl;
                notifyDataSetChanged();
                recreatePages = false;
                if (rtl) {
                    RtlViewPager.super.setCurrentItem(reverse(Math.min(item, Math.max(0, count - 1))), false);
                }
            }
        };

        ReversingAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
            this.count = delegate.getCount();
            delegate.registerDataSetObserver(observer);
        }

        void detach() {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            delegate.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return delegate.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            delegate.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            delegate.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return delegate.isViewFromObject(view, object);
        }

        @Override
        public Parcelable saveState() {
            return delegate.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            delegate.restoreState(state, loader);
        }

        @Override
        public int getItemPosition(Object object) {
            if (recreatePages) {
                return POSITION_NONE;
            }
            int position = delegate.getItemPosition(object);
            return position >= 0 ? reverse(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(reverse(position));
        }
    }
}
