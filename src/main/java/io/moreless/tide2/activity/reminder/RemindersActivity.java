/*
 * Shows the stored reminders in a RecyclerView and keeps the list current. onCreate observes the
 * reminder list from the database's tag DAO and passes each new list to both the layout binding
 * and the adapter. A single ReminderActions built on the activity serves as the screen's presenter
 * and as every row's handler, so the add button, a row tap and a row's switch all go through it.
 * Switching a row writes the reminder on a Kovenant task and, once the write succeeds, asks
 * ReminderWorker to enqueue reminders.
 */
package io.moreless.tide2.activity.reminder;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.BaseActivity;
import io.moreless.tide2.binding.ActivityRemindersBinding;
import io.moreless.tide2.binding.ReminderItemBinding;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.task.work.ReminderWorker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nl.komponents.kovenant.KovenantApi;

/**
 * The reminders list (home menu): each stored reminder with its type, time, repeat days and an
 * on/off switch; tapping one opens the editor, the add button opens an empty one.
 */
public final class RemindersActivity extends BaseActivity {
    /**
     * Set in onCreate; the observer uses it to pass each new list to the layout.
     */
    private ActivityRemindersBinding binding;
    private final ReminderAdapter adapter = new ReminderAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reminders);
        ReminderActions actions = new ReminderActions(this);
        // Set before the adapter is attached, because onBindViewHolder hands this field to each
        // row it binds.
        adapter.actions = actions;
        binding.setPresenter(actions);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Observed with the activity as lifecycle owner, so changes arrive only while the activity
        // is started and stop when it is destroyed; each change replaces the whole list.
        TideDatabase.getInstance(this).getTagDao().observeReminders().observe(this, new Observer<List<Reminder>>() {
            @Override
            public void onChanged(List<Reminder> reminders) {
                binding.setItems(reminders);
                adapter.setItems(reminders);
            }
        });
    }

    /** What the list's views call: open the editor (empty or for one reminder), switch one on or off. */
    public static final class ReminderActions {
        private final Context context;

        /**
         * Holds the activity, so startActivity in openEditor and editReminder needs no new-task
         * flag.
         */
        ReminderActions(Context context) {
            this.context = context;
        }

        public void openEditor() {
            context.startActivity(new Intent(context, ReminderEditorActivity.class));
        }

        public void editReminder(Reminder reminder) {
            Bundle extras = new Bundle();
            // The reminder travels in the extras through TideBundleKt; openEditor sends no extras.
            TideBundleKt.setReminder(extras, reminder);
            context.startActivity(new Intent(context, ReminderEditorActivity.class).putExtras(extras));
        }

        /** Stores the switch's state and schedules the enabled reminders again. */
        public void setReminderDone(final Reminder reminder, final boolean enabled) {
            // Returns early when the stored state already equals the requested one, so an
            // unchanged value writes nothing and reschedules nothing.
            if (reminder == null || reminder.isEnabled() == enabled) {
                return;
            }
            // The task and its callback hold only the application context, not the activity kept
            // in context.
            final Context appContext = context.getApplicationContext();
            KovenantApi.task(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Runs as a Kovenant task, off the calling thread; the flag is set on the same
                    // Reminder object the list shows, then written back.
                    reminder.setEnabled(enabled);
                    TideDatabase.getInstance(appContext).getTagDao().update(reminder);
                    return Unit.INSTANCE;
                }
            }).success(new kotlin.jvm.functions.Function1<Unit, Unit>() {
                @Override
                public Unit invoke(Unit unit) {
                    // Runs only after the update returned without throwing; if the write fails,
                    // the schedule is left as it was.
                    ReminderWorker.Companion.enqueueReminders(appContext);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    private static final class ReminderHolder extends RecyclerView.ViewHolder {
        final ReminderItemBinding binding;

        ReminderHolder(ReminderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static final class ReminderAdapter extends RecyclerView.Adapter<ReminderHolder> {
        private final List<Reminder> items = new ArrayList<>();
        ReminderActions actions;

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not reach
         * it; null gives an empty list, and notifyDataSetChanged rebinds every row.
         */
        void setItems(List<Reminder> reminders) {
            items.clear();
            if (reminders != null) {
                items.addAll(reminders);
            }
            notifyDataSetChanged();
        }

        @Override
        public ReminderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToParent is false because RecyclerView adds the row itself; the parent still
            // supplies the layout params.
            return new ReminderHolder(ReminderItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ReminderHolder holder, int position) {
            holder.binding.setReminders(actions);
            holder.binding.setReminderItem(items.get(position));
            // Applies the new reminder now rather than on the next frame, so a recycled row never
            // draws the previous reminder's values.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
