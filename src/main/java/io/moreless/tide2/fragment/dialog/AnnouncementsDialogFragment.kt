/*
 * Shows a full-screen, frameless dialog that pages through an array of announcements passed in the
 * fragment arguments. The factory stores the array under a bundle key that onViewCreated reads
 * back. onViewCreated then builds a pager adapter sized to the activity window and wires the
 * indicator, the close button and the page callbacks. Page selections, action-button taps and
 * dismissal are forwarded to a Listener looked up on the target fragment, the parent fragment or
 * the activity; when none implements it, the events are dropped.
 */
package io.moreless.tide2.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import io.moreless.tide2.R
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.adapter.PagerHolderAdapter.PagerItemHolder
import io.moreless.tide2.binding.ItemAnnouncementPageBinding
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.model.Announcement
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.extension.getMeasuredSize
import io.moreless.tide2.extension.layoutToSize
import io.moreless.tide2.util.WindowKt
import io.moreless.tide2.util.setVisibilityIf

/**
 * Dialog that shows announcement contents as pages.
 */
class AnnouncementsDialogFragment : PermissionFragment() {

    /**
     * Callbacks reported to the host, each receiving the dialog itself so a host showing several
     * dialogs can tell them apart.
     */
    interface Listener {

        fun onAnnouncementsDismissed(dialog: AnnouncementsDialogFragment)

        /**
         * Fires once for the page current when the view is created and again on each later page
         * change, so the first page is reported without a swipe.
         */
        fun onPageSelected(dialog: AnnouncementsDialogFragment,
                           position: Int,
                           announcement: Announcement)

        /**
         * Fires when a page's action button is tapped; position indexes the same array the pages
         * were built from.
         */
        fun onPageClicked(dialog: AnnouncementsDialogFragment,
                          position: Int,
                          announcement: Announcement)
    }

    companion object Factory {

        /**
         * Fragment.instantiate attaches the bundle as the fragment's arguments, so the
         * announcements are available again when the fragment is re-created; the key must match
         * the one read in onViewCreated.
         */
        fun newInstance(context: Context, announcements: Array<Announcement>): AnnouncementsDialogFragment {
            return Fragment.instantiate(context, AnnouncementsDialogFragment::class.java.name, Bundle().also {
                it.putParcelableArray("tide.announcements", announcements)
            }) as AnnouncementsDialogFragment
        }
    }

    init {
        // Called in init so the no-frame style is already set when onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Tide_Dark_Dialog_NoFrame)
    }

    private lateinit var pagerAdapter: PagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_announcements_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parcelable arrays come back typed as Parcelable, so each element is cast back to
        // Announcement; missing arguments or a missing key throw here.
        val announcements = arguments!!.getParcelableArray("tide.announcements")!!
            .map { it as Announcement }
            .toTypedArray()
        pagerAdapter = PagerAdapter(announcements).also {
            // The window size is read once here and used by every page holder in bind to size its
            // view.
            it.itemSize = ActivityHelper.getWindowSize(activity!!)
        }
        // Setup view pager and its indicator.
        view.findViewById<ViewPager>(R.id.announcementPager)!!.adapter = pagerAdapter
        view.findViewById<TabLayout>(R.id.announcementPagerIndicator)!!.setupWithViewPager(
            view.findViewById(R.id.announcementPager))
        // The dot indicator is shown only when there is more than one announcement.
        view.findViewById<TabLayout>(R.id.announcementPagerIndicator)!!
            .setVisibilityIf(announcements.size > 1)
        // Setup close button.
        view.findViewById<AppCompatImageButton>(R.id.announcementClose)!!.setOnClickListener {
            this.dismiss()
        }
        // Setup callbacks.
        pagerAdapter.onPageClick = {
            resolveListener()?.onPageClicked(this, it, announcements[it])
        }
        // Positions from the pager index the announcements array directly, which holds because the
        // adapter count is that array's size.
        view.findViewById<ViewPager>(R.id.announcementPager)!!.addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    resolveListener()?.onPageSelected(this@AnnouncementsDialogFragment,
                        position, announcements[position])
                }
            })
        // Notify listener of the initially selected page.
        resolveListener()?.also { listener ->
            listener.onPageSelected(this, view.findViewById<ViewPager>(R.id.announcementPager)!!
                .currentItem, announcements[view.findViewById<ViewPager>(R.id.announcementPager)!!
                .currentItem])
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Window flags are set in the show listener, once the dialog window exists: drawing
            // under cutouts and system bars, light status bar icons, a 0.8 dim and a full-window
            // layout.
            it.setOnShowListener { shownDialog ->
                val window = (shownDialog as Dialog).window!!
                WindowKt.enableCutoutLayout(window)
                WindowKt.enableEdgeToEdgeAuto(window)
                WindowKt.setLightStatusBar(window, true)
                window.setDimAmount(0.8F)
                window.setLayout(MATCH_PARENT, MATCH_PARENT)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // The listener is notified after the base class has handled the dismissal; the close
        // button reaches here through dismiss().
        resolveListener()?.onAnnouncementsDismissed(this)
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
    }

    private fun resolveListener(): Listener? {
        // Lookup order is target fragment, then parent fragment, then activity; the first that
        // implements Listener wins, otherwise null and the callback is skipped.
        return targetFragment as? Listener ?: parentFragment as? Listener ?: activity as? Listener
    }

    /**
     * Holds the announcements plus the click callback and page size, which each holder reads
     * through its adapter reference.
     */
    private class PagerAdapter(
        private val announcements: Array<Announcement>
    ) : PagerHolderAdapter<PageViewHolder>() {

        var onPageClick: ((position: Int) -> Unit)? = null
        /**
         * Stays (0, 0) until onViewCreated sets it to the window size.
         */
        var itemSize: Point = Point()

        override fun bindHolder(holder: PageViewHolder, position: Int, viewType: Int) {
            holder.bind(announcements[position])
        }

        override fun createHolder(container: ViewGroup, position: Int, viewType: Int): PageViewHolder {
            return PageViewHolder(ItemAnnouncementPageBinding.inflate(
                LayoutInflater.from(container.context), container, false), this)
        }

        override fun getCount() = announcements.size

    }

    /**
     * Page view holder that show content of single announcement.
     */
    private class PageViewHolder(
        private val binding: ItemAnnouncementPageBinding,
        val adapter: PagerAdapter
    ) : PagerItemHolder(binding.root) {

        init {
            binding.actionButton.setOnClickListener {
                // onPageClick is null until onViewCreated assigns it, so a tap before then does
                // nothing; position is read from the holder when the tap happens.
                adapter.onPageClick?.invoke(position)
            }
        }

        fun bind(announcement: Announcement) {
            // The item view is sized first, and only then are the picture and banner measured
            // sizes read and handed to the binding as the minimum and maximum sizes.
            itemView.layoutToSize(adapter.itemSize.x, adapter.itemSize.y)
            binding.setMinSize(binding.announcementPicture.getMeasuredSize())
            binding.setMaxSize(binding.announcementBanner.getMeasuredSize())
            binding.setAnnouncement(announcement.getLocalizedContent(itemView.context))
            // Apply pending bindings immediately.
            binding.executePendingBindings()
        }
    }
}
