/*
 * Ordinal-indexed lookup tables that give chosen enum constants a small fixed number. Each array
 * is sized by its enum's constant count and indexed by ordinal(), so a lookup yields the same
 * number however the constants are ordered. Constants without an entry read 0. All four tables are
 * filled once, in the static initializer, when the class first loads.
 */
package io.moreless.tide2.activity.share;

public final class ShareSwitchMaps {
    /**
     * Indexed by ShareCardFragment.ShareTarget ordinals; only WALLPAPER is given a number, 1.
     */
    public static final int[] $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action = new int[io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget.values().length];
    /**
     * Same index space; filled below with WALLPAPER as 1 and SAVE as 2, so any other target reads
     * 0.
     */
    public static final int[] $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action$;
    public static final int[] $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action$$;
    public static final int[] $SwitchMap$io$moreless$tide2$activity$share$DailyNoteShareActivity$WallpaperTarget;

    static {
        // Only this first table is created at its declaration; the other three are allocated in
        // this block just before they are filled.
        $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action[io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget.WALLPAPER.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action$ = new int[io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget.values().length];
        $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action$[io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget.WALLPAPER.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action$[io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget.SAVE.ordinal()] = 2;
        $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action$$ = new int[io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget.values().length];
        $SwitchMap$io$moreless$tide2$fragment$share$ShareMenuFragment$Action$$[io.moreless.tide2.fragment.share.ShareCardFragment.ShareTarget.WALLPAPER.ordinal()] = 1;
        // HOME, LOCK and ALL map to 1, 2 and 3; e.g. a lookup at LOCK.ordinal() returns 2.
        $SwitchMap$io$moreless$tide2$activity$share$DailyNoteShareActivity$WallpaperTarget = new int[DailyNoteShareActivity.WallpaperTarget.values().length];
        $SwitchMap$io$moreless$tide2$activity$share$DailyNoteShareActivity$WallpaperTarget[DailyNoteShareActivity.WallpaperTarget.HOME.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$activity$share$DailyNoteShareActivity$WallpaperTarget[DailyNoteShareActivity.WallpaperTarget.LOCK.ordinal()] = 2;
        $SwitchMap$io$moreless$tide2$activity$share$DailyNoteShareActivity$WallpaperTarget[DailyNoteShareActivity.WallpaperTarget.ALL.ordinal()] = 3;
    }
}
