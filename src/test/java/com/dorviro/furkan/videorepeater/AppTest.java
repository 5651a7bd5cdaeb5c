package com.dorviro.furkan.videorepeater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.dorviro.furkan.videorepeater.activities.MainActivity;
import com.dorviro.furkan.videorepeater.adapter.TabsPagerAdapter;
import com.dorviro.furkan.videorepeater.singleton.PlayListLab;
import com.dorviro.furkan.videorepeater.singleton.RecentLab;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubs.YouTubeStub;

/**
 * Starts the YouTube stand-in once, points the app at it, and starts the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static YouTubeStub stub;
    protected ActivityController<MainActivity> main;

    @Before
    public void startStandIn() throws Exception {
        if (stub == null) {
            stub = new YouTubeStub(0);
        }
        System.setProperty("youtube.root_url", stub.rootUrl());
        // Each test has a new application and new databases: the stores are opened on them.
        for (Class<?> lab : new Class<?>[]{RecentLab.class, PlayListLab.class}) {
            java.lang.reflect.Field f = lab.getDeclaredField("s" + lab.getSimpleName());
            f.setAccessible(true);
            f.set(null, null);
        }
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        // The ads library reads its settings from the Google Play services package. Here there is
        // none, so its worker threads try again on each ad task, under a lock that the next test's
        // loadAd waits for, while they wait for the application that test is making: a deadlock.
        // A bare package with a data folder (and an old target, as the library opens its settings
        // world-readable) lets the settings be read once, here, and the retries end.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        services.applicationInfo.dataDir = Files.createTempDirectory("gms").toString();
        services.applicationInfo.targetSdkVersion = 23;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        Object flags = Class.forName("com.google.android.gms.ads.internal.zzr").getMethod("zzbL").invoke(null);
        flags.getClass().getMethod("initialize", Context.class).invoke(flags, RuntimeEnvironment.getApplication());
    }

    /**
     * Points the app at a slow network in front of the stand-in: each request waits for the latch.
     */
    protected static void slowNetwork(CountDownLatch released) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket request = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream()));
                    String path = in.readLine().split(" ")[1];
                    while (!in.readLine().isEmpty()) {
                    }
                    released.await();
                    byte[] body = new URL(stub.rootUrl() + path.substring(1)).openStream().readAllBytes();
                    request.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                    request.getOutputStream().write(body);
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        System.setProperty("youtube.root_url", "http://127.0.0.1:" + server.getLocalPort() + "/");
    }

    protected MainActivity startApp() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitLoaded((ListFragment) page(0));
        return main.get();
    }

    protected Fragment page(int index) {
        ViewPager pager = main.get().findViewById(R.id.pager);
        pager.setCurrentItem(index, false);
        idle();
        return ((TabsPagerAdapter) pager.getAdapter()).getFragment(index);
    }

    /**
     * Waits for a page of search results and gives its list.
     */
    protected static ListView waitLoaded(ListFragment results) throws InterruptedException {
        waitFor(() -> results.getListAdapter() != null);
        return results.getListView();
    }

    /**
     * The action bar's menu, as the current page filled it.
     */
    protected static Menu menu(Activity activity) {
        idle();
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds: network replies come on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
