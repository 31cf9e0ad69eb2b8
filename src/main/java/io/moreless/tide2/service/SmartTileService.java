/*
 * Quick Settings tile that opens HomeActivity as a quick launch with no launch type set, unlike
 * the focus and sleep tiles.
 */
package io.moreless.tide2.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import io.moreless.tide2.activity.HomeActivity;
import io.moreless.tide2.bundle.TideBundleKt;

@TargetApi(24)
public final class SmartTileService extends TileService {
    @Override // android.service.quicksettings.TileService
    public void onStartListening() {
        super.onStartListening();
        Tile qsTile = getQsTile();
        qsTile.setState(1);
        qsTile.updateTile();
    }

    @Override // android.service.quicksettings.TileService
    public void onClick() {
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        // Only the quick-launch flag is written. Leaving out the launch type is what sets this
        // tile apart from the other two.
        TideBundleKt.setQuickLaunch(bundle, true);
        Intent putExtras = intent.putExtras(bundle);
        startActivityAndCollapse(putExtras.addFlags(268435456));
    }
}
