/*
 * Quick Settings tile that opens HomeActivity as a quick launch in either sleep or nap mode, then
 * collapses the shade.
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
public final class SleepTileService extends TileService {
    @Override // android.service.quicksettings.TileService
    public void onStartListening() {
        super.onStartListening();
        Tile qsTile = getQsTile();
        // Set on every start of listening; the tile only shows the state once updateTile pushes
        // it.
        qsTile.setState(1);
        qsTile.updateTile();
    }

    @Override // android.service.quicksettings.TileService
    public void onClick() {
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        TideBundleKt.setQuickLaunch(bundle, true);
        // modeAt is called with its default arguments. A SLEEP result is passed on as is, and any
        // other mode becomes NAP, so this tile never starts focus mode.
        TideBundleKt.setQuickLaunchType(bundle, SessionMode.Companion.modeAt$default(SessionMode.Companion, null, 1, null) == SessionMode.SLEEP ? SessionMode.SLEEP : SessionMode.NAP);
        Intent putExtras = intent.putExtras(bundle);
        startActivityAndCollapse(putExtras.addFlags(268435456));
    }
}
