// Stand-in for Tinkoff's ScrollingPagerIndicator (ru.tinkoff.scrollingpagerindicator; the version
// served, 1.2.1, is built on androidx, while the app's pagers are the support library's). A row of
// dots, one per page of the pager it is attached to; the dot of the page in view is drawn in the
// selected colour, and while a swipe moves between two pages the colour passes from one dot to the
// next. It follows the pager's page changes and its adapter's data changes.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per adapter page in a centred row; the pager listener and adapter observer only
 * update position, offset and count, then ask for a redraw or a new layout.
 */
public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;
    private final int spacing;
    private final int dotColor = Color.argb(0x80, 0xff, 0xff, 0xff);
    private final int selectedDotColor = Color.WHITE;

    private int dotCount;
    private int position;
    private float offset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private ViewPager pager;
    private PagerAdapter adapter;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {
            position = scrolledPosition;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int selected) {
            // During a swipe onPageScrolled keeps the dots in step; a jump without one moves here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                position = selected;
                offset = 0f;
                invalidate();
            }
        }
    };
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            readPager();
        }
    };

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to View: size 6dp, spacing 8dp and both colours are fixed, while the
     * library reads these from its spi_ styled attributes.
     */
    public ScrollingPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = Math.round(6 * density);
        spacing = Math.round(8 * density);
    }

    public void attachToPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
            if (adapter != null) {
                adapter.unregisterDataSetObserver(dataObserver);
            }
        }
        this.pager = pager;
        this.adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        pager.addOnPageChangeListener(pageListener);
        readPager();
    }

    private void readPager() {
        dotCount = adapter != null ? adapter.getCount() : 0;
        position = pager.getCurrentItem();
        offset = 0f;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dotCount * dotSize + Math.max(0, dotCount - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dotSize / 2f;
        float rowWidth = dotCount * dotSize + Math.max(0, dotCount - 1) * spacing;
        float startX = (getWidth() - rowWidth) / 2f + radius;
        float centerY = getHeight() / 2f;
        // Every page gets a full-size dot, whereas the library shows only spi_visibleDotCount dots
        // and shrinks those at the edges.
        for (int i = 0; i < dotCount; i++) {
            float selectedness;
            if (i == position) {
                selectedness = 1f - offset;
            } else if (i == position + 1) {
                selectedness = offset;
            } else {
                selectedness = 0f;
            }
            paint.setColor(blend(dotColor, selectedDotColor, selectedness));
            canvas.drawCircle(startX + i * (dotSize + spacing), centerY, radius, paint);
        }
    }

    private static int blend(int from, int to, float fraction) {
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
