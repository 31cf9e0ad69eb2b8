/*
 * Handles incoming UMeng notification messages. A message whose extras carry both a reminder type
 * and a reminder time is resolved to a stored reminder on a background task and shown through
 * ReminderWorker. Any other message falls back to the SDK's default notification handling. The
 * class also supplies the small notification icon and returns no large icon.
 */
package io.moreless.tide2.analytics;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import io.moreless.tide2.R;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.reminder.ReminderPushRequest;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.task.work.ReminderWorker;
import io.moreless.tide2.util.NumberUtils;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import nl.komponents.kovenant.KovenantApi;

public final class PushMessageHandler
  extends UmengMessageHandler
{
  final Context context;
  
  @Override
  public void dealWithNotificationMessage(Context paramContext, UMessage paramUMessage)
  {
    TideLog.debug$default(TideLog.INSTANCE, null, "Message: id=" + paramUMessage.message_id + ", title=" + paramUMessage.title + ", text=" + paramUMessage.text + ", extra=" + paramUMessage.extra, null, 5, null);
    Map<String, String> localExtra = paramUMessage.extra;
    // A message without extras is treated as empty, so it takes the default path below.
    if (localExtra == null) {
      localExtra = MapsKt.emptyMap();
    }
    if ((localExtra.containsKey("reminder_type")) && (localExtra.containsKey("reminder_time")))
    {
      int i = NumberUtils.parseIntOrDefault(localExtra.get("reminder_time"), -1);
      // An unparsable time parses to -1 and fails this check, so the message falls through to
      // default handling. For example, reminder_time "abc" gives -1. An unparsable reminder_type
      // parses to 0 instead.
      if (i >= 0)
      {
        final String localType = ReminderPushRequest.factory.typeName(NumberUtils.parseIntOrDefault(localExtra.get("reminder_type"), 0));
        final TimeOfDay localTimeOfDay = ReminderPushRequest.factory.fromEpochSeconds(i);
        // Load the pushed reminder from the database, then show it.
        KovenantApi.task((Function0<Reminder>)() -> {
          Reminder localReminder = TideDatabase.Companion.getInstance(this.context).getTagDao().findReminder(localType, localTimeOfDay);
          if (localReminder == null) {
            // Throwing here makes the task fail, so the success callback below is skipped when no
            // matching reminder is stored.
            throw new NullPointerException();
          }
          return localReminder;
        }).success((Function1<Reminder, Unit>)(paramReminder) -> {
          ReminderWorker.Companion.showReminder(this.context, paramReminder, true);
          return Unit.INSTANCE;
        });
        // Returning here skips the default display, so a reminder message is shown only through
        // ReminderWorker.
        return;
      }
    }
    super.dealWithNotificationMessage(paramContext, paramUMessage);
  }
  
  @Override
  public int getSmallIconId(Context paramContext, UMessage paramUMessage)
  {
    return R.drawable.ic_stat_tide;
  }
  
  @Override
  public Bitmap getLargeIcon(Context paramContext, UMessage paramUMessage)
  {
    return null;
  }
  
  PushMessageHandler(Context paramContext)
  {
    this.context = paramContext;
  }
}
