// The views of layout activity_share_daily_note, as the kotlinx.android.synthetic
// compiler plugin (which Maven lacks) gives them to an activity: looked up in its window by id.
package kotlinx.android.synthetic.main.activity_share_daily_note

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.CompoundButton
import io.moreless.tide2.R
import io.moreless.tide2.view.constraint.WindowInsetsSpace

val Activity.statusBarSpace: WindowInsetsSpace
    get() = findViewById<WindowInsetsSpace>(R.id.statusBarSpace)!!

val Activity.noteSharePreviewPager: ViewPager
    get() = findViewById<ViewPager>(R.id.noteSharePreviewPager)!!

val Activity.sharePagerIndicator: TabLayout
    get() = findViewById<TabLayout>(R.id.sharePagerIndicator)!!

val Activity.cancelButton: View
    get() = findViewById<View>(R.id.cancelButton)!!

val Activity.qrToggle: CompoundButton
    get() = findViewById<CompoundButton>(R.id.qrToggle)!!
