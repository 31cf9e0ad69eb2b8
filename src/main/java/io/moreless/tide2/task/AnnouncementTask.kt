/*
 * Fetches splash ads, news banners, daily pictures and update alerts from the server, caches them
 * in the local database or preferences, and, for splashes and banners, prefetches images sized to
 * the current screen. Background steps run in Kovenant tasks and then-blocks, while view work runs
 * in successUi. The activity or context is read through weakDelegate and may be null: background
 * steps then throw InterruptedException, which rejects the promise, and UI steps just return.
 * Splash and banner loaders read the cached rows before clearing the table, so they can report
 * which fetched ids are new through ItemFetchInfo.
 */
package io.moreless.tide2.task

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.api.ApiClient
import io.moreless.tide2.api.DailyPicApi
import io.moreless.tide2.api.NewsApi
import io.moreless.tide2.api.ResourceApi
import io.moreless.tide2.api.SplashApi
import io.moreless.tide2.binding.ItemAnnouncementPageBinding
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.init.AppConfig
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.init.DeviceInfo
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.model.Announcement
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.model.Splash
import io.moreless.tide2.model.UpdateAlert
import io.moreless.tide2.model.time.Duration
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.util.CallPromises
import io.moreless.tide2.util.DateKt
import io.moreless.tide2.extension.onLayoutChanged
import io.moreless.tide2.extension.getMeasuredSize
import io.moreless.tide2.extension.layoutToSize
import io.moreless.tide2.network.CallExtensionsKt.execute
import io.moreless.tide2.playback.isReadyToDownload
import io.moreless.tide2.playback.SplashAdKt
import io.moreless.tide2.playback.AnnouncementPicturesKt
import io.moreless.tide2.extension.removeFromParent
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.Date
import java.util.concurrent.TimeUnit

object AnnouncementTask {
    fun loadAnnouncements(activity: Activity): Promise<ItemFetchInfo<Splash>, Exception> {
        val weakActivity by weakDelegate(activity)
        val apiLoadDeferred = task {
            // Throwing here rejects the promise, so the later then and successUi steps are skipped
            // and failUi logs the exception.
            val activity = weakActivity ?: throw InterruptedException()
            val service = ApiClient.getInstance(activity)
                    .createService(SplashApi::class.java)

            return@task execute(service.getSplashes(14, 1064.toString(), AppConfig.INSTANCE.channel,
                    DeviceInfo.getCountryCode(activity), 0, 100))
        }.then { fetchedItems: List<Splash> ->
            val activity = weakActivity ?: throw InterruptedException()
            val db = TideDatabase.getInstance(activity).settingDao
            // The cached rows must be read before clearItems, or the comparison below would see an
            // empty list and report every item as new.
            val cachedItems = db.allItems
            db.clearItems()
            db.saveItems(fetchedItems)

            // Example: cached ids {1, 2} and fetched ids {2, 3} give new = [3]. Each fetched item
            // scans the whole cached list.
            val newItems = fetchedItems.filter { item -> cachedItems.none { it.id == item.id } }
            ItemFetchInfo(fetchedItems, newItems)
        }

        // Only fetched is destructured here; the new list still reaches the caller through the
        // returned promise.
        return apiLoadDeferred.successUi { (fetched) ->
            val activity = weakActivity ?: return@successUi

            // An existing placeholder is reused; otherwise one is inflated against the content
            // view only for its layout params, with attachToRoot false, so its parent stays null
            // and the check below adds it.
            val splashPlaceholder: View = activity.findViewById<ConstraintLayout>(R.id.homeAdSplashPlaceholder)
                    ?: LayoutInflater.from(activity).inflate(R.layout.layout_home_ad_splash_placeholder,
                            activity.findViewById<ViewGroup>(android.R.id.content), false)

            if (splashPlaceholder.parent == null) {
                activity.addContentView(splashPlaceholder, splashPlaceholder.layoutParams)
            }
            // Prefetching waits for a layout pass so measureAspectSpaces sees real sizes. Removal
            // is posted so the view is not detached while its layout listener is still running.
            splashPlaceholder.onLayoutChanged { v, _, _, _, _, _, _, _, _ ->
                val result = SplashAdKt.measureAspectSpaces(v)
                fetched.forEach { splash ->
                    SplashAdKt.prefetch(splash, result)
                }
                v.post { v.removeFromParent() }
            }
            // Forces a layout pass so the listener fires even when a reused placeholder is already
            // laid out.
            splashPlaceholder.requestLayout()
        }.failUi { e ->
            TideLog.INSTANCE.warn(null, null, e)
        }
    }

