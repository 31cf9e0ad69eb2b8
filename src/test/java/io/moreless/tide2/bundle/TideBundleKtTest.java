/*
 * Writes a scene id and a DailyPic into a Bundle with TideBundleKt's setters, sends the Bundle
 * through a Parcel, and checks that both read back equal, while the sleep report that was never
 * set reads back as null.
 */
package io.moreless.tide2.bundle;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.StyledString;
import java.util.Collections;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TideBundleKtTest {
    @Test
    public void sceneIdAndDailyPicReadBackAfterParcelling() {
        DailyPic pic = new DailyPic("2024-05-01",
                Collections.singletonMap("en", new DailyPic.Content(new StyledString(1, 2, 3, 4, "Calm"), "Ann", null)),
                "http://pics/1.jpg", new Date(1714521600000L), 7,
                new DailyPic.Watermark("http://pics/w.png", 40, 20, DailyPic.Position.BOTTOM));
        Bundle out = new Bundle();
        TideBundleKt.setSceneId(out, "rain");
        TideBundleKt.setDailyPic(out, pic);

        Parcel p = Parcel.obtain();
        out.writeToParcel(p, 0);
        // The parcel's position must go back to 0 before readBundle; otherwise reading starts
        // after the written data.
        p.setDataPosition(0);
        // The test's class loader is passed so the DailyPic and its nested types can be found
        // while the bundle is read.
        Bundle in = p.readBundle(getClass().getClassLoader());
        p.recycle();

        assertEquals("rain", TideBundleKt.getSceneId(in));
        assertEquals(pic, TideBundleKt.getDailyPic(in));
        assertNull(TideBundleKt.getSleepReport(in));
    }
}
