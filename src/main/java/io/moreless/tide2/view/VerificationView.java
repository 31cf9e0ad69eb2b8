/*
 * Lays out four single-character edit fields from view_verification and treats them as one code
 * entry. A text watcher on each field trims it to its newest character and moves focus forward.
 * The fourth watcher instead calls the listener set through setOnInputDoneClick once getText,
 * which joins the four fields in order, reaches four characters. The view is also the key listener
 * for fields two to four, so delete in an empty field clears the field before it and focuses that
 * one. Every child lookup goes through findCachedViewById, which fills viewCache lazily.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.scroll.EditWatcher;
import io.moreless.tide2.util.KeyboardUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class VerificationView extends ConstraintLayout implements View.OnKeyListener {

    /**
     * Maps layout ids to child views; it stays null until the first findCachedViewById call
     * creates it.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Callback run when the code is complete; it is null until setOnInputDoneClick is called, and
     * while null nothing is invoked.
     */
    private kotlin.jvm.functions.Function0<Unit> onInputDoneListener;

    public VerificationView(Context context, AttributeSet set) {
        super(context, set);
        // Inflating into this view must come before any lookup, because every field below is found
        // through findCachedViewById.
        LayoutInflater.from(context).inflate(R.layout.view_verification, this);

        ((AppCompatEditText) findCachedViewById(R.id.codeEdt1)).addTextChangedListener(new EditWatcher(){
        // The before and on-change hooks only null-check and hand off to EditWatcher's defaults;
        // all field logic sits in afterTextChanged.
        @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                Intrinsics.checkParameterIsNotNull(s, "s");
                EditWatcher.EditWatcherDefaults.beforeTextChangedDefault(this, s, start, count, after);
        }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                Intrinsics.checkParameterIsNotNull(s, "s");
                EditWatcher.EditWatcherDefaults.onTextChangedDefault(this, s, start, before, count);
            }
        @Override
            public void afterTextChanged(Editable s){
                Intrinsics.checkParameterIsNotNull(s, "s");
                // keep only the newest digit
                if(s.length() == 2){
                    // Example: the field holds "3" and the user types "7" at the end, giving "37";
                    // deleting index 0 leaves "7". Changing the Editable here makes Android call
                    // afterTextChanged again, this time with length 1.
                    s.delete(0,1);
                }
            if(s.length() == 1){
                // Focus moves on whenever the field ends with one character, including straight
                // after the trim above, so typing over a full field still advances.
                findCachedViewById(R.id.codeEdt2).requestFocus();
            }
        }});

        ((AppCompatEditText) findCachedViewById(R.id.codeEdt2)).addTextChangedListener(new EditWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                Intrinsics.checkParameterIsNotNull(s, "s");
                EditWatcher.EditWatcherDefaults.beforeTextChangedDefault(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                Intrinsics.checkParameterIsNotNull(s, "s");
                EditWatcher.EditWatcherDefaults.onTextChangedDefault(this, s, start, before, count);
            }
            @Override
            public void afterTextChanged(Editable s){
                Intrinsics.checkParameterIsNotNull(s, "s");
                if(s.length() == 2){
                    s.delete(0,1);
                }

                if(s.length() == 1){
                    findCachedViewById(R.id.codeEdt3).requestFocus();
                }
            }});

        ((AppCompatEditText) findCachedViewById(R.id.codeEdt3)).addTextChangedListener(new EditWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                Intrinsics.checkParameterIsNotNull(s, "s");
                EditWatcher.EditWatcherDefaults.beforeTextChangedDefault(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                Intrinsics.checkParameterIsNotNull(s, "s");
                EditWatcher.EditWatcherDefaults.onTextChangedDefault(this, s, start, before, count);
            }
            @Override
            public void afterTextChanged(Editable s){
                Intrinsics.checkParameterIsNotNull(s, "s");
                if(s.length() == 2){
                    s.delete(0,1);
                }

                if(s.length() == 1){
                    findCachedViewById(R.id.codeEdt4).requestFocus();
                }
            }});

        ((AppCompatEditText) findCachedViewById(R.id.codeEdt4)).addTextChangedListener(new EditWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                Intrinsics.checkParameterIsNotNull(s, "s");
                EditWatcher.EditWatcherDefaults.beforeTextChangedDefault(this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                Intrinsics.checkParameterIsNotNull(s, "s");
                EditWatcher.EditWatcherDefaults.onTextChangedDefault(this, s, start, before, count);
            }
            @Override
            public void afterTextChanged(Editable s){
                Intrinsics.checkParameterIsNotNull(s, "s");

                if(s.length() == 2) {
                    s.delete(0, 1);
                    // Returning skips the done check on this pass; the delete just made triggers
                    // afterTextChanged again with one character, and that call does the check.
                    return;
                }
                // all four digits entered
                if(s.length() == 1 && getText().length() == 4){
                    {
                        // Read through the static accessor because the callback lives on the
                        // enclosing view.
                        kotlin.jvm.functions.Function0 listener = getOnInputDoneListener(VerificationView.this);
                        if(listener != null){
                            Unit result = (Unit) listener.invoke();
                        }

                        }
                    }
                }
                });

        // codeEdt1 gets no key listener, so delete in the empty first field is not handled here.
        findCachedViewById(R.id.codeEdt2).setOnKeyListener(VerificationView.this);
        findCachedViewById(R.id.codeEdt3).setOnKeyListener(VerificationView.this);
        findCachedViewById(R.id.codeEdt4).setOnKeyListener(VerificationView.this);
            }

        /**
         * Time in ms of the last key event onKey acted on; all three listening fields share it, so
         * the 100 ms gate spans them together.
         */
        private long lastKeyTime;

    public final void setOnInputDoneClick(kotlin.jvm.functions.Function0<Unit> listener){
        // A null listener throws here instead of clearing the callback.
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        this.onInputDoneListener = listener;
    }

    /**
     * Returns the stored callback, which may be null.
     */
    public static final kotlin.jvm.functions.Function0 getOnInputDoneListener(VerificationView view){
        return view.onInputDoneListener;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent){
        // ignore events arriving within 100 ms of the previous one
        if(System.currentTimeMillis() - lastKeyTime < 100){
            // onKey receives both key-down and key-up events and the action is not checked;
            // returning false leaves gated events to the field's own handling.
            return  false;
        }
        lastKeyTime = System.currentTimeMillis();
        // deleting in an empty field clears the previous field and moves focus back
        if(Intrinsics.areEqual(view, findCachedViewById(R.id.codeEdt2))){
            // Only an already empty field takes this path; a delete with a character present
            // returns false so the field removes it normally.
            if(keyCode == KeyEvent.KEYCODE_DEL && String.valueOf(((AppCompatEditText) findCachedViewById(R.id.codeEdt2)).getText()).length() == 0){
                ((AppCompatEditText) findCachedViewById(R.id.codeEdt1)).setText(null);
                // setText(null) empties the previous field and fires its watcher with length 0,
                // which moves no focus, so this call decides where focus lands.
                findCachedViewById(R.id.codeEdt1).requestFocus();
                // Returning true marks the delete as handled, so the field's own key handling does
                // not also run.
                return true;
            }
            return false;
        }else if(Intrinsics.areEqual(view, findCachedViewById(R.id.codeEdt3))){
            if(keyCode == KeyEvent.KEYCODE_DEL && String.valueOf(((AppCompatEditText) findCachedViewById(R.id.codeEdt3)).getText()).length() == 0){
                ((AppCompatEditText) findCachedViewById(R.id.codeEdt2)).setText(null);
                findCachedViewById(R.id.codeEdt2).requestFocus();
                return true;
            }
            return false;
    }else if(Intrinsics.areEqual(view, findCachedViewById(R.id.codeEdt4))){
            if(keyCode == KeyEvent.KEYCODE_DEL && String.valueOf(((AppCompatEditText) findCachedViewById(R.id.codeEdt4)).getText()).length() == 0){
                ((AppCompatEditText) findCachedViewById(R.id.codeEdt3)).setText(null);
                findCachedViewById(R.id.codeEdt3).requestFocus();
                return true;
            }
            return false;
            }
          return true;
        }

        public final String getText(){
    // Joins fields one to four in order; for example "1", "2", "3" and an empty fourth give "123",
    // length 3, so the fourth watcher's done check fails.
    return String.valueOf(((AppCompatEditText) findCachedViewById(R.id.codeEdt1)).getText()) + String.valueOf(((AppCompatEditText) findCachedViewById(R.id.codeEdt2)).getText()) +
            String.valueOf(((AppCompatEditText) findCachedViewById(R.id.codeEdt3)).getText()) + ((AppCompatEditText) findCachedViewById(R.id.codeEdt4)).getText();
       }

    // Focuses the first field and shows the keyboard for it (the screen's only caller asks for input focus).
    public final void requestInputFocus(){
    findCachedViewById(R.id.codeEdt1).requestFocus();
    KeyboardUtils.showKeyboard((AppCompatEditText) findCachedViewById(R.id.codeEdt1));
     }

    // looks a child view up once and caches it by id
    public View findCachedViewById(int id){
        if(viewCache == null){
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing entry, or a stored null where findViewById found nothing, falls through to
        // findViewById again.
        if(view == null){
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

        }
