/*
 * Declares the data-binding contract for the daily note layout. Public final fields expose the
 * views of layout_common_daily_note, and five protected fields hold the bound date, author
 * content, alignment, picture data and visibility flag. The setters are abstract, so a generated
 * subclass stores each value and schedules its own rebind. The static inflate methods inflate the
 * layout through DataBindingUtil and cast the result to this type, so callers get an instance by
 * inflating and then calling the setters.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.view.SecretTextView;
import io.moreless.tide2.view.TideTextView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

import java.util.Date;

public abstract class DailyNoteBinding extends ViewDataBinding {

	/**
	 * Receives views already located in the inflated hierarchy. They arrive in a fixed parameter
	 * order, which a subclass must follow when it passes its mapped slots. localFieldCount is
	 * handed to ViewDataBinding unchanged.
	 */
	protected DailyNoteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Barrier authorEndBarrier, TideTextView titleText, ConstraintLayout dailyNoteContent, WindowInsetsSpace dailyNoteNavigationBarSpace, FrameLayout dailyNoteLayout, WindowInsetsSpace dailyNoteStatusBarSpace, TideTextView dateText, TideTextView authorText, AppCompatImageButton likeButton, Space spacer, TideTextView likeCount, ImageView likeIconLarge, View lineDaily, SecretTextView contentText, SimpleDraweeView authorAvatar, SimpleDraweeView avatarImage, TideTextView timeText) {
		super(bindingComponent, root, localFieldCount);
		this.authorEndBarrier = authorEndBarrier;
		this.titleText = titleText;
		this.dailyNoteContent = dailyNoteContent;
		this.dailyNoteNavigationBarSpace = dailyNoteNavigationBarSpace;
		this.dailyNoteLayout = dailyNoteLayout;
		this.dailyNoteStatusBarSpace = dailyNoteStatusBarSpace;
		this.dateText = dateText;
		this.authorText = authorText;
		this.likeButton = likeButton;
		this.spacer = spacer;
		this.likeCount = likeCount;
		this.likeIconLarge = likeIconLarge;
		this.lineDaily = lineDaily;
		this.contentText = contentText;
		this.authorAvatar = authorAvatar;
		this.avatarImage = avatarImage;
		this.timeText = timeText;
	}

	public final Barrier authorEndBarrier;
	public final TideTextView titleText;
	public final ConstraintLayout dailyNoteContent;
	public final WindowInsetsSpace dailyNoteNavigationBarSpace;
	public final FrameLayout dailyNoteLayout;
	public final WindowInsetsSpace dailyNoteStatusBarSpace;
	public final TideTextView dateText;
	public final TideTextView authorText;
	public final AppCompatImageButton likeButton;
	public final Space spacer;
	public final TideTextView likeCount;
	public final ImageView likeIconLarge;
	public final View lineDaily;
	public final SecretTextView contentText;
	public final SimpleDraweeView authorAvatar;
	public final SimpleDraweeView avatarImage;
	public final TideTextView timeText;

	/**
	 * Each protected variable field keeps the last value passed to its setter, so the subclass can
	 * read it when bindings run. Until a setter is called, the field holds the Java default, null
	 * or false.
	 */
	protected Date date;

	public abstract void setDate(Date date);

	protected DailyPic.Content author;

	public abstract void setAuthor(DailyPic.Content author);

	protected DailyPic.Position alignment;

	public abstract void setAlignment(DailyPic.Position alignment);

	protected DailyPic data;

	public abstract void setData(DailyPic data);

	protected boolean visible;

	public abstract void setVisible(boolean visible);

	public static DailyNoteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Uses the process-wide default DataBindingComponent, which is null if none was
		// registered.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public static DailyNoteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
		// The cast holds only because the binding generated for this layout extends
		// DailyNoteBinding. With attachToRoot true, the inflated view is added to root.
		return (DailyNoteBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_common_daily_note, root, attachToRoot, component);
	}

}
