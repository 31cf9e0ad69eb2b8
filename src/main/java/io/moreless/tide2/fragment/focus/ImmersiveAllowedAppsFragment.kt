/*
 * Lists the launchable apps, leaving out this app's own packages, sorted by label, and lets the
 * user toggle each one in the immersive allowed set kept in preferences. The list is built from
 * the package manager whenever the view is created, and apps already in the set are marked. A tap
 * on a row or on its checkbox goes through toggle, which writes the new set straight away, and the
 * adapter then redraws that row. When a non-member tries to add a fourth app, the membership guide
 * is shown, and interceptPageAdvance turns its member action into opening MemberActivity.
 */
package io.moreless.tide2.fragment.focus

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.activity.account.MemberActivity
import io.moreless.tide2.binding.ItemImmersiveAllowedAppBinding
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.preference.focus.ImmersiveAllowedAppsPreference
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.text.Collator

/**
 * Picks the apps that stay usable during immersive focus: every launchable app but this one,
 * checked when it is in the allowed set. A tap saves the set at once. Free accounts keep at most
 * three apps; a fourth opens the membership guide instead.
 */
class ImmersiveAllowedAppsFragment : TideFragment(), GuidePagesDialogFragment.Listener {

    /**
     * Backing list for the adapter. It is refilled whole in onViewCreated, so a recreated view
     * does not repeat entries.
     */
    private val apps = ArrayList<AppItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_immersive_allowed_apps, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.allowedAppsToolbar)!!.setNavigationOnClickListener { activity?.onBackPressed() }
        apps.clear()
        apps.addAll(loadLaunchableApps())
        val list = view.findViewById<RecyclerView>(R.id.allowedAppsList)!!
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = AppsAdapter()
    }

    private fun loadLaunchableApps(): List<AppItem> {
        val context = requireContext()
        val packageManager = context.packageManager
        val allowed = DefaultPreferences.INSTANCE.getInstance(context)[AppPreferences.FocusPreferences.INSTANCE.immersiveAllowedApps]
        // Matches the activities that appear in a launcher. An app with several such activities
        // shows up several times until distinctBy removes the repeats.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // The excluded packages are those the preference lists, plus this app itself.
        val own = ImmersiveAllowedAppsPreference.ownPackages + context.packageName
        val collator = Collator.getInstance()
        return packageManager.queryIntentActivities(launcher, 0)
                .map { it.activityInfo.applicationInfo }
                .filter { it.packageName !in own }
                .distinctBy { it.packageName }
                .map { info -> AppItem(info.packageName, info.loadLabel(packageManager), info).apply { isSelected = info.packageName in allowed } }
                .sortedWith(Comparator { o1, o2 -> collator.compare(o1.label, o2.label) })
    }

    private fun toggle(item: AppItem) {
        val context = requireContext()
        val preferences = DefaultPreferences.INSTANCE.getInstance(context)
        val key = AppPreferences.FocusPreferences.INSTANCE.immersiveAllowedApps
        val allowed = preferences[key]
        // The limit applies only to adding: unchecking always goes through, and a null user counts
        // as not a member. Example: with three saved apps, a free user who taps an unchecked
        // fourth gets the guide, and nothing changes.
        if (!item.isSelected && allowed.size >= 3 && SessionManager.getInstance(context).user?.isVip != true) {
            GuidePagesDialogFragment().apply {
                arguments = ImmersiveAllowedAppsPreference.buildMemberBundle(context)
            }.show(childFragmentManager, "tide.focus.immersive_allow_apps_add")
            return
        }
        // The item flag and the saved set change together, so the row and the preference agree;
        // the click handler then rebinds the row.
        item.isSelected = !item.isSelected
        preferences[key] = if (item.isSelected) allowed + item.packageName else allowed - item.packageName
    }

    /** The membership guide's action opens the membership screen. */
    override fun interceptPageAdvance(f: GuidePagesDialogFragment, position: Int): Boolean {
        // Other guides, and pages without the member action, advance as usual.
        if (f.arguments?.getString("action") != "member") return false
        startActivity(Intent(context, MemberActivity::class.java))
        f.dismiss()
        return true
    }

    private class AppHolder(val binding: ItemImmersiveAllowedAppBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class AppsAdapter : RecyclerView.Adapter<AppHolder>() {

        override fun getItemCount() = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
            val holder = AppHolder(ItemImmersiveAllowedAppBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            val onClick = View.OnClickListener {
                // The position is read when the click happens, not when the row was bound, so a
                // row that has moved still toggles the right item. NO_POSITION means the row has
                // no current position, and the click is ignored.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return@OnClickListener
                toggle(apps[position])
                notifyItemChanged(position)
            }
            holder.binding.root.setOnClickListener(onClick)
            // The checkbox shares the listener, so tapping it goes through the same limit check as
            // tapping the row.
            holder.binding.checkbox.setOnClickListener(onClick)
            return holder
        }

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            holder.binding.setAppItem(apps[position])
            holder.binding.executePendingBindings()
        }
    }
}
