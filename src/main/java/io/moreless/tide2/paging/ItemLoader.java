/*
 * Builds the scene list for one type as a PromiseLiveData value. The optional extra item comes
 * first, then the locally stored scenes of that type, then the market scenes that have no local
 * copy. Local scenes are marked visible, are marked downloaded when fully cached, and are pinned
 * when the market has a scene with the same id and a later update time. A failed market request
 * leaves only the extra item and the local scenes, and none of them is pinned.
 */
package io.moreless.tide2.paging;

import android.content.Context;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.MarketApi;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.MediaFileManager;
import io.moreless.tide2.livedata2.PromiseLiveData;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.network.CallExtensionsKt;
import io.moreless.tide2.playback.SoundSourceKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ItemLoader extends PromiseLiveData
{
    private final Context context;
    private final String type;
    private final Scene extraItem;

    public ItemLoader(Context context, String type, Scene extraItem)
    {
        super(false);
        this.context = context;
        this.type = type;
        this.extraItem = extraItem;
    }

    @Override
    public Object compute()
    {
        return loadItems();
    }

    protected List<Scene> loadItems()
    {
        MarketApi api = ApiClient.Companion.getInstance(context).createServiceWithToken(MarketApi.class);
        MediaFileManager manager = MediaFileManager.Companion.getInstance(context);
        List<Scene> local = TideDatabase.Companion.getInstance(context).getUserDao().getScenesByKey(type);
        List<Scene> showCases = new ArrayList<>();
        List<Scene> remote;

        if (extraItem != null)
        {
            showCases.add(extraItem);
        }

        try
        {
            remote = CallExtensionsKt.execute(api.getMarketScenes(new String[] { type }));
        } catch (Exception e)
        {
            // Any exception from the request is caught here, so the list is still built from local
            // data.
            remote = CollectionsKt.emptyList();
        }

        // Local items, flagged when the market offers a newer version
        List<Scene> decorated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(local, 10));
        for (Scene item : local)
        {
            // The flags are set on the scene objects the DAO returned, and those same objects go
            // into the result.
            item.setVisible(true);
            item.setDownloaded(SoundSourceKt.isFullyCached(item, manager));

            boolean hasUpdate = false;
            for (Scene scene : remote)
            {
                // A remote updatedAt of 200 against a local 150 pins the item; an equal or older
                // remote value leaves it unpinned.
                if (Intrinsics.areEqual(scene.getId(), item.getId()) &&
                    scene.getUpdatedAt() > item.getUpdatedAt())
                {
                    hasUpdate = true;
                    break;
                }
            }
            item.setPinned(hasUpdate);

            decorated.add(item);
        }
        CollectionsKt.addAll(showCases, decorated);

        // Market items that are not stored locally
        List<Scene> missing = new ArrayList<>();
        for (Scene scene : remote)
        {
            // Every remote scene is marked visible, including those then skipped as already stored
            // locally.
            scene.setVisible(true);

            boolean foundLocal = false;
            for (Scene localScene : local)
            {
                // Scenes match by id alone, so a remote scene that is already stored is left out
                // even when it is newer.
                if (Intrinsics.areEqual(scene.getId(), localScene.getId()))
                {
                    foundLocal = true;
                    break;
                }
            }

            if (!foundLocal)
            {
                missing.add(scene);
            }
        }
        CollectionsKt.addAll(showCases, missing);

        return showCases;
    }
}
