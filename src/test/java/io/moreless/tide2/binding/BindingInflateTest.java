/*
 * The inflate helper inflates a layout through DataBindingUtil with a themed inflater and no
 * parent. It asserts that the result is the expected binding class and that the binding registered
 * on the root is the same object, then casts it. The test sets variables on five layouts and calls
 * executePendingBindings, so the bound expressions are applied at once, before the views are read.
 */
package io.moreless.tide2.binding;

import static org.junit.Assert.*;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import io.moreless.tide2.R;
import io.moreless.tide2.fragment.dialog.ActionSheetDialogFragment.ActionSheetItem;
import io.moreless.tide2.model.User;
import io.moreless.tide2.view.Toaster;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bound layouts inflate through DataBindingUtil into their binding classes, which bind. */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
    /**
     * AppCompat attributes in these layouts need an AppCompat theme to inflate.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light));

    private <T extends ViewDataBinding> T inflate(int layout, Class<T> type) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
        // The binding's string is the failure message, so a wrong class or a null binding shows in
        // the report.
        assertTrue(String.valueOf(binding), type.isInstance(binding));
        // getBinding finds the binding only if inflation registered it on the root view.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        return type.cast(binding);
    }

    @Test
    public void boundLayoutsGiveTheirBindings() {
        LoginBinding login = inflate(R.layout.layout_home_menu_login_container, LoginBinding.class);
        // With this user, the login container's bound visibility evaluates to GONE.
        login.setUser(new User("u1", "Ann", null, null, null, null, false, false));
        login.executePendingBindings();
        assertEquals(View.GONE, login.getRoot().getVisibility());

        DialogActionSheetBinding sheet = inflate(R.layout.fragment_dialog_action_sheet, DialogActionSheetBinding.class);
        sheet.setTitle("Share");
        sheet.executePendingBindings();
        assertEquals("Share", sheet.titleView.getText().toString());

        ActionSheetItemBinding item = inflate(R.layout.item_action_sheet, ActionSheetItemBinding.class);
        // The action is a Kotlin function that returns Unit. With a first argument of 0, the icon
        // view binds to GONE.
        item.setItem(new ActionSheetItem(0, "Copy", () -> kotlin.Unit.INSTANCE));
        item.executePendingBindings();
        assertEquals("Copy", item.labelText.getText().toString());
        assertEquals(View.GONE, item.iconImage.getVisibility());

        AlertBarBinding alert = inflate(R.layout.layout_alert_bar, AlertBarBinding.class);
        alert.setItem(new Toaster.Item(0, "Saved", "Your record is kept"));
        alert.executePendingBindings();
        assertEquals("Saved", alert.title.getText().toString());
        assertEquals("Your record is kept", alert.subtitle.getText().toString());

        SleepWakeTaskBinding shake = inflate(R.layout.fragment_sleep_wake_task_shake, SleepWakeTaskBinding.class);
        // setVariable returns true only for an id that this binding declares. Here 32 is accepted
        // and -1 matches nothing.
        assertTrue(shake.setVariable(32, 3));
        assertFalse(shake.setVariable(-1, null));
    }
}
