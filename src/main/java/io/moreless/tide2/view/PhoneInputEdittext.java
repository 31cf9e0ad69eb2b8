/*
 * A ConstraintLayout that inflates its own phone-input layout into itself and restyles the line
 * beneath the text field on focus changes. When the field is focused the line takes the TideRed
 * colour and the focus height; when it is not, it takes the normal colour and height. showError
 * and clearError set or empty the error text and toggle its visibility. Child views are looked up
 * through a per-instance id cache.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ViewKt;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneInputEdittext extends ConstraintLayout {
    private HashMap viewCache;

    public PhoneInputEdittext(Context context, AttributeSet attrs)  {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Children are inflated here, so they already exist when onFinishInflate runs; that
        // callback only comes when this layout is itself inflated from XML, so a view built in
        // code gets no focus listener.
        LayoutInflater.from(context).inflate(io.moreless.tide2.R.layout.view_phone_input, (ViewGroup) this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextInputEditText phoneEdt = (TextInputEditText)this.findCachedView(R.id.phoneEdt);
        OnFocusChangeListener focusListener = (OnFocusChangeListener) (new OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean hasFocus) {
                View bottomLine = PhoneInputEdittext.this.findCachedView(R.id.bottomLine);
                Intrinsics.checkExpressionValueIsNotNull(bottomLine, "bottomLine");
                // The same params object is edited in both branches and then set back below,
                // because changing its height alone does not re-apply it to the view.
                ViewGroup.LayoutParams layoutParams = bottomLine.getLayoutParams();
                if(hasFocus) {
                    PhoneInputEdittext.this.findCachedView(R.id.bottomLine).setBackgroundColor(
                            ContextCompat.getColor(PhoneInputEdittext.this.getContext(), R.color.TideRed)
                    );

                    layoutParams.height = PhoneInputEdittext.this.getResources().getDimensionPixelSize(
                            R.dimen.height_edittext_bottom_line_focus
                    );
                } else {
                    layoutParams.height = PhoneInputEdittext.this.getResources().getDimensionPixelSize(
                            R.dimen.height_edittext_bottom_line_normal
                    );

                    PhoneInputEdittext.this.findCachedView(R.id.bottomLine).setBackgroundColor(
                            ContextCompat.getColor(PhoneInputEdittext.this.getContext(), R.color.edittext_notmal)
                    );
                }

                View line = PhoneInputEdittext.this.findCachedView(R.id.bottomLine);
                Intrinsics.checkExpressionValueIsNotNull(line, "bottomLine");
                line.setLayoutParams(layoutParams);
            }
        });
        phoneEdt.setOnFocusChangeListener(focusListener);

    }

    public final void showError( String error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        TextView errorTv = (TextView)this.findCachedView(R.id.errorTv);
        Intrinsics.checkExpressionValueIsNotNull(errorTv, "errorTv");
        errorTv.setText((CharSequence)error);
        errorTv = (TextView)this.findCachedView(R.id.errorTv);
        Intrinsics.checkExpressionValueIsNotNull(errorTv, "errorTv");
        // Passes true to ViewKt.setVisibilityIf after the text is set; clearError empties the text
        // and passes false.
        ViewKt.setVisibilityIf((View)errorTv, true);
    }

    public final void clearError() {
        TextView errorTv = (TextView)this.findCachedView(R.id.errorTv);
        Intrinsics.checkExpressionValueIsNotNull(errorTv, "errorTv");
        errorTv.setText((CharSequence)"");
        errorTv = (TextView)this.findCachedView(R.id.errorTv);
        Intrinsics.checkExpressionValueIsNotNull(errorTv, "errorTv");
        ViewKt.setVisibilityIf((View)errorTv, false);
    }

    /**
     * Caches lookups by id for the life of this view. A miss calls findViewById, and a null result
     * is stored but still counts as a miss, so an absent id is searched again on every call.
     */
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
