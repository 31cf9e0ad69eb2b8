/*
 * Drives the shake task screen from three values. A progress fraction sets the progress bar, the
 * target count is shown as text, and the gap between target and current count is shown as the
 * remaining text. Setters store the value, raise a dirty bit under the lock, notify a property id
 * and request a rebind. executeBindings snapshots and clears the flags, then updates only the
 * views whose inputs changed. Which of the two view groups is visible depends on whether the count
 * is positive.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

/**
 * Binds the shake layout through the SleepWakeTaskBinding fields. Bit 0x1 is progress, 0x2 is
 * shakeTarget and 0x4 is shakeCount.
 */
public class ShakeBindingImpl extends SleepWakeTaskBinding {

	private static final ViewDataBinding.IncludedLayouts INCLUDES;
	private static final SparseIntArray VIEW_ID_MAP;

	static {
		INCLUDES = null;
		VIEW_ID_MAP = new SparseIntArray();
		// Slots 5 to 7 are views without bound values, found by id; slots 1 to 4 and the root in
		// slot 0 receive values.
		VIEW_ID_MAP.put( R.id.shakeTitle, 5 );
		VIEW_ID_MAP.put( R.id.shakeExit, 6 );
		VIEW_ID_MAP.put( R.id.navigationBarSpace, 7 );
	}

	public ShakeBindingImpl( DataBindingComponent component, View root ) {
		this( component, root, mapBindings( component, root, 8, INCLUDES, VIEW_ID_MAP ) );
	}

