/*
 * Builds a vertical title block by inflating view_login_title into itself and filling its title
 * and subtitle text views from the AccountTitleView styleable attributes at construction. Later
 * updates go through setTile and setSubTitle, and every lookup of the two text views goes through
 * findCachedView, which stores findViewById results in a map it creates on first use.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ViewKt;

import java.util.HashMap;

public final class AccountTitleView extends LinearLayout {

    private final AttributeSet attrs;

    public AccountTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_login_title, this);
        if (context != null) {
            // Index 1 of the styleable supplies the title and index 0 the subtitle; the array is
            // recycled as soon as both strings are read.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AccountTitleView);
            String title = arr.getString(1);
            String subTitle = arr.getString(0);
            arr.recycle();
            TextView titleTv = (TextView) findCachedView(R.id.labelTitleTv);
            titleTv.setText(title);
            TextView subTitleTv = (TextView) findCachedView(R.id.labelSubtitleTv);
            // Also true when the attribute is missing, since getString then gives null; in that
            // case the subtitle view gets no text.
            if (TextUtils.isEmpty(subTitle)) {
                // mask 2: the int argument takes its default value
                ViewKt.setVisibilityIf(subTitleTv, false);
            } else {
                subTitleTv.setText(subTitle);
            }
        }
    }

    public final AttributeSet getAttrs() {
        return attrs;
    }

    public final void setTile(String title) {
        TextView titleTv = (TextView) findCachedView(R.id.labelTitleTv);
        titleTv.setText(title);
    }

    public final void setSubTitle(String subTitle) {
        // A null or empty subtitle is ignored, so the current text and visibility of the subtitle
        // view stay as they were.
        if (!TextUtils.isEmpty(subTitle)) {
            TextView subTitleTv = (TextView) findCachedView(R.id.labelSubtitleTv);
            ViewKt.setVisibilityIf(subTitleTv, true);
            subTitleTv.setText(subTitle);
        }
    }


    private HashMap viewCache;

    // Caches findViewById results by id.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null result is stored too, so an id with no view is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
