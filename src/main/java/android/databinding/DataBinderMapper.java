package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * The data-binding library's mapper: DataBindingUtil asks it for the binding class of a layout,
 * and it asks the app's generated mapper, io.moreless.tide2.DataBinderMapperImpl (a subclass), which
 * maps every binding layout.
 */
public class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding reads it. */
    public static final int TARGET_MIN_SDK = 21;

    private final DataBinderMapper app;

    public DataBinderMapper() {
        this.app = getClass() == DataBinderMapper.class ? loadApp() : null;
    }

    private static DataBinderMapper loadApp() {
        try {
            return (DataBinderMapper) Class.forName("io.moreless.tide2.DataBinderMapperImpl").newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return app != null ? app.getDataBinder(bindingComponent, view, layoutId) : null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return app != null ? app.getDataBinder(bindingComponent, views, layoutId) : null;
    }

    public int getLayoutId(String tag) {
        return app != null ? app.getLayoutId(tag) : 0;
    }

    public String convertBrIdToString(int id) {
        return app != null ? app.convertBrIdToString(id) : null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