    /**
     * fetched is the full server list; new is the subset whose ids were not cached before the
     * save.
     */
    data class ItemFetchInfo<out T : Any>(val fetched: List<T>, val new: List<T>)

    fun loadBanners(activity: Activity): Promise<ItemFetchInfo<Announcement>, Exception> {
        val weakActivity by weakDelegate(activity)
        val deferred = task {
            val activity = weakActivity ?: throw InterruptedException()
            val service = ApiClient.getInstance(activity)
                    .createService(NewsApi::class.java)
            return@task execute(service.getRecentNews(14, AppConfig.INSTANCE.channel, 1064.toString(),
                    DeviceInfo.getCountryCode(activity)))
        }.then { fetchedItems: List<Announcement> ->
            val activity = weakActivity ?: throw InterruptedException()
            TideDatabase.getInstance(activity).picDao.run {
                val cachedItems = getAll()
                clearAll()

                // Resolve cached extra
                fetchedItems.forEach { announcement ->
                    val oldBanner = cachedItems.firstOrNull { it.id == announcement.id }
                    // A banner keeps its read flag only when a cached banner with the same id was
                    // read; unseen banners start unread.
                    announcement.read = oldBanner != null && oldBanner.read
                }

                saveAll(fetchedItems)
                val newItems = fetchedItems.filter {
                    item -> cachedItems.none { it.id == item.id }
                }
                return@then ItemFetchInfo(fetchedItems, newItems)
            }
        }
        return deferred.successUi { (fetched) ->
            val activity = weakActivity ?: return@successUi

            val binding = ItemAnnouncementPageBinding.inflate(activity.layoutInflater)!!
            val windowSize = ActivityHelper.getWindowSize(activity)
            // The page is laid out at the window size so the measured picture and banner sizes
            // match the real page; the same two sizes are used for every announcement.
            binding.root.layoutToSize(windowSize.x, windowSize.y)
            fetched.forEach { announcement ->
                val content = announcement.getLocalizedContent(activity)
                AnnouncementPicturesKt.prefetchPictures(content, binding.announcementPicture.getMeasuredSize(),
                        binding.announcementBanner.getMeasuredSize())
            }
        }.failUi { e ->
            TideLog.INSTANCE.warn(null, null, e)
        }
    }

    fun fetchWeeklyItems(context: Context): Promise<List<DailyPic>, Exception> {
        val now = Date()
        val weakContext by weakDelegate(context)
        val service = ApiClient.getInstance(context)
                .createService(DailyPicApi::class.java)
        // Stored in milliseconds; 0 means no earlier successful update.
        val lastUpdated = DefaultPreferences.INSTANCE.getInstance(context)[AppPreferences.StatePreferences.INSTANCE.lastDailyPicUpdated]
        // After a previous update, fetch everything changed since then
        val deferred = if (lastUpdated > 0) {
            service.getDailyPicsUpdatedAfter(DateKt.toGregorianString(Date(0)), DateKt.toGregorianString(
                    DateKt.addDuration(now, Duration(TimeUnit.DAYS.toMillis(7)))), lastUpdated / 1000)
        } else {
            service.getDailyPics(DateKt.toGregorianString(DateKt.subtractDuration(now,
                    Duration(TimeUnit.DAYS.toMillis(7)))), DateKt.toGregorianString(DateKt.addDuration(now,
                    Duration(TimeUnit.DAYS.toMillis(7)))))
        }
        return CallPromises.toPromise(deferred).then { items ->
            val context = weakContext ?: throw InterruptedException()
            val db = TideDatabase.getInstance(context).mixDao
            db.insert(*items.toTypedArray())
            return@then items
        }.success {
            weakContext?.let { context ->
                DefaultPreferences.INSTANCE.getInstance(context)[AppPreferences.StatePreferences.INSTANCE.lastDailyPicUpdated] = System.currentTimeMillis()
            }
        }
    }


    fun fetchAdItem(context: Context) : Promise<UpdateAlert, Exception> {
        return task {
            val api = ResourceApi.factory.create(context)
            val response = execute(api.getUpdateAlerts())

            // Picks the first alert whose isReadyToDownload is true, or null when none is.
            response.firstOrNull { it.isReadyToDownload(context) }
        }.then { item ->
            DefaultPreferences.INSTANCE.getInstance(context)[AppPreferences.StatePreferences.INSTANCE.updateAlert] = item
            // The preference is written first, possibly with null, and then !! rejects the promise
            // when no alert was ready.
            return@then item!!
        }
    }

}
