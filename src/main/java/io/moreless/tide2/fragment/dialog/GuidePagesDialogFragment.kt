/*
 * Shows a frameless dialog that pages through guide pages passed in the arguments, with a close
 * button that is shown only on request. Each page's action button calls the adapter's onNextPage
 * callback. That callback asks the Listener whether to stay on the current page; otherwise it
 * moves to the next page, or dismisses the dialog after the last one. The Listener is looked up on
 * the target fragment, then the parent fragment, then the activity, and both of its methods have
 * default bodies, so a host overrides only what it needs.
 */
package io.moreless.tide2.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import io.moreless.tide2.R
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.adapter.PagerHolderAdapter.PagerItemHolder
import io.moreless.tide2.binding.ItemGuidePageBinding
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.view.TideButton

class GuidePagesDialogFragment : PermissionFragment() {

    interface Listener {

        /**
         * Called when the action button of a page is pressed, before
         * advancing to the next page or dismissing the dialog.
         *
         * @return true to keep the current page. Otherwise advance.
         */
        fun interceptPageAdvance(f: GuidePagesDialogFragment, position: Int): Boolean {
            // The default never holds a page, so every tap advances.
            return false
        }

        fun onGuidePagesDismissed(f: GuidePagesDialogFragment) {}

    }

    companion object Factory {

        /**
         * The keys must match the ones read in onViewCreated. This is public so a bundle can be built
         * without newInstance.
         */
        fun createArguments(
            guides: Array<GuidePage>,
            showClose: Boolean
        ) = Bundle().also {
            it.putParcelableArray("tide.guides", guides)
            // newInstance passes false unless told otherwise, so the close button is hidden by
            // default.
            it.putBoolean("tide.showClose", showClose)
        }

        fun newInstance(
            context: Context,
            guides: Array<GuidePage>,
            showClose: Boolean = false
        ): GuidePagesDialogFragment {
            // The bundle from createArguments becomes the fragment's arguments, so guides and
            // showClose are read back in onViewCreated after re-creation too.
            return Fragment.instantiate(context, GuidePagesDialogFragment::class.java.name,
                createArguments(guides, showClose)) as GuidePagesDialogFragment
        }
    }

    init {
        setStyle(STYLE_NO_FRAME, R.style.Theme_Tide_Dark_Dialog_NoFrame)
    }

    private lateinit var pagerAdapter: PagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_guide_pages_dialog,
            container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments!!
        // Elements come back as Parcelable and are cast back to GuidePage; missing arguments or a
        // missing key throw here.
        val guides = bundle.getParcelableArray("tide.guides")!!
            .map { it as GuidePage }.toTypedArray()

        pagerAdapter = PagerAdapter(guides)

        // Setup view pager and its indicator.
        view.findViewById<ViewPager>(R.id.guidePager)!!.adapter = pagerAdapter
        view.findViewById<TabLayout>(R.id.guidePagerIndicator)!!.setupWithViewPager(
            view.findViewById(R.id.guidePager))
        // The indicator is shown only for more than one page.
        view.findViewById<TabLayout>(R.id.guidePagerIndicator)!!
            .setVisibilityIf(guides.size > 1)

        // Set guide image aspect ratio from the first guide page.
        (view.findViewById<SimpleDraweeView>(R.id.guideImage)!!.layoutParams as ConstraintLayout.LayoutParams)
            .dimensionRatio = guides.first().image?.aspectRatio ?: "H,3:2"

        // Setup close button and its callbacks.
        view.findViewById<AppCompatImageButton>(R.id.guideClose)!!.setVisibilityIf(bundle.getBoolean("tide.showClose"))
        // The close button dismisses directly without asking interceptPageAdvance.
        view.findViewById<AppCompatImageButton>(R.id.guideClose)!!.setOnClickListener {
            this.dismiss()
        }

        // Runs on each action-button tap. With no listener, denyPageAdvance is false and the pager
        // always advances. Example with 3 pages: a tap on page 0 or 1 moves to the next page,
        // while a tap on page 2 (count - 1) dismisses, which then fires onGuidePagesDismissed.
        pagerAdapter.onNextPage = {
            val denyPageAdvance = resolveListener()?.interceptPageAdvance(this,
                view.findViewById<ViewPager>(R.id.guidePager)!!.currentItem) ?: false
            if (!denyPageAdvance) {
                view.findViewById<ViewPager>(R.id.guidePager)!!.apply {
                    if (currentItem < pagerAdapter.count - 1) {
                        currentItem += 1
                    } else {
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Only the dim amount is changed here; the window's size and flags are left as the
            // style sets them.
            it.setOnShowListener { shownDialog ->
                (shownDialog as Dialog).window?.setDimAmount(0.8F)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Reached both through the close button and through the last page's action button, since
        // both call dismiss().
        resolveListener()?.onGuidePagesDismissed(this)
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
    }

    private fun resolveListener(): Listener? {
        // Same lookup order as elsewhere: target fragment, then parent fragment, then activity;
        // null when none implements Listener.
        return targetFragment as? Listener ?: parentFragment as? Listener ?: activity as? Listener
    }

    private class PagerAdapter(
        private val guides: Array<GuidePage>
    ) : PagerHolderAdapter<PageViewHolder>() {

        /**
         * Null until onViewCreated assigns it, so taps before that are ignored.
         */
        var onNextPage: (() -> Unit)? = null

        override fun bindHolder(holder: PageViewHolder, position: Int, viewType: Int) {
            holder.bind(guides[position])
        }

        override fun createHolder(container: ViewGroup, position: Int, viewType: Int): PageViewHolder {
            return PageViewHolder(ItemGuidePageBinding.inflate(
                LayoutInflater.from(container.context), container, false), this)
        }

        override fun getCount() = guides.size

    }

    /**
     * Page view holder that show guide page content.
     */
    private class PageViewHolder(
        private val binding: ItemGuidePageBinding,
        val adapter: PagerAdapter
    ) : PagerItemHolder(binding.root) {

        private val button: TideButton = binding.actionButton

        init {
            button.setOnClickListener {
                // The holder does not pass its position; the callback reads the pager's current
                // item instead.
                adapter.onNextPage?.invoke()
            }
        }

        fun bind(page: GuidePage) {
            // All page content comes from the binding's page variable; pending bindings are not
            // forced to run here.
            binding.setPage(page)
        }
    }
}