	private ShakeBindingImpl( DataBindingComponent component, View root, Object[] bindings ) {
		// Each cast relies on the view class at that slot of the inflated layout.
		super( component, root, 0,
			(WindowInsetsSpace) bindings[7], (TextView) bindings[2], (TideButton) bindings[6], (TextView) bindings[3], (AppCompatImageView) bindings[1], (TextView) bindings[5],
			(ProgressBar) bindings[4]
		);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag( null );
		this.remainingText.setTag( null );
		this.sleepDurationText.setTag( null );
		this.shakeIcon.setTag( null );
		this.progressBar.setTag( null );
		setRootTag( root );
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized( this ) {
			// Assigning 0x8 alone passes every mask tested in executeBindings.
			dirtyFlags = 0x8L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized( this ) {
			if( dirtyFlags != 0 ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setProgress( float progress ) {
		// The float is stored as given; scaling happens only when bindings run.
		this.progress = progress;
		synchronized( this ) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged( 34 );
		super.requestRebind();
	}

	@Override
	public void setShakeTarget( int shakeTarget ) {
		this.shakeTarget = shakeTarget;
		synchronized( this ) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged( 4 );
		super.requestRebind();
	}

	@Override
	public void setShakeCount( int shakeCount ) {
		this.shakeCount = shakeCount;
		synchronized( this ) {
			dirtyFlags |= 0x4L;
		}
		notifyPropertyChanged( 32 );
		super.requestRebind();
	}

	// The variable ids (BR) are those the setters notify: 34 progress, 4 shakeTarget, 32 shakeCount.
	@Override
	public boolean setVariable( int variableId, Object variable ) {
		if( 34 == variableId ) {
			// A null value throws NullPointerException on unboxing, and a boxed value of another
			// type throws ClassCastException.
			setProgress( (Float) variable );
		} else if( 4 == variableId ) {
			setShakeTarget( (Integer) variable );
		} else if( 32 == variableId ) {
			setShakeCount( (Integer) variable );
		} else {
			return false;
		}
		return true;
	}

	// No observable fields are bound (localFieldCount 0).
	@Override
	protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized( this ) {
			// Clearing under the lock lets a setter that runs mid-pass raise a new bit and
			// schedule another pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		float progress = this.progress;
		int shakeTarget = this.shakeTarget;
		int shakeCount = this.shakeCount;
		int progressProgress = 0;
		if( (dirtyFlags & 0x9L) != 0 ) {
			// Scales the fraction by 1000 and truncates toward zero; for example, 0.25 gives 250
			// and 0.2507 gives 250. Values outside 0 to 1 are passed on without a range check.
			progressProgress = (int) (progress * 1000);
		}
		int remainingTextVisibility = 0;
		int sleepDurationTextShakeIconShakeIconVisibility = 0;
		String sleepDurationRemaining = null;
		String sleepDurationSleepDurationTextAndroidTextSleepDuration = null;
		// 0xe means shakeTarget, shakeCount or invalidateAll. The remaining text depends on both
		// ints.
		if( (dirtyFlags & 0xeL) != 0 ) {
			if( (dirtyFlags & 0xaL) != 0 ) {
				// 0xa means the target changed or everything was invalidated; the target itself is
				// shown as text in sleepDurationText.
				sleepDurationSleepDurationTextAndroidTextSleepDuration = String.valueOf( shakeTarget );
			}
			if( (dirtyFlags & 0xcL) != 0 ) {
				boolean wakeTimeGreater0 = (shakeCount > 0);
				boolean wakeTimeLess0OrWakeTimeEquals0 = (shakeCount <= 0);
				if( (dirtyFlags & 0xcL) != 0 ) {
					if( wakeTimeGreater0 ) {
						// Bits 0x10 to 0x80 stay in this local copy and are not stored back.
						dirtyFlags |= 0x20L;
					} else {
						dirtyFlags |= 0x10L;
					}
				}
				if( (dirtyFlags & 0xcL) != 0 ) {
					if( wakeTimeLess0OrWakeTimeEquals0 ) {
						dirtyFlags |= 0x80L;
					} else {
						dirtyFlags |= 0x40L;
					}
				}
				// Exactly one group shows. remainingText shows when shakeCount > 0;
				// sleepDurationText and shakeIcon show otherwise. The hidden views still take up
				// layout space.
				if( wakeTimeGreater0 ) {
					remainingTextVisibility = 0;
				} else {
					remainingTextVisibility = View.INVISIBLE;
				}
				if( wakeTimeLess0OrWakeTimeEquals0 ) {
					sleepDurationTextShakeIconShakeIconVisibility = 0;
				} else {
					sleepDurationTextShakeIconShakeIconVisibility = View.INVISIBLE;
				}
			}
			// For example, 480 - 120 shows "360". The result is negative when shakeCount exceeds
			// shakeTarget, and the int subtraction can overflow at extreme values.
			sleepDurationRemaining = String.valueOf( shakeTarget - shakeCount );
		}
		if( (dirtyFlags & 0xeL) != 0 ) {
			// Rewritten when either int changes, since the remaining value uses both.
			TextViewBindingAdapter.setText( this.remainingText, sleepDurationRemaining );
		}
		if( (dirtyFlags & 0xcL) != 0 ) {
			this.remainingText.setVisibility( remainingTextVisibility );
			this.sleepDurationText.setVisibility( sleepDurationTextShakeIconShakeIconVisibility );
			// The icon takes the same visibility value as the sleep-duration text, so the two
			// appear and hide together.
			this.shakeIcon.setVisibility( sleepDurationTextShakeIconShakeIconVisibility );
		}
		if( (dirtyFlags & 0xaL) != 0 ) {
			TextViewBindingAdapter.setText( this.sleepDurationText, sleepDurationSleepDurationTextAndroidTextSleepDuration );
		}
		if( (dirtyFlags & 0x9L) != 0 ) {
			// Runs only for progress or full invalidation, so count changes leave the bar
			// untouched.
			this.progressBar.setProgress( progressProgress );
		}
	}

	private final ConstraintLayout rootLayout;

	// one bit per variable (progress, shakeTarget, shakeCount), 0x8 for invalidateAll
	private long dirtyFlags = -1L;

}
