/*
 * Base for all tests. Once per test class a PHP server process is started and later destroyed.
 * Before each test the simulated phone is reset to a working state, which subclasses then break on
 * purpose, for example by turning Bluetooth off or denying permissions. waitFor is the shared way
 * to let background requests and delayed image loads complete.
 */
package com.dorravik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.altbeacon.beacon.BeaconManager;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the web API stand-in (stubs/api) on a free loopback port, points the app at it, and sets
 * up the phone: Bluetooth LE on, location permissions granted, a location fix, a network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static Process server;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed again so the PHP
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // createTempFile only reserves a unique name. Deleting the file means the server starts
        // with no users, and deleteOnExit removes whatever file the server writes there when the
        // JVM exits.
        File users = File.createTempFile("dorravik-users", ".json");
        users.delete();
        users.deleteOnExit();
        ProcessBuilder builder = new ProcessBuilder("php", "-S", "127.0.0.1:" + port, "-t", "stubs/api");
        builder.environment().put("DORRAVIK_USERS", users.getPath());
        // Output is discarded, so the child never blocks on a full pipe that nobody reads.
        server = builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Must be set before any Login is created, because Login reads this property in a field
        // initializer.
        System.setProperty("dorravik.api", "http://127.0.0.1:" + port + "/");
        // Polls until the server accepts a connection: up to 101 attempts, 50 ms apart, about 5
        // seconds in all, after which the last IOException is thrown.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // With Bluetooth LE present and the adapter on, HomePageActivity shows no Bluetooth
        // dialog. BeaconTest turns these off to see each dialog.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Both permissions are granted so GPSTracker reads the last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.2868);
        fix.setLongitude(-16.5591);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider must also be enabled, because GPSTracker asks only enabled providers.
        // HomePageActivityTest disables it to get no fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The beacon library's manager outlives a test; only this test's activity may range.
        BeaconManager.getInstanceForApplication(app).removeAllRangeNotifiers();
    }

    /**
     * Runs the main looper until the condition holds: requests finish on a background thread, and
     * Picasso hands its images on after a delay, so the clock moves on too.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds, each of 10 ms simulated looper time plus 10 ms real sleep, about 5
        // seconds of each. The condition is checked once more at the end so that a failure reads
        // "timed out".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
