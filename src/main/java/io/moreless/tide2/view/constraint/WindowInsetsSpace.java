/*
 * Sizes an otherwise empty view to match one edge of the window's system insets, or the top
 * display cutout, so other views can be laid out against it. The constructor registers a listener
 * that routes every inset dispatch to applyWindowInsets on API 21 and up; older devices take the
 * same path through fitSystemWindows instead. Both paths write the measured inset into the layout
 * params and reassign them through setLayoutParams. That call has LayoutHelper stretch the other
 * dimension and pin the view to the matching parent edge, then updateVisibility shows or hides it.
 * The inset code in windowInset selects the edge throughout, and insetWidth/insetHeight record the
 * last applied size.
 */
package io.moreless.tide2.view.constraint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.DisplayCutoutCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import io.moreless.tide2.R;
import io.moreless.tide2.util.DimensionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Empty view that takes the size of the window inset selected by {@code windowInset}
 * and hides itself while it has no size, if {@code hideIfNoSize} is set.
 * <p/>
 * Inset values: {@code 1} and {@code 17} top, {@code 2} and {@code 18} bottom,
 * {@code 3} left, {@code 4} right, {@code 33} display cutout.
 */
public final class WindowInsetsSpace extends View {
    /**
     * Reads the inset code and the hide flag from XML, then hooks inset dispatch to
     * applyWindowInsets so every pass, including those requested by setWindowInset and
     * onAttachedToWindow, resizes the view.
     */
    public WindowInsetsSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WindowInsetsSpace);
        setWindowInset(a.getInt(1, 0));
        hideIfNoSize = a.getBoolean(0, true);
        a.recycle();
        // setWindowInset above already requested insets before this listener exists, but
        // onAttachedToWindow asks again once attached, so the first real dispatch still reaches
        // applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return applyWindowInsets(insets);
            }
        });
    }

    public WindowInsetsSpace(Context context) {
        this(context, null);
    }

    /**
     * Stateless and shared through the static helper field; it only rewrites layout params and
     * never touches the view itself.
     */
    public static final class LayoutHelper {
        private LayoutHelper() {
        }

        /**
         * Makes the dimension along the edge fill the parent, then attaches the view to that edge
         * with rules for the parent's layout type. Example: code 2 gives width MATCH_PARENT, and
         * with ConstraintLayout params, bottomToBottom set to the parent. Code 33 changes neither
         * size, because applyWindowInsets sets both from the cutout rectangle.
         */
        public final void applyInset(ViewGroup.LayoutParams $receiver, int inset) {
            switch (inset) {
                case 1:
                case 2:
                case 17:
                case 18:
                    $receiver.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    break;
                case 3:
                case 4:
                    $receiver.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    break;
                case 33:
                    break;
                default:
                    throw new AssertionError();
            }

            // Params of any other layout type get only the size change above and no positioning.
            if ($receiver instanceof ConstraintLayout.LayoutParams) {
                applyConstraintParams((ConstraintLayout.LayoutParams) $receiver, inset);
            } else if ($receiver instanceof RelativeLayout.LayoutParams) {
                applyRelativeRule((RelativeLayout.LayoutParams) $receiver, inset);
            } else if ($receiver instanceof FrameLayout.LayoutParams) {
                applyFrameGravity((FrameLayout.LayoutParams) $receiver, inset);
            }
        }

        /**
         * 0 is ConstraintLayout's parent id. Code 33 falls through, so a cutout space is
         * constrained to both the parent's left and top, which the margins set in
         * applyWindowInsets then offset from.
         */
        private void applyConstraintParams(ConstraintLayout.LayoutParams lp,
                                           int inset) {
            switch (inset) {
                case 33:
                    lp.leftToLeft = 0;
                    // fall through
                case 1:
                case 17:
                    lp.topToTop = 0;
                    break;
                case 2:
                case 18:
                    lp.bottomToBottom = 0;
                    break;
                case 3:
                    lp.leftToLeft = 0;
                    break;
                case 4:
                    lp.rightToRight = 0;
                    break;
                default:
                    throw new IllegalArgumentException("Window inset " + inset + " not recognized");
            }
        }

        /**
         * Same edge mapping as applyConstraintParams, expressed as RelativeLayout parent-alignment
         * rules; code 33 again falls through to add both left and top alignment.
         */
        private void applyRelativeRule(RelativeLayout.LayoutParams lp,
                                       int inset) {
            switch (inset) {
                case 33:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                    // fall through
                case 1:
                case 17:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    break;
                case 2:
                case 18:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                    break;
                case 3:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                    break;
                case 4:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                    break;
                default:
                    throw new IllegalArgumentException("Window inset " + inset + " not recognized");
            }
        }

        /**
         * Each case assigns gravity outright instead of combining flags, so whatever gravity the
         * params carried before is replaced.
         */
        @SuppressLint("RtlHardcoded")
        private void applyFrameGravity(FrameLayout.LayoutParams lp,
                                       int inset) {
            switch (inset) {
                case 33:
                    lp.gravity = Gravity.TOP;
                    lp.gravity = Gravity.LEFT;
                    break;
                case 1:
                case 17:
                    lp.gravity = Gravity.TOP;
                    break;
                case 2:
                case 18:
                    lp.gravity = Gravity.BOTTOM;
                    break;
                case 3:
                    lp.gravity = Gravity.LEFT;
                    break;
                case 4:
                    lp.gravity = Gravity.RIGHT;
                    break;
                default:
                    throw new IllegalArgumentException("Window inset " + inset + " not recognized");
            }
        }

        /**
         * Treats both WRAP_CONTENT and 0 as "no size"; MATCH_PARENT (-1) and any positive pixel
         * size count as set.
         */
        private boolean isUnsetSize(int size) {
            return size == ViewGroup.LayoutParams.WRAP_CONTENT || size == 0;
        }
    }

    /**
     * Single shared instance used by setLayoutParams and updateVisibility.
     */
    public static final LayoutHelper helper = new LayoutHelper();

    private int windowInset;
    private boolean hideIfNoSize = true;

    /**
     * Last applied inset size in pixels; the dimension that does not follow the inset is reset to
     * 0 on each pass.
     */
    private int insetWidth;
    private int insetHeight;

    private void setInsetWidth(int insetWidth) {
        this.insetWidth = insetWidth;
    }

    public int getInsetWidth() {
        return insetWidth;
    }

    private void setInsetHeight(int insetHeight) {
        this.insetHeight = insetHeight;
    }

    public int getInsetHeight() {
        return insetHeight;
    }

    public int getWindowInset() {
        return windowInset;
    }

    /**
     * Changing the edge triggers a fresh inset pass so the size is recomputed. Pre-21 devices use
     * the older request, which leads to fitSystemWindows.
     */
    public void setWindowInset(int windowInset) {
        this.windowInset = windowInset;
        if (Build.VERSION.SDK_INT < 21) {
            requestFitSystemWindows();
        } else {
            ViewCompat.requestApplyInsets(this);
        }
    }

    public boolean getHideIfNoSize() {
        return hideIfNoSize;
    }

    public void setHideIfNoSize(boolean hideIfNoSize) {
        this.hideIfNoSize = hideIfNoSize;
    }

    /**
     * A WRAP_CONTENT dimension measures as 0 regardless of the parent's spec. This keeps the view
     * from taking space before an inset pass has written a real size into its params.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = 0;
        }
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = 0;
        }
        setMeasuredDimension(width, height);
    }


    /**
     * On API 21 and up the system passes insets to the listener registered in the constructor, so
     * this override only acts on older devices.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.fitSystemWindows(insets);
        }
        // The Rect carries no separate stable insets, so stable codes 17 and 18 reuse the plain
        // top and bottom values here.
        switch (windowInset) {
            case 1:
            case 17:
                runOnLayoutParams(lp -> {
                    lp.height = insets.top;
                    setInsetHeight(insets.top);
                    setInsetWidth(0);
                    return Unit.INSTANCE;
                });
                break;
            case 2:
            case 18:
                runOnLayoutParams(lp -> {
                    lp.height = insets.bottom;
                    setInsetHeight(insets.bottom);
                    setInsetWidth(0);
                    return Unit.INSTANCE;
                });
                break;
            case 3:
                runOnLayoutParams(lp -> {
                    lp.width = insets.left;
                    setInsetWidth(insets.left);
                    setInsetHeight(0);
                    return Unit.INSTANCE;
                });
                break;
            case 4:
                runOnLayoutParams(lp -> {
                    lp.width = insets.right;
                    setInsetWidth(insets.right);
                    setInsetHeight(0);
                    return Unit.INSTANCE;
                });
                break;
            default:
                throw new AssertionError();
        }
        // Runs after runOnLayoutParams so visibility reflects the size just written.
        updateVisibility();
        return super.fitSystemWindows(insets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a new inset pass on every attach, since the view may have missed earlier
        // dispatches while detached.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Any params assigned from outside, such as from XML inflation or code, get the edge
        // sizing and positioning for the current inset before the parent sees them.
        if (params != null) {
            helper.applyInset(params, windowInset);
        }
        super.setLayoutParams(params);
        updateVisibility();
    }

    /**
     * Picks the inset value for the selected edge, writes it into the params as pixels, and
     * records it. It returns the insets unchanged so they still reach other listeners and
     * children.
     */
    private WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        switch (windowInset) {
            case 1:
                runOnLayoutParams(lp -> {
                    int size;
                    // The layout editor supplies no real insets, so placeholder sizes from
                    // computeInsetSize stand in.
                    if (isInEditMode()) {
                        size = computeInsetSize(1);
                    } else {
                        size = insets.getSystemWindowInsetTop();
                    }
                    lp.height = size;
                    setInsetHeight(size);
                    setInsetWidth(0);
                    return Unit.INSTANCE;
                });
                break;
            case 2:
                runOnLayoutParams(lp -> {
                    int size;
                    if (isInEditMode()) {
                        size = computeInsetSize(2);
                    } else {
                        size = insets.getSystemWindowInsetBottom();
                    }
                    lp.height = size;
                    setInsetHeight(size);
                    setInsetWidth(0);
                    return Unit.INSTANCE;
                });
                break;
            case 3:
                runOnLayoutParams(lp -> {
                    int size;
                    if (isInEditMode()) {
                        size = computeInsetSize(3);
                    } else {
                        size = insets.getSystemWindowInsetLeft();
                    }
                    lp.width = size;
                    setInsetWidth(size);
                    setInsetHeight(0);
                    return Unit.INSTANCE;
                });
                break;
            case 4:
                runOnLayoutParams(lp -> {
                    int size;
                    if (isInEditMode()) {
                        size = computeInsetSize(4);
                    } else {
                        size = insets.getSystemWindowInsetRight();
                    }
                    lp.width = size;
                    setInsetWidth(size);
                    setInsetHeight(0);
                    return Unit.INSTANCE;
                });
                break;
            case 17:
                runOnLayoutParams(lp -> {
                    int size;
                    if (isInEditMode()) {
                        size = computeInsetSize(17);
                    } else {
                        // Stable insets stay the same while system bars are temporarily hidden,
                        // unlike the system window insets used for codes 1 and 2.
                        size = insets.getStableInsetTop();
                    }
                    lp.height = size;
                    setInsetHeight(size);
                    setInsetWidth(0);
                    return Unit.INSTANCE;
                });
                break;
            case 18:
                runOnLayoutParams(lp -> {
                    int size;
                    if (isInEditMode()) {
                        size = computeInsetSize(18);
                    } else {
                        size = insets.getStableInsetBottom();
                    }
                    lp.height = size;
                    setInsetHeight(size);
                    setInsetWidth(0);
                    return Unit.INSTANCE;
                });
                break;
            case 33:
                runOnLayoutParams(lp -> {
                    // Positioning a cutout needs margins; with other params the view is left as it
                    // is.
                    if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
                        return Unit.INSTANCE;
                    }
                    DisplayCutoutCompat stable = insets.getDisplayCutout();
                    Rect frame = null;
                    if (stable != null) {
                        List<Rect> rects = stable.getBoundingRects();
                        if (rects != null) {
                            // First cutout area touching the top edge
                            for (Rect rect : rects) {
                                // The scan picks only a cutout that starts at the top edge and has
                                // height; a side or bottom cutout is ignored.
                                if (rect.top == 0 && rect.bottom > 0) {
                                    frame = rect;
                                    break;
                                }
                            }
                        }
                    }
                    // Collapses to zero size, which updateVisibility treats as unset, when there
                    // is no cutout, no top safe inset, or no top-edge rectangle.
                    if (stable == null || stable.getSafeInsetTop() <= 0 || frame == null) {
                        lp.width = 0;
                        lp.height = 0;
                        ((ViewGroup.MarginLayoutParams) lp).leftMargin = 0;
                        ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
                        setInsetWidth(0);
                        setInsetHeight(0);
                    } else {
                        // Example: a bounding rect of (400, 0, 680, 80) gives width 280, height
                        // 80, leftMargin 400 and topMargin 0, so the view covers exactly the
                        // notch.
                        lp.width = frame.width();
                        lp.height = frame.height();
                        ((ViewGroup.MarginLayoutParams) lp).leftMargin = frame.left;
                        ((ViewGroup.MarginLayoutParams) lp).topMargin = frame.top;
                        setInsetWidth(lp.width);
                        setInsetHeight(lp.height);
                    }
                    return Unit.INSTANCE;
                });
                break;
            default:
                throw new AssertionError();
        }
        updateVisibility();
        return insets;
    }

    // Placeholder sizes shown in the layout editor
    private int computeInsetSize(int windowInset) {
        // Only top, bottom and right have placeholders: top is 25dp, bottom 48dp in portrait only,
        // right 48dp in landscape only. Every other case stays 0, so in the editor such a view
        // reads as unset and may be hidden.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int size = 0;
        switch (windowInset) {
            case 1:
            case 17:
                size = (int) DimensionsKt.dipToPx(getResources(), 25.0F);
                break;
            case 2:
            case 18:
                if (!isLandscape) {
                    size = (int) DimensionsKt.dipToPx(getResources(), 48.0F);
                }
                break;
            case 4:
                if (isLandscape) {
                    size = (int) DimensionsKt.dipToPx(getResources(), 48.0F);
                }
                break;
        }
        return size;
    }

    /**
     * Lets each inset case edit the current params in place.
     */
    private void runOnLayoutParams(Function1<? super ViewGroup.LayoutParams, Unit> action) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            action.invoke(lp);
        }
        // Reassigning the params, even unchanged, forces a new layout and reruns applyInset
        // through the setLayoutParams override.
        setLayoutParams(lp);
    }

    // Hides the view while its width or height is unset
    private void updateVisibility() {
        // With hiding turned off the view keeps whatever visibility was set elsewhere, even at
        // zero size.
        if (!hideIfNoSize) {
            return;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Example: a top inset with width MATCH_PARENT and height 0 is unset and becomes GONE;
            // with height 72 it becomes VISIBLE.
            boolean unset = helper.isUnsetSize(lp.width) || helper.isUnsetSize(lp.height);
            setVisibility(unset ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Leaves out the superclass call, so the view paints nothing, though View's own background
     * drawing is separate from onDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing
    }
}
