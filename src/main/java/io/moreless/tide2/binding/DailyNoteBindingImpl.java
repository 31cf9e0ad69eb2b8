/*
 * Implements the daily note binding. Each setter stores its value, raises a dirty bit under the
 * instance lock, notifies the property id and requests a rebind. executeBindings later snapshots
 * and clears the flags, derives display values and pushes them only into the views whose inputs
 * changed. Bit masks tie outputs to inputs; for example 0x22 (author or full invalidation) drives
 * the title, badge and quote views. The like button and spacer follow visible, while the like
 * count text shows only when visible is true and the display like count is positive.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.card.CardBindingsKt;
import io.moreless.tide2.card.TextViewKt;
import io.moreless.tide2.card.ViewUtilsKt;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.DailyPicState;
import io.moreless.tide2.model.StyledString;
import io.moreless.tide2.view.SecretTextView;
import io.moreless.tide2.view.TideTextView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

import java.util.Date;

public class DailyNoteBindingImpl extends DailyNoteBinding {

	private static final ViewDataBinding.IncludedLayouts INCLUDES;
	private static final SparseIntArray VIEW_ID_MAP;

	static {
		INCLUDES = null;
		VIEW_ID_MAP = new SparseIntArray();
		// Views without binding expressions are found by id and put in fixed slots 11 to 16 of the
		// bindings array; the other views fill slots 0 to 10.
		VIEW_ID_MAP.put( R.id.dailyNoteContent, 11 );
		VIEW_ID_MAP.put( R.id.lineDaily, 12 );
		VIEW_ID_MAP.put( R.id.authorEndBarrier, 13 );
		VIEW_ID_MAP.put( R.id.dailyNoteStatusBarSpace, 14 );
		VIEW_ID_MAP.put( R.id.dailyNoteNavigationBarSpace, 15 );
		VIEW_ID_MAP.put( R.id.likeIconLarge, 16 );
	}

	// one bit per variable (date, author, alignment, data, visible), 0x20 for invalidateAll
	private long dirtyFlags = -1L;

	public DailyNoteBindingImpl( DataBindingComponent component, View root ) {
		// Seventeen slots, indices 0 to 16, match the casts in the private constructor.
		this( component, root, mapBindings( component, root, 17, INCLUDES, VIEW_ID_MAP ) );
	}

	private DailyNoteBindingImpl( DataBindingComponent component, View root, Object[] bindings ) {
		super( component, root, 0,
			(Barrier) bindings[13], (TideTextView) bindings[4], (ConstraintLayout) bindings[11], (WindowInsetsSpace) bindings[15], (FrameLayout) bindings[0], (WindowInsetsSpace) bindings[14], (TideTextView) bindings[1], (TideTextView) bindings[7],
			(AppCompatImageButton) bindings[9], (Space) bindings[8], (TideTextView) bindings[10], (ImageView) bindings[16], (View) bindings[12], (SecretTextView) bindings[3], (SimpleDraweeView) bindings[6], (SimpleDraweeView) bindings[5],
			(TideTextView) bindings[2]
		);
		// Views that carry binding expressions are located through their layout tags, so those
		// tags are cleared once mapping is done; the root then gets the binding's own tag.
		this.titleText.setTag( null );
		this.dailyNoteLayout.setTag( null );
		this.dateText.setTag( null );
		this.authorText.setTag( null );
		this.likeButton.setTag( null );
		this.spacer.setTag( null );
		this.likeCount.setTag( null );
		this.contentText.setTag( null );
		this.authorAvatar.setTag( null );
		this.avatarImage.setTag( null );
		this.timeText.setTag( null );
		setRootTag( root );
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized( this ) {
			// This is an assignment rather than an OR: 0x20 alone passes every mask tested in
			// executeBindings, so all outputs are recomputed.
			dirtyFlags = 0x20L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized( this ) {
			// True from construction, since dirtyFlags starts at -1, until executeBindings clears
			// the flags.
			if( dirtyFlags != 0 ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setDate( Date date ) {
		// The value is written outside the lock; only the flag update is synchronized, and
		// requestRebind defers the actual view work.
		this.date = date;
		synchronized( this ) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged( 2 );
		super.requestRebind();
	}

	@Override
	public void setAuthor( DailyPic.Content author ) {
		this.author = author;
		synchronized( this ) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged( 5 );
		super.requestRebind();
	}

	@Override
	public void setAlignment( DailyPic.Position alignment ) {
		this.alignment = alignment;
		synchronized( this ) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged( 22 );
		super.requestRebind();
	}

	@Override
	public void setData( DailyPic data ) {
		this.data = data;
		synchronized( this ) {
			dirtyFlags |= 0x8L;
		}
		notifyPropertyChanged( 29 );
		super.requestRebind();
	}

	@Override
	public void setVisible( boolean visible ) {
		this.visible = visible;
		synchronized( this ) {
			dirtyFlags |= 0x10L;
		}
		notifyPropertyChanged( 50 );
		super.requestRebind();
	}

	// The variable ids (BR) are those the setters notify.
	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (2 == variableId) {
			setDate((Date) variable);
		} else if (5 == variableId) {
			setAuthor((DailyPic.Content) variable);
		} else if (22 == variableId) {
			setAlignment((DailyPic.Position) variable);
		} else if (29 == variableId) {
			setData((DailyPic) variable);
		} else if (50 == variableId) {
			// A null value for id 50 throws NullPointerException when unboxed, and a value of the
			// wrong type for any id throws ClassCastException.
			setVisible((Boolean) variable);
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized( this ) {
			// Reading and clearing under the lock means a setter that runs during this pass raises
			// a fresh bit and schedules another pass, so its change is not lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		Date date = this.date;
		DailyPic.Content author = this.author;
		DailyPic.Position alignment = this.alignment;
		DailyPic data = this.data;
		boolean visible = this.visible;
		boolean alignBottom = false;
		StyledString authorText = null;
		String auth = null;
		boolean alignTop = false;
		boolean liked = false;
		String likeCountText = null;
		StyledString quote = null;
		long likeCount = 0L;
		String quot = null;
		DailyPicState playbackState = null;
		DailyPic.Watermark watermark = null;
		// With a null author, the title, badge and content views are all bound with null; a null
		// quote likewise leaves the content text null.
		if( (dirtyFlags & 0x22L) != 0 ) {
			if( author != null ) {
				authorText = author.getFestival();
				auth = author.getDisplayAuthor( getRoot().getContext() );
				quote = author.getQuote();
			}
			if( quote != null ) {
				quot = quote.getText();
			}
		}
		if( (dirtyFlags & 0x2cL) != 0 ) {
			// A null alignment makes both flags false, so both bindWatermark calls receive false.
			alignBottom = alignment == DailyPic.Position.BOTTOM;
			alignTop = alignment == DailyPic.Position.TOP;
			if( data != null ) {
				watermark = data.getValidWatermark();
			}
			if( (dirtyFlags & 0x28L) != 0 ) {
				if( data != null ) {
					playbackState = data.getPlaybackState();
					// With null data, likeCount stays 0 and the count text reads "0"; a null
					// playback state leaves liked false.
					likeCount = data.getDisplayLikeCount();
				}
				if( playbackState != null ) {
					liked = playbackState.isLiked();
				}
				likeCountText = String.valueOf( likeCount );
			}
		}
		int likeButtonVisibility = 0;
		if( (dirtyFlags & 0x38L) != 0 ) {
			// Bits from 0x40 upward exist only in this pass's local copy and are never stored back
			// into the field.
			if( (dirtyFlags & 0x30L) != 0 ) {
				if( visible ) {
					dirtyFlags |= 0x80L;
				} else {
					dirtyFlags |= 0x40L;
				}
			}
			if( (dirtyFlags & 0x38L) != 0 ) {
				if( visible ) {
					// 0x200 records that visible is true, and it gates the like count read below.
					dirtyFlags |= 0x200L;
				} else {
					dirtyFlags |= 0x100L;
				}
			}
			if( (dirtyFlags & 0x30L) != 0 ) {
				if( visible ) {
					likeButtonVisibility = View.VISIBLE;
				} else {
					// The spacer follows the like button.
					likeButtonVisibility = View.GONE;
				}
			}
		}
		boolean likeCountGreat0 = false;
		// The count is read again here because this block also runs when only visible changed
		// (flags 0x10), in which case the data block above was skipped. Example: after
		// setVisible(true) alone with a display count of 3, likeCountGreat0 becomes true and the
		// count view becomes VISIBLE.
		if( (dirtyFlags & 0x200L) != 0 ) {
			if( data != null ) {
				likeCount = data.getDisplayLikeCount();
			}
			likeCountGreat0 = likeCount > 0;
		}
		int likeCountTextViewVisibility = 0;
		if( (dirtyFlags & 0x38L) != 0 ) {
			// A hidden card never shows the count, whatever its value.
			if( !visible ) {
				likeCountGreat0 = false;
			}
			if( (dirtyFlags & 0x38L) != 0 ) {
				if( likeCountGreat0 ) {
					dirtyFlags |= 0x800L;
				} else {
					dirtyFlags |= 0x400L;
				}
			}
			if( likeCountGreat0 ) {
				likeCountTextViewVisibility = 0;
			} else {
				likeCountTextViewVisibility = 8;
			}
		}
		if( (dirtyFlags & 0x22L) != 0 ) {
			// The title view receives the display author and the content view receives the quote
			// text, with 0.8 and 2.5 passed as the indent arguments.
			TextViewKt.setIndentedText( this.titleText, auth, 0.8f );
			CardBindingsKt.bindBadge( this.authorText, authorText );
			TextViewKt.setIndentedText( this.contentText, quot, 2.5f );
		}
		if( (dirtyFlags & 0x21L) != 0 ) {
			CardBindingsKt.setDayText( this.dateText, date );
			CardBindingsKt.setYearMonthText( this.timeText, date );
		}
		if( (dirtyFlags & 0x30L) != 0 ) {
			this.likeButton.setVisibility( likeButtonVisibility );
			this.spacer.setVisibility( likeButtonVisibility );
		}
		if( (dirtyFlags & 0x28L) != 0 ) {
			// The like button's activated state mirrors the liked flag from the playback state.
			ViewUtilsKt.setViewActivated( this.likeButton, liked );
			TextViewBindingAdapter.setText( this.likeCount, likeCountText );
		}
		if( (dirtyFlags & 0x38L) != 0 ) {
			this.likeCount.setVisibility( likeCountTextViewVisibility );
		}
		if( (dirtyFlags & 0x2cL) != 0 ) {
			// The same watermark goes to both avatar views. Alignment BOTTOM passes true only for
			// authorAvatar, and TOP passes true only for avatarImage.
			CardBindingsKt.bindWatermark( this.authorAvatar, watermark, alignBottom );
			CardBindingsKt.bindWatermark( this.avatarImage, watermark, alignTop );
		}
	}

}
