/*
 * Binds a single User to the login layout's root. setUser marks bit 0x1, and executeBindings sets
 * the root to VISIBLE when the user is null and to GONE otherwise. The title and subtitle views
 * are mapped by id but receive no bound values here.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.User;

public class LoginBindingImpl extends LoginBinding {

	private static final ViewDataBinding.IncludedLayouts INCLUDES;
	private static final SparseIntArray VIEW_ID_MAP;

	static {
		INCLUDES = null;
		VIEW_ID_MAP = new SparseIntArray();
		// Slots 1 and 2 hold views found by id; slot 0 holds the root layout.
		VIEW_ID_MAP.put( R.id.loginTitle, 1 );
		VIEW_ID_MAP.put( R.id.loginSubtitle, 2 );
	}

	public LoginBindingImpl( DataBindingComponent component, View root ) {
		this( component, root, mapBindings( component, root, 3, INCLUDES, VIEW_ID_MAP ) );
	}

	private LoginBindingImpl( DataBindingComponent component, View root, Object[] bindings ) {
		// The superclass takes the subtitle first, so slot 2 is passed before slot 1.
		super( component, root, 0, (TextView) bindings[2], (TextView) bindings[1] );
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag( null );
		setRootTag( root );
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized( this ) {
			// 0x2 alone passes the 0x3 mask in executeBindings, which forces the visibility to be
			// recomputed.
			dirtyFlags = 0x2L;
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
	public void setUser( User state ) {
		this.loginState = state;
		synchronized( this ) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged( 49 );
		super.requestRebind();
	}

	// The variable ids (BR) are those the setters notify.
	@Override
	public boolean setVariable(int variableId, Object variable) {
		if (49 == variableId) {
			// A value that is not a User throws ClassCastException; null is accepted and shows the
			// login layout.
			setUser((User) variable);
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
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		User state = this.loginState;
		int rootLayoutVisibility = 0;
		boolean stateNull = false;
		// 0x3 means the user changed or everything was invalidated.
		if( (dirtyFlags & 0x3L) != 0 ) {
			stateNull = state == null;
			if( (dirtyFlags & 0x3L) != 0 ) {
				if( stateNull ) {
					// The 0x4 and 0x8 bits live only in this local copy and are not stored back.
					dirtyFlags |= 0x8L;
				} else {
					dirtyFlags |= 0x4L;
				}
			}
			// the login prompt is shown only while there is no state
			if( stateNull ) {
				rootLayoutVisibility = 0;
			} else {
				// The prompt takes no space once a user is set.
				rootLayoutVisibility = View.GONE;
			}
		}
		if( (dirtyFlags & 0x3L) != 0 ) {
			this.rootLayout.setVisibility( rootLayoutVisibility );
		}
	}

	private final ConstraintLayout rootLayout;

	// 0x1 for state, 0x2 for invalidateAll
	private long dirtyFlags = -1L;

}
