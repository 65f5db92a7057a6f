/*
 * Drives the app's start-up the way a launcher would, and checks when the splash hands over to the
 * home screen. runSplash is the shared path. It resolves the manifest's launcher intent, sets up
 * the splash, and then advances the paused main looper's clock in two steps. That lets each test
 * assert that home has not opened just before the deadline and has opened at it. Each test sets
 * the network state through TestSupport.setOnline before the splash is built, because the delay it
 * expects differs online and offline.
 */
package com.zalvaro.apn.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalvaro.apn.setting.activity.MainActivity;
import com.zalvaro.apn.setting.activity.OpenAdsMAnager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, as the host runs it: the manifest's application, SplashActivity from the launcher
 * intent, its clock run until home opens; the home screen is written to target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * secondsToHome must exceed secondsBefore, since the second idle advances only the difference:
     * for (7, 8) the clock moves 7 s, then 1 s more, ending at 8 s in all.
     */
    private Intent runSplash(long secondsBefore, long secondsToHome) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OpenAdsMAnager);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsBefore));
        // getNextStartedActivity consumes the recorded intent, so null here means nothing has
        // started yet, and the later call sees only the intent that follows.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsToHome - secondsBefore));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return home;
    }

    @Test
    public void onlineSplashOpensHomeAfterEightSecondsAndWritesItsPicture() throws Exception {
        TestSupport.setOnline(true);
        Intent home = runSplash(7, 8);
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp screen at xhdpi, twice the baseline density, so the
        // bitmap takes the decor view's laid-out size on a 720 by 1280 pixel screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the test run's working directory, and mkdirs creates
        // target/screens when it is absent.
        File file = new File("target/screens/home.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + file.getAbsolutePath());
        // Once per process the app-open step has run; a later splash goes home the same way.
        assertTrue(SplashActivity.getAdsStatus());
        runSplash(7, 8);
    }

    @Test
    public void leavingTheSplashEarlyOpensNoHome() {
        // The same sequence runs once online and once offline, because the two cases wait for
        // different delays.
        for (boolean online : new boolean[]{true, false}) {
            TestSupport.setOnline(online);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            splash.get().onBackPressed();
            // After the back press the activity is taken through pause, stop and destroy. The 10 s
            // idle then passes both the 2 s and 8 s deadlines, so any delayed start that was still
            // pending would be recorded.
            splash.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
        }
    }

    @Test
    public void offlineSplashOpensHomeAfterTwoSeconds() {
        TestSupport.setOnline(false);
        // Offline the handover comes at 2 s: nothing at 1 s, and home by 2 s.
        runSplash(1, 2);
    }
}
