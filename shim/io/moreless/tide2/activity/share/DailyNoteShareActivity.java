package io.moreless.tide2.activity.share;

import android.app.Activity;

/**
 * TEMPORARY shim: the real DailyNoteShareActivity (src/main/java/.../activity/share, Kotlin) needs
 * ShareCardFragment, which needs the WeChat SDK and gridlayout-v7 dependencies that this worktree
 * may not add. DailyNoteActivity only names the class in its share intent.
 */
public class DailyNoteShareActivity extends Activity {
}
