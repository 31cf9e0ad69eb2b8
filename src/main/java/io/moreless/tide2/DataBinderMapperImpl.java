/*
 * Turns an inflated view and its layout resource id into a data-binding object for 37 layouts. A
 * layout id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a small index. The switch in
 * getDataBinder then checks the view's tag against the expected layout/<name>_0 string and
 * constructs the one binding class fixed for that index. Unknown layout ids yield null, and
 * collectDependencies supplies one further mapper from the baseAdapters library. The lookup table
 * is filled once in the static block and only read afterwards.
 */
package io.moreless.tide2;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import io.moreless.tide2.binding.ListSceneWidgetBindingImpl;
import io.moreless.tide2.binding.ModeEntryBindingImpl;
import io.moreless.tide2.binding.BubbleItemBinding;
import io.moreless.tide2.binding.RecyclerTitleBinding;
import io.moreless.tide2.binding.FocusReportContentBindingImpl;
import io.moreless.tide2.binding.GuideCardBinding;
import io.moreless.tide2.binding.ReportContentSleepBindingImpl;
import io.moreless.tide2.binding.FocusFragmentBinding;
import io.moreless.tide2.binding.ShareImageReportBreathBindingImpl;
import io.moreless.tide2.binding.ActionsBarBindingImpl;
import io.moreless.tide2.binding.HomeMenuBindingImpl;
import io.moreless.tide2.binding.HomeContentBindingImpl;
import io.moreless.tide2.binding.DiaryItemBinding;
import io.moreless.tide2.binding.SettingsBinding;
import io.moreless.tide2.binding.AlertCardBinding;
import io.moreless.tide2.binding.TextItemBinding;
import io.moreless.tide2.binding.DailyNoteBindingImpl;
import io.moreless.tide2.binding.ShakeBindingImpl;
import io.moreless.tide2.binding.LoginBindingImpl;
import io.moreless.tide2.binding.UserStatsBindingImpl;
import io.moreless.tide2.binding.ActionSheetItemBindingImpl;
import io.moreless.tide2.binding.ShareCardItemBindingImpl;
import io.moreless.tide2.binding.ItemReminderBinding;
import io.moreless.tide2.binding.LayoutPageIntroBindingImpl;
import io.moreless.tide2.binding.ItemAnnouncementPageBindingImpl;
import io.moreless.tide2.binding.ShareDailyNoteQrBindingImpl;
import io.moreless.tide2.binding.RemindersBindingImpl;
import io.moreless.tide2.binding.ShareDailyNoteSquareBindingImpl;
import io.moreless.tide2.binding.ShareFocusButtonBinding;
import io.moreless.tide2.binding.ShareFocusReportBindingImpl;
import io.moreless.tide2.binding.ModeBreathBinding;
import io.moreless.tide2.binding.ShareSleepReportBindingImpl;
import io.moreless.tide2.binding.PageOptimizationGuideBindingImpl;
import io.moreless.tide2.binding.ItemImmersiveAllowedAppBindingImpl;
import io.moreless.tide2.binding.ProfileHeaderBindingImpl;
import io.moreless.tide2.binding.HomeHeaderBindingImpl;
import io.moreless.tide2.binding.GuideBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every answer comes from the static lookup table and the tag on the
 * view.
 */
