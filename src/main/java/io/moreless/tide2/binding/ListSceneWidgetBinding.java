/*
 * Gives typed access to the views of the preference_widget_list_scene layout: close and action
 * image buttons, a progress indicator, a radio button and their FrameLayout container. It also
 * holds five bound variables: a download event, checked and enabled flags, a SceneActions callback
 * and a Scene model. A view is attached through bind. ListSceneWidgetBindingImpl implements the
 * abstract setters and turns these values into visibility, progress and click handling.
 */
package io.moreless.tide2.binding;

import io.moreless.tide2.model.Scene;
import io.moreless.tide2.event.SceneDownloadEvent;
import io.moreless.tide2.preference.scene.ListScenePreference;

public abstract class ListSceneWidgetBinding extends android.databinding.ViewDataBinding {
    public final android.support.v7.widget.AppCompatImageButton closeButton;
    public final io.moreless.tide2.view.ProgressIndicator progress;
    public final android.widget.FrameLayout container;
    public final android.widget.RadioButton radio;
    public final android.support.v7.widget.AppCompatImageButton actionButton;
    /**
     * Download event for the scene. When it is null, the subclass gives the progress indicator a
     * null state and 0.0 progress.
     */
    protected SceneDownloadEvent mState;
    protected boolean mCheckedFlag;
    protected boolean mEnabledFlag;
    /**
     * Receives clicks: the subclass calls showUnlockGuide or download on it with mModel, and does
     * nothing while it is null.
     */
    protected ListScenePreference.SceneActions mScene;
    protected Scene mModel;

    protected ListSceneWidgetBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.support.v7.widget.AppCompatImageButton closeButton
        , io.moreless.tide2.view.ProgressIndicator progress
        , android.widget.FrameLayout container
        , android.widget.RadioButton radio
        , android.support.v7.widget.AppCompatImageButton actionButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.progress = progress;
        this.container = container;
        this.radio = radio;
        this.actionButton = actionButton;
    }
    public abstract void setState(SceneDownloadEvent State);
    public abstract void setCheckedFlag(boolean CheckedFlag);
    public abstract void setEnabledFlag(boolean EnabledFlag);
    public abstract void setScene(ListScenePreference.SceneActions Scene);
    public abstract void setModel(Scene Model);
    public static ListSceneWidgetBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListSceneWidgetBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Casts the binding that ViewDataBinding.bind creates for the preference_widget_list_scene
        // layout. The one-argument overload uses DataBindingUtil's default component.
        return (ListSceneWidgetBinding) bind(bindingComponent, view, io.moreless.tide2.R.layout.preference_widget_list_scene);
    }
}
