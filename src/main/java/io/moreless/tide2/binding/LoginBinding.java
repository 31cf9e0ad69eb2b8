/*
 * Declares the binding contract for the login layout: it exposes the title and subtitle text views
 * and holds one User value, which a generated subclass stores through the abstract setUser and
 * binds.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import io.moreless.tide2.model.User;

public abstract class LoginBinding extends ViewDataBinding {

	protected LoginBinding( DataBindingComponent bindingComponent, View root, int localFieldCount, TextView loginSubtitle, TextView loginTitle ) {
		super( bindingComponent, root, localFieldCount );
		this.loginSubtitle = loginSubtitle;
		this.loginTitle = loginTitle;
	}

	public final TextView loginSubtitle;
	public final TextView loginTitle;

	protected User loginState;

	public abstract void setUser( User state );

}
