/*
 * Quick Settings tile that opens HomeActivity as a quick launch in focus mode and then collapses
 * the shade.
 */
package io.moreless.tide2.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import io.moreless.tide2.activity.HomeActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.model.SessionMode;

@TargetApi(24)
public final class FocusTileService extends TileService {
    @Override // android.service.quicksettings.TileService
    public void onStartListening() {
        super.onStartListening();
        Tile qsTile = getQsTile();
        // The new state shows only after updateTile, so both calls run each time the tile starts
        // listening.
        qsTile.setState(1);
        qsTile.updateTile();
    }

    @Override // android.service.quicksettings.TileService
    public void onClick() {
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        // Both extras are written into one bundle, which putExtras then copies onto the intent.
        TideBundleKt.setQuickLaunch(bundle, true);
        TideBundleKt.setQuickLaunchType(bundle, SessionMode.FOCUS);
        Intent putExtras = intent.putExtras(bundle);
        startActivityAndCollapse(putExtras.addFlags(268435456));
    }
}
