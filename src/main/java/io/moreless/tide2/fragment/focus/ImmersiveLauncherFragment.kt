/*
 * A full-screen, non-cancelable dialog fragment shows the apps allowed in immersive focus mode as
 * pages in a ViewPager, with a scrolling page indicator. buildPages reads the allowed package
 * names from preferences and resolves each one to a launch intent and activity. It sorts them by
 * label and splits them into pages of six, and updatePlaceholders sizes the placeholder row from
 * the first page. AppPagesAdapter hands the click listener set in onActivityCreated to each
 * PageViewHolder. That listener dismisses the dialog through executeAfterFragmentResumed, then
 * either starts the chosen app or opens ImmersiveSettingsFragment. Touching the background or
 * pressing back or escape also dismisses.
 */
package io.moreless.tide2.fragment.focus

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.ImageViewCompat
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.bundle.AppPreferences.FocusPreferences
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.model.TransitionConfig
import io.moreless.tide2.util.addFragmentOfClass
import io.moreless.tide2.activity.BaseFragmentActivity
import io.moreless.tide2.util.WindowKt
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import org.wellatra.kpreferences.get
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import java.text.Collator
import java.util.Comparator

class ImmersiveLauncherFragment : PermissionFragment() {

    init {
        setStyle(STYLE_NO_FRAME, R.style.Theme_Tide_Dialog_NoFrame)
        // With cancel turned off, the dialog's own key listener in onCreateDialog is what handles
        // back and escape.
        isCancelable = false
    }

    private lateinit var appPagesAdapter: AppPagesAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        appPagesAdapter = AppPagesAdapter()
        // The view exists here because onActivityCreated runs after onCreateView, so the non-null
        // assertions hold.
        val launcherPager = requireView().findViewById<ViewPager>(R.id.launcherPager)!!
        launcherPager.adapter = appPagesAdapter
        requireView().findViewById<ScrollingPagerIndicator>(R.id.launcherIndicator)!!.attachToPager(launcherPager)

