/*
 * Preview page for the square layout: it inflates fragment_daily_note_preview_square, renders a
 * plain share image through ShareImageBuilder.renderPlainShareImage, and shows the saved file in
 * its own SimpleDraweeView. PreviewFragment drives it: loadPreview calls getProgressView and
 * generateImage, and setShareUri calls showPreview while a view exists. Found views are cached per
 * id in a map that is emptied when the view is destroyed.
 */
package io.moreless.tide2.activity.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.task.share.ShareImageBuilder;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;

public final class SquarePreviewFragment extends PreviewFragment {
    /**
     * Never assigned in this class, so it stays false and isClassic reports this page as
     * non-classic.
     */
    private boolean classic;
    private HashMap viewCache;

    @Override
    public boolean isClassic() {
        return this.classic;
    }

    @Override
    public View getProgressView() {
        ProgressBar progressBar = (ProgressBar) findCachedView(R.id.squarePreviewProgress);
        // Throws if the progress bar cannot be found, for example when called with no inflated
        // view.
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "squarePreviewProgress");
        return (View) progressBar;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_daily_note_preview_square, viewGroup, false);
    }

    @Override
    protected Promise<Bitmap, Exception> generateImage(boolean withQr) {
        ShareImageBuilder shareImageBuilder = ShareImageBuilder.INSTANCE;
        Context context = getContext();
        // getContext is null once detached; this throws NullPointerException instead of returning
        // a failed promise.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        return shareImageBuilder.renderPlainShareImage(context, getArgs());
    }

    @Override
    protected void showPreview(Uri uri) {
        // Reached only through setShareUri while the view exists, so the cached lookup has a root
        // to search.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findCachedView(R.id.squarePreview);
        simpleDraweeView.setImageURI(uri, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The base class already calls clearViewCache, which dispatches to this override, so the
        // map is emptied by the time this line runs.
        clearViewCache();
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Without a root view, null is returned and nothing is cached, so a call after inflation
        // still finds the view.
        view = getView();
        if (view != null) {
            view = view.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
            return view;
        }
        view = null;
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            // Keeps the map object itself, so findCachedView reuses it for the next view.
            this.viewCache.clear();
        }
    }
}
