/*
 * Covers the home screen's start-up against the local web API. It checks the action bar, the
 * drawer header, the map markers and camera, the places download near AppTest's location fix, the
 * GPS settings alert when there is no fix, and the logo link. The map state is read from fields of
 * home.googleMap, which fill in after the activity's own loading, hence the waits.
 */
package com.dorravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomePageActivityTest extends AppTest {

    @Test
    public void startsWithActionBarDrawerAndMapMarkers() throws Exception {
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertNotNull(home.getSupportActionBar().getCustomView());
        assertNotNull((DrawerLayout) home.findViewById(R.id.drawerLayout));
        NavigationView menu = home.findViewById(R.id.menu);
        // Nobody is logged in, so the header shows its default text.
        assertEquals("Username", ((TextView) menu.getHeaderView(0).findViewById(R.id.nameLastnameHomePage)).getText().toString());

        // Three markers come from the API. The map exists only after asynchronous loading, so both
        // conditions are awaited together.
        waitFor(() -> home.googleMap != null && home.googleMap.markers.size() == 3);
        assertEquals("Teide National Park", home.googleMap.markers.get(0).getTitle());
        assertEquals(28.2723, home.googleMap.markers.get(0).getPosition().latitude, 1e-9);
        // The camera centres near AppTest's fix (28.2868, -16.5591) at zoom 9, and the exact
        // expected values are checked to 1e-12.
        assertEquals(28.28684726168881, home.googleMap.cameraTarget.latitude, 1e-12);
        assertEquals(-16.55914306640625, home.googleMap.cameraTarget.longitude, 1e-12);
        assertEquals(9, home.googleMap.cameraZoom, 0);
        assertTrue(home.googleMap.myLocationEnabled);
    }

    @Test
    public void downloadsThePlacesNearTheLocationFix() throws Exception {
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // noGPS is true when GPSTracker found a fix, as the opposite case below shows.
        assertTrue(home.noGPS);
        waitFor(() -> home.myPlaceNearUser != null);
        // Two places come back for the fix, one fewer than the three markers. Index 1 is Anaga,
        // the place BeaconTest ranges.
        assertEquals(2, home.myPlaceNearUser.size());
        assertEquals("Anaga Rural Park", home.myPlaceNearUser.get(1).getTitle());
    }

    @Test
    public void withoutALocationFixShowsTheSettingsAlert() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the only provider disabled, getProviders(true) returns none, so GPSTracker has no
        // fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertFalse(home.noGPS);
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void logoOpensTheProviderSiteOrToastsWithoutNetwork() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.logoJacky).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The logo opens urlJacky through ACTION_VIEW.
        assertEquals(home.urlJacky, browser.getDataString());

        // A null active network makes the connectivity check fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.logoJacky).performClick();
        assertEquals("Check your internet connection!", ShadowToast.getTextOfLatestToast());
        // Without a network, the toast is shown and no activity is started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