        val pages = buildPages()
        updatePlaceholders(pages)
        // This must be set before setPages, because createHolder copies the listener into each
        // holder when the holder is created. Holders made earlier would keep a null listener.
        appPagesAdapter.setItemClickListener { pageIndex, itemIndex ->
            val weakParent by weakDelegate(activity)
            val page = pages[pageIndex]
            val launchItems = page.list
            executeAfterFragmentResumed { fragment ->
                fragment.dismiss()
                // An index at or past the list size can only be the add tile, which bindPage shows
                // right after the last app when the page has room.
                if (itemIndex < launchItems.size) {
                    // Start activity
                    val intent = Intent(launchItems[itemIndex].intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    weakParent?.startActivity(intent)
                } else {
                    // Edit list
                    weakParent?.let {
                        // This opens the settings screen with a blur-fade transition on
                        // preferencesLayout.
                        val config = TransitionConfig.FACTORY.blurFadeConfig(R.id.preferencesLayout, intArrayOf(), false)
                        (it as? BaseFragmentActivity)?.showFragmentByClass(ImmersiveSettingsFragment::class.java,
                                "tide.focus.immersive_mode", config, null)
                    }
                }
            }
        }
        appPagesAdapter.setPages(pages)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_immersive_launcher, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        // Cells that handle clicks consume their own touches, so this listener only sees touches
        // elsewhere. It dismisses on the first ACTION_DOWN and returns true to consume the rest of
        // the gesture.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismissLauncher()
            }
            true
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setOnShowListener { dialogInterface ->
            val dialog1 = dialogInterface as Dialog
            // The fullscreen attributes are applied again once the dialog is showing, as well as
            // in onStart.
            dialog1.window?.let { setupFullscreenWindow(it) }
            dialog1.setOnKeyListener { _, i, event ->
                when (i) {
                    KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                        // Dismissing only on ACTION_UP still returns true for the DOWN event, so
                        // neither half of the key press reaches default handling.
                        if (event.action == KeyEvent.ACTION_UP) {
                            dismissLauncher()
                        }
                        true
                    }
                    else -> false
                }
            }
            onDialogShown()
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { setupFullscreenWindow(it) }
    }

    private fun setupFullscreenWindow(it: Window) {
        WindowKt.enableCutoutLayout(it)
        WindowKt.enableEdgeToEdgeAuto(it)
        val size = Point()
        // getRealSize includes the system bar areas, so the window covers the whole physical
        // display; dimAmount 0 removes the dialog's background dim.
        it.windowManager.defaultDisplay.getRealSize(size)
        val desiredLayoutParams = it.attributes
        desiredLayoutParams.width = size.x
        desiredLayoutParams.height = size.y
        desiredLayoutParams.gravity = Gravity.FILL
        desiredLayoutParams.dimAmount = 0f
        it.attributes = desiredLayoutParams
    }

    private fun dismissLauncher() {
        dismiss()
    }

    private fun onDialogShown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * hasAdd marks a page that has a free slot for the add tile after its apps.
     */
    data class Page(val list: List<LaunchItem>, val hasAdd: Boolean)

    data class LaunchItem(val intent: Intent, val label: CharSequence, val activityInfo: ActivityInfo)

    class AppPagesAdapter : PagerHolderAdapter<PageViewHolder>() {
        /**
         * This stays null until setPages; getCount then returns 0, so bindHolder's assertion is
         * not reached before pages exist.
         */
        private var pages: List<Page>? = null

        private var itemClickListener: ((pageIndex: Int, itemIndex: Int) -> Unit)? = null

        override fun createHolder(parent: ViewGroup, pageIndex: Int, itemViewType: Int): PageViewHolder {
            val holder = PageViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_immersive_launcher_page, parent, false))
            holder.onItemClick = itemClickListener
            return holder
        }

        override fun bindHolder(holder: PageViewHolder, pageIndex: Int, itemViewType: Int) {
            holder.bindPage(pages!![pageIndex])
        }

        override fun getCount(): Int {
            return pages?.size ?: 0
        }

        fun setItemClickListener(listener: (pageIndex: Int, itemIndex: Int) -> Unit) {
            this.itemClickListener = listener
        }

        fun setPages(pages: List<Page>) {
            this.pages = pages
            notifyDataSetChanged()
        }
    }

    class PageViewHolder(itemView: View) : PagerHolderAdapter.PagerItemHolder(itemView) {
        var onItemClick: ((pageIndex: Int, itemIndex: Int) -> Unit)? = null

        init {
            // The inflated root must be a ViewGroup whose direct children are the cells. Each
            // click reports the base holder's position as the page index and the child's index as
            // the item index.
            val childCount = (itemView as ViewGroup).childCount
            for (i in 0 until childCount) {
                val childAt = itemView.getChildAt(i)
                childAt.setOnClickListener {
                    onItemClick?.invoke(position, i)
                }
            }
        }

        fun bindPage(page: Page) {
            val packageManager = itemView.context.packageManager
            val childCount = (itemView as ViewGroup).childCount
            for (i in 0 until childCount) {
                val childAt = (itemView as ViewGroup).getChildAt(i)
                // For example, with four apps, hasAdd true and six cells, cells 0–3 show apps,
                // cell 4 shows the add tile and cell 5 is hidden.
                if (i < page.list.size) {
                    childAt.setVisibilityIf(true)
                    val launchItem = page.list[i]
                    childAt.findViewById<ImageView>(R.id.appIcon)!!.apply {
                        setImageDrawable(launchItem.activityInfo.loadIcon(packageManager))
                        // The tint and background are cleared because a recycled cell may
                        // previously have shown the tinted add tile.
                        ImageViewCompat.setImageTintList(this, null)
                    }
                    childAt.findViewById<ImageView>(R.id.appIcon)!!.background = null
                    childAt.findViewById<TextView>(R.id.appName)!!.text = launchItem.label
                } else if (page.hasAdd && i == page.list.size) {
                    childAt.setVisibilityIf(true)
                    childAt.findViewById<ImageView>(R.id.appIcon)!!.apply {
                        setImageResource(R.drawable.ic_action_add)
                        ImageViewCompat.setImageTintList(this,
                                ContextCompat.getColorStateList(childAt.context, R.color.tide_primary_text_dark))
                    }
                    childAt.findViewById<ImageView>(R.id.appIcon)!!.setBackgroundResource(R.drawable.bg_item_immersive_launcher)
                    childAt.findViewById<TextView>(R.id.appName)!!.setText(R.string.action_immersive_allowed_apps_manager)
                } else {
                    childAt.setVisibilityIf(false)
                }
            }
        }
    }

    private fun updatePlaceholders(pages: List<Page>) {
        val placeholderGroup = requireView().findViewById<View>(R.id.launcherPagePlaceholder) as ViewGroup
        // buildPages always returns at least one page, so first() cannot fail here.
        val page = pages.first()
        for (i in 0 until placeholderGroup.childCount) {
            val childAt = placeholderGroup.getChildAt(i)
            if (i < page.list.size) {
                childAt.setVisibilityIf(true)
            } else if (page.hasAdd && i == page.list.size) {
                childAt.setVisibilityIf(true)
            } else {
                // Cells beyond the apps and the add tile stay visible only if they are among the
                // first two.
                childAt.setVisibilityIf(i < 2)
            }
        }
        // The indicator shows only when there is more than one page.
        requireView().findViewById<ScrollingPagerIndicator>(R.id.launcherIndicator)!!.setVisibilityIf(pages.size > 1)
    }

    private fun buildPages(): List<Page> {
        val context = context!!
        val packageManager = context.packageManager
        val collator = Collator.getInstance()

        // mapNotNull drops any package that has no launch intent or whose intent resolves to no
        // activity.
        val launchItems = preferences[FocusPreferences.INSTANCE.immersiveAllowedApps].mapNotNull { pkg ->
            packageManager.getLaunchIntentForPackage(pkg)?.let { intent ->
                intent.resolveActivityInfo(packageManager, 0)?.let { activityInfo ->
                    val label = activityInfo.loadLabel(packageManager)
                    LaunchItem(intent, label, activityInfo)
                }
            }
        }
        // Collator orders the labels by the default locale's rules rather than by raw character
        // codes.
        val sortedLaunchItems = launchItems.sortedWith(Comparator { lhs, rhs ->
            collator.compare(lhs.label, rhs.label)
        })
        val emptyPage = Page(emptyList(), true)
        // A page that is not full has room for the "add" entry
        val pages = sortedLaunchItems.windowed(LAUNCHER_ITEMS_COUNT, LAUNCHER_ITEMS_COUNT, true).map {
            Page(it, it.size < LAUNCHER_ITEMS_COUNT)
        }
        // When the last page is full, or there are no apps at all, an empty page with only the add
        // tile is appended. For example, 12 apps give three pages and 0 apps give one.
        return if (pages.lastOrNull()?.hasAdd == true) pages else pages + emptyPage
    }

    /**
     * This throws when no view exists, such as before onCreateView or after onDestroyView.
     */
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    companion object {
        // This sets how many apps each page receives; bindPage and updatePlaceholders loop over
        // the layouts' child counts instead.
        private const val LAUNCHER_ITEMS_COUNT = 6
    }

}
