package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * The data-binding compiler's generated half: DataBindingUtil asks this mapper for the binding
 * class of a layout. The app's io.moreless.tide2.DataBinderMapperImpl (a subclass) is used when it
 * is in the build (it needs every binding it maps); until then the layouts whose bindings are in
 * the build and work are mapped here.
 */
public class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding reads it. */
    public static final int TARGET_MIN_SDK = 21;

    private final DataBinderMapper app;

    public DataBinderMapper() {
        this.app = getClass() == DataBinderMapper.class ? loadApp() : null;
    }

    private static DataBinderMapper loadApp() {
        try {
            return (DataBinderMapper) Class.forName("io.moreless.tide2.DataBinderMapperImpl").newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (app != null) {
            return app.getDataBinder(bindingComponent, view, layoutId);
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == io.moreless.tide2.R.layout.fragment_breath_mode) {
            if ("layout/fragment_breath_mode_0".equals(tag)) {
                return new io.moreless.tide2.binding.ModeBreathBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_breath_mode is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.report_content_breath) {
            if ("layout/report_content_breath_0".equals(tag)) {
                return new io.moreless.tide2.binding.BubbleItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for report_content_breath is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.item_immersive_allowed_app) {
            if ("layout/item_immersive_allowed_app_0".equals(tag)) {
                return new io.moreless.tide2.binding.ItemImmersiveAllowedAppBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_immersive_allowed_app is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.report_content_focus) {
            if ("layout/report_content_focus_0".equals(tag)) {
                return new io.moreless.tide2.binding.FocusReportContentBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for report_content_focus is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.share_image_report_breath) {
            if ("layout/share_image_report_breath_0".equals(tag)) {
                return new io.moreless.tide2.binding.ShareImageReportBreathBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for share_image_report_breath is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.fragment_sleep_wake_task_shake) {
            if ("layout/fragment_sleep_wake_task_shake_0".equals(tag)) {
                return new io.moreless.tide2.binding.ShakeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_sleep_wake_task_shake is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.item_sleep_preference_wake_task) {
            if ("layout/item_sleep_preference_wake_task_0".equals(tag)) {
                return new io.moreless.tide2.binding.ActionsBarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_sleep_preference_wake_task is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_home_menu_login_container) {
            if ("layout/layout_home_menu_login_container_0".equals(tag)) {
                return new io.moreless.tide2.binding.LoginBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_home_menu_login_container is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.fragment_dialog_action_sheet) {
            if ("layout/fragment_dialog_action_sheet_0".equals(tag)) {
                return new io.moreless.tide2.binding.RecyclerTitleBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_dialog_action_sheet is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_alert_bar) {
            if ("layout/layout_alert_bar_0".equals(tag)) {
                return new io.moreless.tide2.binding.AlertCardBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_alert_bar is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_common_daily_note) {
            if ("layout/layout_common_daily_note_0".equals(tag)) {
                return new io.moreless.tide2.binding.DailyNoteBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_common_daily_note is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.activity_optimization_guide_pages) {
            if ("layout/activity_optimization_guide_pages_0".equals(tag)) {
                return new io.moreless.tide2.binding.GuideBinding(bindingComponent, view);
            }
        }
        if (layoutId == io.moreless.tide2.R.layout.item_optimization_guide) {
            if ("layout/item_optimization_guide_0".equals(tag)) {
                return new io.moreless.tide2.binding.GuideCardBinding(bindingComponent, view);
            }
        }
        if (layoutId == io.moreless.tide2.R.layout.page_optimization_guide) {
            if ("layout/page_optimization_guide_0".equals(tag)) {
                return new io.moreless.tide2.binding.PageOptimizationGuideBindingImpl(bindingComponent, view);
            }
        }
        if (layoutId == io.moreless.tide2.R.layout.fragment_home_menu) {
            if ("layout/fragment_home_menu_0".equals(tag)) {
                return new io.moreless.tide2.binding.HomeMenuBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_home_menu is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.item_stat_summary) {
            if ("layout/item_stat_summary_0".equals(tag)) {
                return new io.moreless.tide2.binding.DiaryItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_stat_summary is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_home_menu_user_info) {
            if ("layout/layout_home_menu_user_info_0".equals(tag)) {
                return new io.moreless.tide2.binding.UserStatsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_home_menu_user_info is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.activity_diary) {
            if ("layout/activity_diary_0".equals(tag)) {
                return new io.moreless.tide2.binding.ProfileHeaderBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_diary is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.item_action_sheet) {
            if ("layout/item_action_sheet_0".equals(tag)) {
                return new io.moreless.tide2.binding.ActionSheetItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_action_sheet is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.activity_reminders) {
            if ("layout/activity_reminders_0".equals(tag)) {
                return new io.moreless.tide2.binding.RemindersBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_reminders is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.adapter_item_reminder) {
            if ("layout/adapter_item_reminder_0".equals(tag)) {
                return new io.moreless.tide2.binding.ItemReminderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for adapter_item_reminder is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.activity_home_content) {
            if ("layout/activity_home_content_0".equals(tag)) {
                return new io.moreless.tide2.binding.HomeHeaderBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_home_content is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.item_mode_entry) {
            if ("layout/item_mode_entry_0".equals(tag)) {
                return new io.moreless.tide2.binding.ModeEntryBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_mode_entry is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.item_announcement_page) {
            if ("layout/item_announcement_page_0".equals(tag)) {
                return new io.moreless.tide2.binding.ItemAnnouncementPageBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_announcement_page is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_page_intro) {
            if ("layout/layout_page_intro_0".equals(tag)) {
                return new io.moreless.tide2.binding.LayoutPageIntroBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_page_intro is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.preference_widget_list_scene) {
            if ("layout/preference_widget_list_scene_0".equals(tag)) {
                return new io.moreless.tide2.binding.ListSceneWidgetBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for preference_widget_list_scene is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.adapter_item_int_value_picker) {
            if ("layout/adapter_item_int_value_picker_0".equals(tag)) {
                return new io.moreless.tide2.binding.TextItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for adapter_item_int_value_picker is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.item_guide_page) {
            if ("layout/item_guide_page_0".equals(tag)) {
                return new io.moreless.tide2.binding.ShareFocusButtonBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_guide_page is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_share_sleep_report) {
            if ("layout/layout_share_sleep_report_0".equals(tag)) {
                return new io.moreless.tide2.binding.ShareSleepReportBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_sleep_report is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_share_focus_report) {
            if ("layout/layout_share_focus_report_0".equals(tag)) {
                return new io.moreless.tide2.binding.ShareFocusReportBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_focus_report is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_item_share_card) {
            if ("layout/layout_item_share_card_0".equals(tag)) {
                return new io.moreless.tide2.binding.ShareCardItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_item_share_card is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_share_daily_note) {
            if ("layout/layout_share_daily_note_0".equals(tag)) {
                return new io.moreless.tide2.binding.ShareDailyNoteQrBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_daily_note is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.layout_share_daily_note_square) {
            if ("layout/layout_share_daily_note_square_0".equals(tag)) {
                return new io.moreless.tide2.binding.ShareDailyNoteSquareBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_share_daily_note_square is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.report_content_sleep) {
            if ("layout/report_content_sleep_0".equals(tag)) {
                return new io.moreless.tide2.binding.ReportContentSleepBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for report_content_sleep is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.fragment_sleep_settings_wake_scenes) {
            if ("layout/fragment_sleep_settings_wake_scenes_0".equals(tag)) {
                return new io.moreless.tide2.binding.SettingsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_sleep_settings_wake_scenes is invalid. Received: " + tag);
        }
        if (layoutId == io.moreless.tide2.R.layout.item_sleep_preferences_wake_scene) {
            if ("layout/item_sleep_preferences_wake_scene_0".equals(tag)) {
                return new io.moreless.tide2.binding.HomeContentBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_sleep_preferences_wake_scene is invalid. Received: " + tag);
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return app != null ? app.getDataBinder(bindingComponent, views, layoutId) : null;
    }

    public int getLayoutId(String tag) {
        if (app != null) {
            return app.getLayoutId(tag);
        }
        if ("layout/fragment_breath_mode_0".equals(tag)) {
            return io.moreless.tide2.R.layout.fragment_breath_mode;
        }
        if ("layout/report_content_breath_0".equals(tag)) {
            return io.moreless.tide2.R.layout.report_content_breath;
        }
        if ("layout/share_image_report_breath_0".equals(tag)) {
            return io.moreless.tide2.R.layout.share_image_report_breath;
        }
        if ("layout/fragment_sleep_wake_task_shake_0".equals(tag)) {
            return io.moreless.tide2.R.layout.fragment_sleep_wake_task_shake;
        }
        if ("layout/item_sleep_preference_wake_task_0".equals(tag)) {
            return io.moreless.tide2.R.layout.item_sleep_preference_wake_task;
        }
        if ("layout/layout_home_menu_login_container_0".equals(tag)) {
            return io.moreless.tide2.R.layout.layout_home_menu_login_container;
        }
        if ("layout/fragment_dialog_action_sheet_0".equals(tag)) {
            return io.moreless.tide2.R.layout.fragment_dialog_action_sheet;
        }
        if ("layout/layout_alert_bar_0".equals(tag)) {
            return io.moreless.tide2.R.layout.layout_alert_bar;
        }
        if ("layout/activity_optimization_guide_pages_0".equals(tag)) {
            return io.moreless.tide2.R.layout.activity_optimization_guide_pages;
        }
        if ("layout/item_optimization_guide_0".equals(tag)) {
            return io.moreless.tide2.R.layout.item_optimization_guide;
        }
        if ("layout/page_optimization_guide_0".equals(tag)) {
            return io.moreless.tide2.R.layout.page_optimization_guide;
        }
        if ("layout/fragment_home_menu_0".equals(tag)) {
            return io.moreless.tide2.R.layout.fragment_home_menu;
        }
        if ("layout/item_stat_summary_0".equals(tag)) {
            return io.moreless.tide2.R.layout.item_stat_summary;
        }
        if ("layout/layout_home_menu_user_info_0".equals(tag)) {
            return io.moreless.tide2.R.layout.layout_home_menu_user_info;
        }
        if ("layout/activity_diary_0".equals(tag)) {
            return io.moreless.tide2.R.layout.activity_diary;
        }
        if ("layout/item_action_sheet_0".equals(tag)) {
            return io.moreless.tide2.R.layout.item_action_sheet;
        }
        if ("layout/activity_reminders_0".equals(tag)) {
            return io.moreless.tide2.R.layout.activity_reminders;
        }
        if ("layout/adapter_item_reminder_0".equals(tag)) {
            return io.moreless.tide2.R.layout.adapter_item_reminder;
        }
        if ("layout/preference_widget_list_scene_0".equals(tag)) {
            return io.moreless.tide2.R.layout.preference_widget_list_scene;
        }
        if ("layout/adapter_item_int_value_picker_0".equals(tag)) {
            return io.moreless.tide2.R.layout.adapter_item_int_value_picker;
        }
        if ("layout/report_content_sleep_0".equals(tag)) {
            return io.moreless.tide2.R.layout.report_content_sleep;
        }
        if ("layout/item_guide_page_0".equals(tag)) {
            return io.moreless.tide2.R.layout.item_guide_page;
        }
        if ("layout/report_content_focus_0".equals(tag)) {
            return io.moreless.tide2.R.layout.report_content_focus;
        }
        if ("layout/fragment_sleep_settings_wake_scenes_0".equals(tag)) {
            return io.moreless.tide2.R.layout.fragment_sleep_settings_wake_scenes;
        }
        if ("layout/item_sleep_preferences_wake_scene_0".equals(tag)) {
            return io.moreless.tide2.R.layout.item_sleep_preferences_wake_scene;
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        return app != null ? app.convertBrIdToString(id) : null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