public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

  /**
   * Local indices run from 1 to 37 with no gaps, in alphabetical order of the layout names. 0
   * stays unused because SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder reads 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYDIARY = 1;

  private static final int LAYOUT_ACTIVITYHOMECONTENT = 2;

  private static final int LAYOUT_ACTIVITYOPTIMIZATIONGUIDEPAGES = 3;

  private static final int LAYOUT_ACTIVITYREMINDERS = 4;

  private static final int LAYOUT_ACTIVITYSCREENLOCKFOCUS = 5;

  private static final int LAYOUT_ADAPTERITEMINTVALUEPICKER = 6;

  private static final int LAYOUT_ADAPTERITEMREMINDER = 7;

  private static final int LAYOUT_FRAGMENTBREATHMODE = 8;

  private static final int LAYOUT_FRAGMENTDIALOGACTIONSHEET = 9;

  private static final int LAYOUT_FRAGMENTHOMEMENU = 10;

  private static final int LAYOUT_FRAGMENTSLEEPSETTINGSWAKESCENES = 11;

  private static final int LAYOUT_FRAGMENTSLEEPWAKETASKSHAKE = 12;

  private static final int LAYOUT_ITEMACTIONSHEET = 13;

  private static final int LAYOUT_ITEMANNOUNCEMENTPAGE = 14;

  private static final int LAYOUT_ITEMGUIDEPAGE = 15;

  private static final int LAYOUT_ITEMIMMERSIVEALLOWEDAPP = 16;

  private static final int LAYOUT_ITEMMODEENTRY = 17;

  private static final int LAYOUT_ITEMOPTIMIZATIONGUIDE = 18;

  private static final int LAYOUT_ITEMSLEEPPREFERENCEWAKETASK = 19;

  private static final int LAYOUT_ITEMSLEEPPREFERENCESWAKESCENE = 20;

  private static final int LAYOUT_ITEMSTATSUMMARY = 21;

  private static final int LAYOUT_LAYOUTALERTBAR = 22;

  private static final int LAYOUT_LAYOUTCOMMONDAILYNOTE = 23;

  private static final int LAYOUT_LAYOUTHOMEMENULOGINCONTAINER = 24;

  private static final int LAYOUT_LAYOUTHOMEMENUUSERINFO = 25;

  private static final int LAYOUT_LAYOUTITEMSHARECARD = 26;

  private static final int LAYOUT_LAYOUTPAGEINTRO = 27;

  private static final int LAYOUT_LAYOUTSHAREDAILYNOTE = 28;

  private static final int LAYOUT_LAYOUTSHAREDAILYNOTESQUARE = 29;

  private static final int LAYOUT_LAYOUTSHAREFOCUSREPORT = 30;

  private static final int LAYOUT_LAYOUTSHARESLEEPREPORT = 31;

  private static final int LAYOUT_PAGEOPTIMIZATIONGUIDE = 32;

  private static final int LAYOUT_PREFERENCEWIDGETLISTSCENE = 33;

  private static final int LAYOUT_REPORTCONTENTBREATH = 34;

  private static final int LAYOUT_REPORTCONTENTFOCUS = 35;

  private static final int LAYOUT_REPORTCONTENTSLEEP = 36;

  /**
   * 37 is the last index and equals the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP, so
   * its 37 entries fit without resizing.
   */
  private static final int LAYOUT_SHAREIMAGEREPORTBREATH = 37;

  // Maps layout resource ids to the local layout indices used below.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Runs once when the class loads, before any getDataBinder call can read the table. Adding a
    // layout needs a constant, a put here and a case below, or that layout falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_diary, LAYOUT_ACTIVITYDIARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_content, LAYOUT_ACTIVITYHOMECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_optimization_guide_pages, LAYOUT_ACTIVITYOPTIMIZATIONGUIDEPAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reminders, LAYOUT_ACTIVITYREMINDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screen_lock_focus, LAYOUT_ACTIVITYSCREENLOCKFOCUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_int_value_picker, LAYOUT_ADAPTERITEMINTVALUEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_item_reminder, LAYOUT_ADAPTERITEMREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_breath_mode, LAYOUT_FRAGMENTBREATHMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_action_sheet, LAYOUT_FRAGMENTDIALOGACTIONSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_menu, LAYOUT_FRAGMENTHOMEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sleep_settings_wake_scenes, LAYOUT_FRAGMENTSLEEPSETTINGSWAKESCENES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sleep_wake_task_shake, LAYOUT_FRAGMENTSLEEPWAKETASKSHAKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action_sheet, LAYOUT_ITEMACTIONSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_announcement_page, LAYOUT_ITEMANNOUNCEMENTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide_page, LAYOUT_ITEMGUIDEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_immersive_allowed_app, LAYOUT_ITEMIMMERSIVEALLOWEDAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mode_entry, LAYOUT_ITEMMODEENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_optimization_guide, LAYOUT_ITEMOPTIMIZATIONGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sleep_preference_wake_task, LAYOUT_ITEMSLEEPPREFERENCEWAKETASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sleep_preferences_wake_scene, LAYOUT_ITEMSLEEPPREFERENCESWAKESCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stat_summary, LAYOUT_ITEMSTATSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_alert_bar, LAYOUT_LAYOUTALERTBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_daily_note, LAYOUT_LAYOUTCOMMONDAILYNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_menu_login_container, LAYOUT_LAYOUTHOMEMENULOGINCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_menu_user_info, LAYOUT_LAYOUTHOMEMENUUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_item_share_card, LAYOUT_LAYOUTITEMSHARECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_page_intro, LAYOUT_LAYOUTPAGEINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_daily_note, LAYOUT_LAYOUTSHAREDAILYNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_daily_note_square, LAYOUT_LAYOUTSHAREDAILYNOTESQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_focus_report, LAYOUT_LAYOUTSHAREFOCUSREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_sleep_report, LAYOUT_LAYOUTSHARESLEEPREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_optimization_guide, LAYOUT_PAGEOPTIMIZATIONGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preference_widget_list_scene, LAYOUT_PREFERENCEWIDGETLISTSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_content_breath, LAYOUT_REPORTCONTENTBREATH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_content_focus, LAYOUT_REPORTCONTENTFOCUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_content_sleep, LAYOUT_REPORTCONTENTSLEEP);
    // If two puts used the same layout id, the later index would silently replace the earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_image_report_breath, LAYOUT_SHAREIMAGEREPORTBREATH);
  }

  /**
   * Returns null only for layout ids outside the table; for a known id it either returns a binding
   * or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.item_mode_entry maps to 17, which selects the case that expects tag
    // layout/item_mode_entry_0 and returns a ModeEntryBindingImpl. An id not in the table maps to
    // 0 and goes straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an untagged view with an unknown layout id gets
      // null rather than an exception.
      final Object tag = view.getTag();
      // A null tag raises a plain RuntimeException before any case runs, distinct from the
      // IllegalArgumentException for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index the table can produce has a case here, and each case either returns or throws,
      // so no case falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDIARY: {
          // The literal is the receiver of equals, so a tag of another type, such as an Integer,
          // simply fails the match and reaches the IllegalArgumentException rather than a
          // ClassCastException.
          if("layout/activity_diary_0".equals(tag)) {
            return new ProfileHeaderBindingImpl(bindingComponent, view);
          }
          // The received tag is appended to the message. For example, a home-content view passed
          // with the diary id ends the message with Received: layout/activity_home_content_0.
          throw new IllegalArgumentException("The tag for activity_diary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMECONTENT: {
          // Tags follow layout/<layout file name>_0 in every case, so renaming a layout file means
          // changing its tag literal here as well.
          if("layout/activity_home_content_0".equals(tag)) {
            return new HomeHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPTIMIZATIONGUIDEPAGES: {
          // Only the _0 suffix is accepted, so a tag such as
          // layout/activity_optimization_guide_pages_1 is rejected even though it names the same
          // layout.
          if("layout/activity_optimization_guide_pages_0".equals(tag)) {
            return new GuideBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_optimization_guide_pages is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDERS: {
          // The binding is constructed only after the tag matches, so a failed check builds no
          // binding object.
          if("layout/activity_reminders_0".equals(tag)) {
            return new RemindersBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminders is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCREENLOCKFOCUS: {
          // Under index 5 the only accepted tag is layout/activity_screen_lock_focus_0. A view
          // inflated from another layout but passed with this id is rejected here before any
          // binding is built.
          if("layout/activity_screen_lock_focus_0".equals(tag)) {
            return new FocusFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_screen_lock_focus is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMINTVALUEPICKER: {
          if("layout/adapter_item_int_value_picker_0".equals(tag)) {
            return new TextItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_int_value_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEMREMINDER: {
          if("layout/adapter_item_reminder_0".equals(tag)) {
            return new ItemReminderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_item_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBREATHMODE: {
          // The binding class for each layout is fixed by its case alone and is not derived from
          // the layout name, so renaming a binding class means editing the case that constructs
          // it.
          if("layout/fragment_breath_mode_0".equals(tag)) {
            return new ModeBreathBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_breath_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGACTIONSHEET: {
          // bindingComponent is forwarded untouched to every constructor; this mapper never reads
          // it.
          if("layout/fragment_dialog_action_sheet_0".equals(tag)) {
            return new RecyclerTitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_action_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEMENU: {
          if("layout/fragment_home_menu_0".equals(tag)) {
            return new HomeMenuBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPSETTINGSWAKESCENES: {
          if("layout/fragment_sleep_settings_wake_scenes_0".equals(tag)) {
            return new SettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_settings_wake_scenes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPWAKETASKSHAKE: {
          // Index 12 example: a view tagged layout/fragment_sleep_wake_task_shake_0 and passed
          // with R.layout.fragment_sleep_wake_task_shake yields a ShakeBindingImpl. The same view
          // passed with R.layout.item_action_sheet reaches index 13 and throws.
          if("layout/fragment_sleep_wake_task_shake_0".equals(tag)) {
            return new ShakeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_wake_task_shake is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIONSHEET: {
          if("layout/item_action_sheet_0".equals(tag)) {
            return new ActionSheetItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_action_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMANNOUNCEMENTPAGE: {
          if("layout/item_announcement_page_0".equals(tag)) {
            return new ItemAnnouncementPageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_announcement_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGUIDEPAGE: {
          if("layout/item_guide_page_0".equals(tag)) {
            return new ShareFocusButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_guide_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMMERSIVEALLOWEDAPP: {
          // Tag comparison is exact and case-sensitive, as String.equals is, so a tag that differs
          // only in letter case fails.
          if("layout/item_immersive_allowed_app_0".equals(tag)) {
            return new ItemImmersiveAllowedAppBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_immersive_allowed_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMODEENTRY: {
          if("layout/item_mode_entry_0".equals(tag)) {
            return new ModeEntryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_mode_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOPTIMIZATIONGUIDE: {
          if("layout/item_optimization_guide_0".equals(tag)) {
            return new GuideCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_optimization_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSLEEPPREFERENCEWAKETASK: {
          if("layout/item_sleep_preference_wake_task_0".equals(tag)) {
            return new ActionsBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sleep_preference_wake_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSLEEPPREFERENCESWAKESCENE: {
          // item_sleep_preference_wake_task and item_sleep_preferences_wake_scene differ by one
          // letter in their names but have separate indices, 19 and 20, and separate tag strings,
          // so each view must carry its own layout's tag.
          if("layout/item_sleep_preferences_wake_scene_0".equals(tag)) {
            return new HomeContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sleep_preferences_wake_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATSUMMARY: {
          if("layout/item_stat_summary_0".equals(tag)) {
            return new DiaryItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_stat_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTALERTBAR: {
          if("layout/layout_alert_bar_0".equals(tag)) {
            return new AlertCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_alert_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONDAILYNOTE: {
          // Each call constructs a new binding, so calling getDataBinder twice for one view
          // produces two distinct objects.
          if("layout/layout_common_daily_note_0".equals(tag)) {
            return new DailyNoteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_daily_note is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEMENULOGINCONTAINER: {
          if("layout/layout_home_menu_login_container_0".equals(tag)) {
            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_menu_login_container is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEMENUUSERINFO: {
          if("layout/layout_home_menu_user_info_0".equals(tag)) {
            return new UserStatsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_menu_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMSHARECARD: {
          if("layout/layout_item_share_card_0".equals(tag)) {
            return new ShareCardItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_share_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPAGEINTRO: {
          if("layout/layout_page_intro_0".equals(tag)) {
            return new LayoutPageIntroBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_page_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHAREDAILYNOTE: {
          // layout_share_daily_note and layout_share_daily_note_square are distinct layouts. A
          // square view passed with the plain id fails here because its tag ends in _square_0.
          if("layout/layout_share_daily_note_0".equals(tag)) {
            return new ShareDailyNoteQrBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_share_daily_note is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHAREDAILYNOTESQUARE: {
          if("layout/layout_share_daily_note_square_0".equals(tag)) {
            return new ShareDailyNoteSquareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_share_daily_note_square is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHAREFOCUSREPORT: {
          if("layout/layout_share_focus_report_0".equals(tag)) {
            return new ShareFocusReportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_share_focus_report is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHARESLEEPREPORT: {
          if("layout/layout_share_sleep_report_0".equals(tag)) {
            return new ShareSleepReportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_share_sleep_report is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEOPTIMIZATIONGUIDE: {
          if("layout/page_optimization_guide_0".equals(tag)) {
            return new PageOptimizationGuideBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for page_optimization_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFERENCEWIDGETLISTSCENE: {
          // The view argument becomes the binding's root; it is the same object whose tag was just
          // checked.
          if("layout/preference_widget_list_scene_0".equals(tag)) {
            return new ListSceneWidgetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for preference_widget_list_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTCONTENTBREATH: {
          if("layout/report_content_breath_0".equals(tag)) {
            return new BubbleItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for report_content_breath is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTCONTENTFOCUS: {
          if("layout/report_content_focus_0".equals(tag)) {
            return new FocusReportContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for report_content_focus is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORTCONTENTSLEEP: {
          if("layout/report_content_sleep_0".equals(tag)) {
            return new ReportContentSleepBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for report_content_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREIMAGEREPORTBREATH: {
          // The highest index ends the switch. An index added to the table needs its own case, or
          // that layout would drop out of the switch and return null.
          if("layout/share_image_report_breath_0".equals(tag)) {
            return new ShareImageReportBreathBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for share_image_report_breath is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from the lookup, because every known index returns
    // or throws inside the switch.
    return null;
  }

  /**
   * Multi-root variant: it checks the first root's tag for known layouts but has no cases, so
   * every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is inspected; tags on later roots are never read.
      final Object tag = views[0].getTag();
      // For a known layout, an untagged first root throws with the same message as the single-view
      // method.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and for known layouts whose first root carries a tag.
    return null;
  }

  /**
   * Builds a fresh list on each call holding one new mapper from the data-binding baseAdapters
   * library, so a caller may change the list without affecting later calls.
   */
  @Override
  public List<android.databinding.DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single entry added next.
    ArrayList<android.databinding.DataBinderMapper> result = new ArrayList<android.databinding.DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
