/*
 * Hosts a preference screen for creating or editing one reminder. The activity sets up an
 * edge-to-edge window and adds the fragment once; the fragment reads an optional reminder from the
 * host intent and loads its type, time and repeat days into an in-memory data store that backs the
 * preferences. On save it builds a Reminder from that store. Saving and deleting run as background
 * Kovenant tasks against the database, and a UI-thread callback then re-enqueues reminder work and
 * closes the activity; both reach the activity through weak references. A reminder in the intent
 * means edit mode, which also shows the delete entry.
 */
package io.moreless.tide2.activity.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceDataStore;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.BaseFragmentActivity;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.ReminderDao;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.BaseTidePreferenceFragment;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.task.work.ReminderWorker;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.util.WindowKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.collections.ArraysKt;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.ui.KovenantUiApi;

public final class ReminderEditorActivity extends BaseFragmentActivity {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;
    /**
     * Returned by getContainerId and used as the target when the fragment is added.
     */
    private final int containerId = R.id.fragmentContainer;

    @Override
    protected int getContainerId() {
        return containerId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        WindowKt.enableEdgeToEdge(window);
        WindowKt.setLightStatusBar(window, true);
        WindowKt.setLightNavigationBar(window, true);
        setContentView(R.layout.activity_host);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second copy.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(getContainerId(), (Fragment) new ReminderPreferenceFragment()).commit();
        }
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public static final class ReminderPreferenceFragment extends BaseTidePreferenceFragment {
        /**
         * Two metadata entries for the weak activity delegate: index 0 is used by the delete path,
         * index 1 by the save path.
         */
        static final KProperty[] weakActivityRefs = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(ReminderPreferenceFragment.class),
                "weakActivity", "")),
                (KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(ReminderPreferenceFragment.class), "weakActivity", ""))};
        private HashMap viewCache;
        /**
         * Holds every preference value of this screen in memory; save reads the type, time and
         * repeat days back from it.
         */
        private final ReminderDataStore preferenceStore = new ReminderDataStore();

        /**
         * Returns the reminder passed in the host activity's intent extras, or null when there is
         * no host, intent or extras; null means a new reminder. It is read again on save, so it
         * reflects the intent, not the user's edits.
         */
        private final Reminder getReminderArgs() {
            FragmentActivity hostActivity = getActivity();
            if (hostActivity != null) {
                Intent intent = hostActivity.getIntent();
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        return TideBundleKt.getReminder(extras);
                    }
                }
            }
            return null;
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            // Toolbar menu clicks are routed into this fragment's onOptionsItemSelected through
            // the function reference below, wrapped in MenuItemClickAdapter.
            getToolbar().inflateMenu(R.menu.menu_reminder_editor);
            Toolbar toolbar = getToolbar();

            // Function reference to this fragment's menu item handler.
            final class OptionsItemSelectedReference extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
                @Override
                public Object invoke(Object o) {
                    return invoke((MenuItem) o);
                }

                public final boolean invoke(MenuItem p1) {
                    Intrinsics.checkParameterIsNotNull(p1, "");
                    return ((ReminderPreferenceFragment) receiver).onOptionsItemSelected(p1);
                }

                OptionsItemSelectedReference(ReminderPreferenceFragment receiver) {
                    super(1, receiver);
                }

                @Override
                public final kotlin.reflect.KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(ReminderPreferenceFragment.class);
                }

                @Override
                public final String getName() {
                    return "onOptionsItemSelected";
                }

                @Override
                public final String getSignature() {
                    return "onOptionsItemSelected(Landroid/view/MenuItem;)Z";
                }
            }
            kotlin.jvm.functions.Function1 menuItemSelected = new OptionsItemSelectedReference(this);
            toolbar.setOnMenuItemClickListener(new MenuItemClickAdapter(menuItemSelected));
            // The navigation icon closes the host activity without saving; nothing is written to
            // the database.
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentActivity hostActivity = ReminderPreferenceFragment.this.getActivity();
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
            });
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            // The data store is set before setPreferencesFromResource, so the inflated preferences
            // read their initial values from preferenceStore instead of shared preferences.
            PreferenceManager preferenceManager = getPreferenceManager();
            Intrinsics.checkExpressionValueIsNotNull(preferenceManager, "preferenceManager");
            preferenceManager.setPreferenceDataStore((PreferenceDataStore) preferenceStore);
            final Reminder reminderArgs = getReminderArgs();
            // Edit mode: repeat days are copied as strings because the repeat preference keeps a
            // string set, e.g. repeat {2, 3} becomes {"2", "3"}; the time is stored in its string
            // form.
            if (reminderArgs != null) {
                int[] repeat = reminderArgs.getRepeat();
                Collection<String> repeatDays = new HashSet<>();
                for (int day : repeat) {
                    repeatDays.add(String.valueOf(day));
                }
                preferenceStore.setRepeatDays((Set<String>) repeatDays);
                preferenceStore.setReminderTime(reminderArgs.getTime().toString());
                preferenceStore.setReminderType(reminderArgs.getType());
            } else if (bundle == null) {
                Calendar instance = Calendar.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "calendar");
                preferenceStore.setReminderTime(new TimeOfDay(instance).toString());
                // Preselect the day group that contains today.
                if (ArraysKt.contains(Reminder.PRESETS.getWeekdays(), instance.get(7))) {
                    int[] weekdays = Reminder.PRESETS.getWeekdays();
                    Collection<String> repeatDays = new HashSet<>();
                    for (int day : weekdays) {
                        repeatDays.add(String.valueOf(day));
                    }
                    preferenceStore.setRepeatDays((Set<String>) repeatDays);
                } else {
                    int[] weekend = Reminder.PRESETS.getWeekend();
                    Collection<String> repeatDays = new HashSet<>();
                    for (int day : weekend) {
                        repeatDays.add(String.valueOf(day));
                    }
                    preferenceStore.setRepeatDays((Set<String>) repeatDays);
                }
            }
            // Inflated after the store is filled, so each preference shows the values set above.
            setPreferencesFromResource(R.xml.preferences_reminder_editor, rootKey);
            Preference deleteDivider = findPreference((CharSequence) "tide.reminder.delete_divider");
            Preference deletePreference = findPreference((CharSequence) "tide.reminder.delete");
            Intrinsics.checkExpressionValueIsNotNull(deleteDivider, "deleteDivider");
            // The delete entry and its divider are shown only when editing a reminder from the
            // intent.
            deleteDivider.setVisible(reminderArgs != null);
            Intrinsics.checkExpressionValueIsNotNull(deletePreference, "deletePreference");
            deletePreference.setVisible(reminderArgs != null);
            deletePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // The weak delegate is taken at click time; the background task re-reads it
                    // and throws InterruptedException if the activity was collected, which fails
                    // the task so the success callback does not run.
                    final WeakReferenceDelegate weakActivity = WeakDelegateKt.weakDelegate(ReminderPreferenceFragment.this.getActivity());
                    final KProperty weakActivityProperty = ReminderPreferenceFragment.weakActivityRefs[0];

                    // Marks the reminder as deleted in the database.
                    final class DeleteReminderTask extends Lambda implements kotlin.jvm.functions.Function0 {
                        @Override
                        public Object invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            try {
                                // Without an intent reminder there is nothing to delete; the task
                                // then succeeds without writing.
                                if (reminderArgs == null) {
                                    return;
                                }
                                FragmentActivity activity = (FragmentActivity) weakActivity.getValue(null, weakActivityProperty);
                                if (activity == null) {
                                    throw (Throwable) new InterruptedException();
                                }
                                TideDatabase.Companion database = TideDatabase.Companion;
                                Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                                // The reminder is marked rather than removed: a copy of the intent
                                // reminder with a true flag argument is written as an update
                                // through the DAO.
                                database.getInstance(activity).getTagDao()
                                        .update(Reminder.copy$default(reminderArgs, 0L, null, null, null, null, false, null, true, null, 383, null));
                            } catch (Throwable undeclared) {
                                // Any failure, including the InterruptedException above, is
                                // rethrown unchanged so the Kovenant task fails with the original
                                // exception.
                                throw sneakyThrow(undeclared);
                            }
                        }

                        DeleteReminderTask() {
                            super(0);
                        }

                        // Rethrows a checked exception without declaring it.
                        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                            throw (T) thrown;
                        }
                    }

                    // Reschedules the reminders, returns the deleted reminder to the caller and closes the editor.
                    final class DeleteReminderCallback extends Lambda implements kotlin.jvm.functions.Function1 {
                        @Override
                        public Object invoke(Object o) {
                            invoke((Unit) o);
                            return Unit.INSTANCE;
                        }

                        public final void invoke(Unit it) {
                            Intrinsics.checkParameterIsNotNull(it, "");
                            // Runs on the UI thread after the update; if the activity is gone,
                            // nothing happens. Result code 1 marks a deletion, since the save path
                            // sets no result.
                            FragmentActivity activity = (FragmentActivity) weakActivity.getValue(null, weakActivityProperty);
                            if (activity != null) {
                                // Called only after the update task succeeded, so scheduling is
                                // refreshed after the write.
                                ReminderWorker.Companion.enqueueReminders(activity);
                                Intent intent = new Intent();
                                Bundle extras = new Bundle();
                                TideBundleKt.setReminder(extras, reminderArgs);
                                Intent result = intent.putExtras(extras);
                                Intrinsics.checkExpressionValueIsNotNull(result, "putExtras(bundle)");
                                activity.setResult(1, result);
                                activity.finish();
                            }
                        }

                        DeleteReminderCallback() {
                            super(1);
                        }
                    }
                    // The task runs off the UI thread and only successUi is attached, so on
                    // failure the editor stays open.
                    KovenantUiApi.successUi(KovenantApi.task(new DeleteReminderTask()),
                            new DeleteReminderCallback());
                    return true;
                }
            });
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            // Only the save item is handled here; other items fall through to the default
            // handling.
            if (item.getItemId() != R.id.save) {
                return super.onOptionsItemSelected(item);
            }
            String reminderType = preferenceStore.getReminderType();
            // The stored time string is parsed back into a TimeOfDay; a null parse throws
            // NullPointerException before anything is saved.
            TimeOfDay time = TimeOfDay.companion.parse(preferenceStore.getReminderTime());
            if (time == null) {
                Intrinsics.throwNpe();
            }
            Iterable<String> repeatDays = preferenceStore.getRepeatDays();
            // Repeat days go from strings to ints and are sorted, e.g. {"6", "2", "4"} becomes [2,
            // 4, 6]; a non-numeric entry makes parseInt throw NumberFormatException.
            Collection collection = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(repeatDays, 10));
            for (String day : repeatDays) {
                collection.add(Integer.parseInt(day));
            }
            int[] repeat = kotlin.collections.CollectionsKt.toIntArray((Collection) kotlin.collections.CollectionsKt.sorted((Iterable) (List) collection));
            Reminder reminderArgs = getReminderArgs();
            Reminder reminder;
            // Editing builds the reminder from a copy of the intent reminder with the edited type,
            // time and repeat; without an intent reminder a new Reminder starts with row id 0.
            if (reminderArgs == null || (reminder = Reminder.copy$default(reminderArgs, 0L, reminderType, time, repeat, null, true, null, false, null, 209, null)) == null) {
                reminder = new Reminder(0L, reminderType, time, repeat, null, true, null, false, null);
            }
            final WeakReferenceDelegate weakActivity = WeakDelegateKt.weakDelegate(getActivity());
            // The weak activity is read again on the background thread and on the UI thread, so a
            // closed editor is not held by the pending save.
            final KProperty weakActivityProperty = weakActivityRefs[1];

            // Inserts a new reminder or updates an existing one.
            final class SaveReminderTask extends Lambda implements kotlin.jvm.functions.Function0 {
                private final Reminder target;

                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }

                public final void run() {
                    try {
                        // If the activity was collected, the thrown InterruptedException fails the
                        // task and the callback is skipped.
                        FragmentActivity activity = (FragmentActivity) weakActivity.getValue(null, weakActivityProperty);
                        if (activity == null) {
                            throw (Throwable) new InterruptedException();
                        }
                        TideDatabase.Companion database = TideDatabase.Companion;
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                        ReminderDao reminderDao = database.getInstance(activity).getTagDao();
                        // A positive row id means an existing row to update; zero or a negative id
                        // inserts a new row.
                        if (target.getRowId() > 0L) {
                            reminderDao.update(target);
                        } else {
                            reminderDao.insert(target);
                        }
                    } catch (Throwable undeclared) {
                        throw sneakyThrow(undeclared);
                    }
                }

                SaveReminderTask(Reminder target) {
                    super(0);
                    this.target = target;
                }

                // Rethrows a checked exception without declaring it.
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }

            // Reschedules the reminders and closes the editor.
            final class SaveReminderCallback extends Lambda implements kotlin.jvm.functions.Function1 {
                @Override
                public Object invoke(Object o) {
                    invoke((Unit) o);
                    return Unit.INSTANCE;
                }

                /**
                 * Refreshes reminder scheduling after a successful write, then closes the editor
                 * without setting a result.
                 */
                public final void invoke(Unit it) {
                    Intrinsics.checkParameterIsNotNull(it, "");
                    FragmentActivity activity = (FragmentActivity) weakActivity.getValue(null, weakActivityProperty);
                    if (activity != null) {
                        ReminderWorker.Companion worker = ReminderWorker.Companion;
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                        worker.enqueueReminders(activity);
                        activity.finish();
                    }
                }

                SaveReminderCallback() {
                    super(1);
                }
            }
            // Save runs in the background; the menu click is reported handled at once, before the
            // write completes.
            KovenantUiApi.successUi(KovenantApi.task(new SaveReminderTask(reminder)),
                    new SaveReminderCallback());
            return true;
        }

        @Override
        public View findCachedView(int i) {
            if (viewCache == null) {
                viewCache = new HashMap<>();
            }
            View view = (View) viewCache.get(i);
            if (view == null) {
                View root = getView();
                if (root == null) {
                    return null;
                }
                view = root.findViewById(i);
                viewCache.put(i, view);
            }
            return view;
        }

        @Override
        public void clearViewCache() {
            if (viewCache != null) {
                viewCache.clear();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            clearViewCache();
        }
    }

    /**
     * In-memory preference storage for three keys: type, time and repeat. Fields start as
     * "general", an empty set and "00:00"; unknown keys read as null and writes to them are
     * ignored.
     */
    public static final class ReminderDataStore extends PreferenceDataStore {
        private String reminderType = "general";
        private Set<String> repeatDays = SetsKt.emptySet();
        private String reminderTime = "00:00";

        public final String getReminderType() {
            return reminderType;
        }

        public final void setReminderType(String reminderType) {
            Intrinsics.checkParameterIsNotNull(reminderType, "<set-?>");
            this.reminderType = reminderType;
        }

        public final void setRepeatDays(Set<String> repeatDays) {
            Intrinsics.checkParameterIsNotNull(repeatDays, "<set-?>");
            this.repeatDays = repeatDays;
        }

        public final Set<String> getRepeatDays() {
            return repeatDays;
        }

        public final void setReminderTime(String reminderTime) {
            Intrinsics.checkParameterIsNotNull(reminderTime, "<set-?>");
            this.reminderTime = reminderTime;
        }

        public final String getReminderTime() {
            return reminderTime;
        }

        @Override
        public String getString(String key, String defValue) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            int hashCode = key.hashCode();
            if (hashCode != 311728273) {
                if (hashCode == 311743742 && key.equals("tide.reminder.type")) {
                    return reminderType;
                }
            } else if (key.equals("tide.reminder.time")) {
                return reminderTime;
            }
            return null;
        }

        @Override
        public Set<String> getStringSet(String key, Set<String> defValues) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            return key.hashCode() != -1137700257 || !key.equals("tide.reminder.repeat") ? null : repeatDays;
        }

        @Override
        public void putString(String key, String value) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            int hashCode = key.hashCode();
            if (hashCode != 311728273) {
                if (hashCode == 311743742 && key.equals("tide.reminder.type")) {
                    reminderType = value == null ? "general" : value;
                }
            } else if (key.equals("tide.reminder.time")) {
                reminderTime = value == null ? "00:00" : value;
            }
        }

        @Override
        public void putStringSet(String key, Set<String> values) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            if (key.hashCode() == -1137700257 && key.equals("tide.reminder.repeat")) {
                repeatDays = values == null ? SetsKt.<String>emptySet() : values;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
