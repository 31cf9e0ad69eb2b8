/*
 * A pager of three fixed pages with one Next button. Each press advances one page. A press on the
 * last page stores introShown as true, returns RESULT_OK and finishes. Leaving by back instead
 * finishes with no result set, so the flag stays false. Pages are inflated through their
 * data-binding layout when the pager asks for them and removed when it drops them.
 */
package io.moreless.tide2.activity

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import io.moreless.tide2.R
import io.moreless.tide2.binding.LayoutPageIntroBinding
import io.moreless.tide2.bundle.AppPreferences
import org.wellatra.kpreferences.set

/**
 * The first-run introduction: one page per mode. HomeActivity opens it for result while
 * introShown is false and finishes when it ends without RESULT_OK; AboutFragment opens it again.
 * Finishing the last page marks it shown.
 */
class IntroActivity : BaseActivity() {

    /**
     * Resource ids for one page, which the page layout reads through setPage.
     */
    class IntroPage(@DrawableRes val icon: Int, @StringRes val title: Int, @StringRes val summary: Int)

    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(R.style.Theme_Tide_Host)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        pager = findViewById(R.id.introPager)!!
        pager.adapter = IntroPagerAdapter(PAGES)
        findViewById<Button>(R.id.introNext)!!.setOnClickListener {
            // With three pages, presses on pages 0 and 1 step forward. A press on page 2 completes
            // the intro, even if the user swiped there.
            if (pager.currentItem < PAGES.size - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                completeIntro()
            }
        }
    }

    private fun completeIntro() {
        // Stored before finish, so the flag is saved by the time the caller sees RESULT_OK.
        preferences[AppPreferences.StatePreferences.INSTANCE.introShown] = true
        setResult(RESULT_OK)
        finish()
    }

    override fun finish() {
        // overridePendingTransition must follow super.finish to replace the closing animation.
        super.finish()
        // Opened from the launch splash with tide.intro.fade: it leaves with a fade as it came.
        if (intent.getBooleanExtra("tide.intro.fade", false)) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    private class IntroPagerAdapter(private val pages: List<IntroPage>) : PagerAdapter() {

        override fun getCount() = pages.size

        /**
         * Each page's key object is its own root view, so identity is the match.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated with attachToRoot false and then added by hand, because instantiateItem
            // must add the view itself. executePendingBindings fills it at once rather than on the
            // next frame.
            val binding = LayoutPageIntroBinding.inflate(LayoutInflater.from(container.context), container, false)
            binding.setPage(pages[position])
            binding.executePendingBindings()
            container.addView(binding.root)
            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        private val PAGES = listOf(
                IntroPage(R.drawable.ic_intro_focus, R.string.label_focus, R.string.label_intro_summary_focus),
                IntroPage(R.drawable.ic_intro_sleep, R.string.label_sleep, R.string.label_intro_summary_sleep),
                IntroPage(R.drawable.ic_intro_breath, R.string.label_breath, R.string.label_intro_summary_breath)
        )
    }
}
