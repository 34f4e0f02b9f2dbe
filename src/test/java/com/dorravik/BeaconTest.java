/*
 * Checks what HomePageActivity does with beacons and with its start-up dialogs. A ranged beacon is
 * simulated by calling every range notifier registered with the library's manager, passing a built
 * Beacon, so no radio or scanning is involved. Whether a screen is visible decides whether a
 * notification appears. The notification's intent is then used to build the place details screen.
 */
package com.dorravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BeaconTest extends AppTest {

    /**
     * Used both for the simulated beacon and for the region passed with it.
     */
    static final String UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

    /** Reports the beacon of Anaga Rural Park (major 1, minor 2) as the radio would. */
    void rangeAnagaBeacon() {
        Beacon beacon = new Beacon.Builder().setId1(UUID).setId2("1").setId3("2").build();
        // Calls every registered notifier. AppTest clears them before each test, so only this
        // test's activity receives the call.
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(app).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region(UUID, null, null, null));
        }
    }

    @Test
    public void beaconRangedInTheBackgroundGivesANotificationThatOpensItsPlace() throws Exception {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        rangeAnagaBeacon();
        // Runs posted work, so a queued notification would show up in the check below.
        shadowOf(app.getMainLooper()).idle();
        // The home screen is resumed, so the app counts as visible and no notification is posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Pausing clears MyApplicationName's visibility flag, so the same beacon now yields a
        // notification.
        controller.pause();
        rangeAnagaBeacon();
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("My Canarias", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Welcome to the Anaga Rural Park!", notification.extras.getString(Notification.EXTRA_TEXT));
        // Once the notification is posted, the region is no longer being ranged.
        assertFalse(BeaconManager.getInstanceForApplication(app).getRangedRegions().contains(new Region(UUID, null, null, null)));

        // getSavedIntent returns the intent that the pending intent wraps. That intent starts the
        // details screen the way the notification would.
        Intent notifyIntent = shadowOf(notification.contentIntent).getSavedIntent();
        final PlaceDetailsFromNotificationActivity details =
                Robolectric.buildActivity(PlaceDetailsFromNotificationActivity.class, notifyIntent).setup().get();
        // actionBarTitle is not set at once; the wait lets the place data finish loading.
        waitFor(() -> details.actionBarTitle != null);
        assertEquals("Anaga Rural Park", details.actionBarTitle.getText().toString());
        details.actionBarInfo.performClick();
        // The info button shows the place's description as a toast.
        assertEquals("Laurel forest and steep ridges in the north-east of Tenerife.", ShadowToast.getTextOfLatestToast());
        details.placeImage.performClick();
        // Tapping the image starts an activity for the address checked here.
        assertEquals("https://www.example.org/anaga", shadowOf(details).getNextStartedActivity().getDataString());
        // Back starts HomePageActivity explicitly, as the started-activity check shows.
        details.onBackPressed();
        assertEquals(HomePageActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedHomeScreenRangesThroughOneNotifier() {
        // recreate destroys and rebuilds the activity. Exactly one notifier must remain, or each
        // ranged beacon would be handled twice.
        Robolectric.buildActivity(HomePageActivity.class).setup().recreate();
        assertEquals(1, BeaconManager.getInstanceForApplication(app).getRangingNotifiers().size());
    }

    @Test
    public void listShowsTheIconOfARangedBeaconsPlace() throws Exception {
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Waits for the downloaded places so the ranged beacon can be matched to one of them.
        waitFor(() -> home.myPlaceNearUser != null);
        rangeAnagaBeacon();
        home.findViewById(R.id.list).performClick();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final ImageView anagaIcon = (ImageView) ListActivityTest.row(list, 1).findViewById(R.id.beaconPresent);
        // Row 0 has no ranged beacon, so its icon is fully transparent. Row 1, Anaga, turns opaque
        // (255) once its drawable arrives.
        assertEquals(0, ((ImageView) ListActivityTest.row(list, 0).findViewById(R.id.beaconPresent)).getImageAlpha());
        waitFor(() -> anagaIcon.getDrawable() != null);
        assertEquals(255, anagaIcon.getImageAlpha());
    }

    /**
     * Reads only the most recent dialog, so each assert sees the dialog of the activity just
     * built.
     */
    static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void bluetoothOffOrWithoutLeGivesItsDialog() {
        // Adapter off with LE present gives the "Bluetooth not enabled" dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Robolectric.buildActivity(HomePageActivity.class).setup();
        assertEquals("Bluetooth not enabled", latestDialogTitle());

        // The adapter is still off here, yet the most recent dialog is the LE one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Robolectric.buildActivity(HomePageActivity.class).setup();
        assertEquals("Bluetooth LE not available", latestDialogTitle());
    }

    @Test
    public void missingLocationPermissionIsExplainedThenRequested() {
        // Undoes the grant made in AppTest.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(app.getMainLooper()).idle();
        // Without permission, the map's my-location layer stays off.
        assertFalse(home.googleMap.myLocationEnabled);
        assertEquals("This app needs location access", latestDialogTitle());

        // Dismissing the explanation leads to the permission request checked below.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(app.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with a grant shows no new dialog, so the latest is still the explanation.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("This app needs location access", latestDialogTitle());
        // A denial shows the "Functionality limited" dialog.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Functionality limited", latestDialogTitle());
    }
}
