package io.moreless.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import io.moreless.tide2.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stub server, boots the app from its manifest, launches
 * the launcher activity and saves a PNG of the screen it reaches in target/screens; with
 * -Dtide.activity=<class name> that activity is launched and saved too. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static {
        try {
            System.setProperty("tide.api.url", new StubServer().start().baseUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String launcherName = found.get(0).activityInfo.name;
        if (Boolean.getBoolean("tide.returning")) { // a later cold start: the introduction was done
            org.wellatra.kpreferences.KPreferences.set(io.moreless.tide2.init.DefaultPreferences.INSTANCE.getInstance(RuntimeEnvironment.getApplication()),
                    io.moreless.tide2.bundle.AppPreferences.StatePreferences.INSTANCE.getIntroShown(), true);
        }
        launch(launcherName, launcher);
        String other = System.getProperty("tide.activity");
        if (other != null && !other.isEmpty()) {
            launch(other, new Intent());
        }
    }

    private static void launch(String className, Intent intent) throws Exception {
        // The mode screens bind their timer service: Robolectric hands a bound service only when told.
        for (Class<? extends android.app.Service> service : java.util.Arrays.asList(com.renretor.bubbles.BubblesService.class, io.moreless.tide2.service.FocusTimerService.class,
                io.moreless.tide2.service.SleepTimerService.class, io.moreless.tide2.service.BreathTimerService.class)) {
            Intent bind = new Intent(RuntimeEnvironment.getApplication(), service);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    bind.getComponent(), Robolectric.buildService(service).create().get().onBind(bind));
        }
        Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the launch splash (and other delayed steps) run their time, and background work end.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // The activity the launch ends on: the one started last, if it started another.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("[start] " + className + " started " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("tide.screens", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + activity.getClass().getName() + " -> " + file.getAbsolutePath());
    }
}
