package io.moreless.tide2.graphic.drawable;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;

import io.moreless.tide2.model.DailyPic;

/** TEMPORARY shim for the home part: the real DailyPicBackgroundDrawable belongs to the dailynote part. */
public class DailyPicBackgroundDrawable extends ColorDrawable {
    private final GenericDraweeHierarchy hierarchy;
    private DraweeController controller;

    public DailyPicBackgroundDrawable(Resources resources) {
        hierarchy = new GenericDraweeHierarchyBuilder(resources).build();
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public static boolean isSameRequest(Point size, DailyPic pic, DraweeController controller) {
        return false;
    }

    public static DraweeController buildController(Resources resources, Point size, DailyPic pic, DraweeController oldController) {
        return null;
    }
}
