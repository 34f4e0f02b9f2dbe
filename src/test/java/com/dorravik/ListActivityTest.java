/*
 * Robolectric tests for the list screen. Each test builds the home activity and, when needed,
 * first switches off GPS or the network through shadows. It then clicks the list button and reads
 * the intent that the click recorded. Robolectric only records started activities, so each next
 * screen is built by hand from that intent. The tests then check the rows, a toast, or the details
 * screen reached from a row.
 */
package com.dorravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The app field and waitFor come from AppTest.
 */
public class ListActivityTest extends AppTest {

    /** Starts the home screen, waits for both downloads and taps the list button. */
    ListActivity openList() throws Exception {
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Waits until myPlace has loaded and either myPlaceNearUser has loaded or noGPS is set.
        // Without a fix, this check does not wait for a nearby list that may never come.
        waitFor(() -> home.myPlace != null && (home.myPlaceNearUser != null || !home.noGPS));
        home.findViewById(R.id.list).performClick();
        // Returns the intent the click recorded. It is null if the click started nothing.
        Intent showList = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ListActivity.class, showList).setup().get();
    }

    static View row(ListActivity list, int position) {
        ListView listView = list.findViewById(R.id.listView);
        // A null convertView makes the adapter build a fresh row, so no layout pass is needed to
        // read any position.
        return listView.getAdapter().getView(position, null, listView);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePlacesNearTheLocationFix() throws Exception {
        ListActivity list = openList();
        assertEquals(2, list.listView.getCount());
        View row = row(list, 0);
        assertEquals("Teide National Park", text(row, R.id.textViewTitle));
        assertEquals("8.3244 km", text(row, R.id.textViewDistance));
        // The row's beaconPresent image must be fully transparent.
        assertEquals(0, ((ImageView) row.findViewById(R.id.beaconPresent)).getImageAlpha());
    }

    @Test
    public void listsAllPlacesWithoutALocationFix() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before openList, so the home screen sees no fix. The list then shows
        // three places instead of the two near the fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ListActivity list = openList();
        assertEquals(3, list.listView.getCount());
        assertEquals("Roque Nublo", text(row(list, 2), R.id.textViewTitle));
    }

    @Test
    public void listButtonToastsWithoutNetwork() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The network is removed after setup, so only the check made when the button is clicked
        // sees it missing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.list).performClick();
        assertEquals("Check your internet connection!", ShadowToast.getTextOfLatestToast());
        // Null here shows the click started no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rowOpensThePlaceDetails() throws Exception {
        ListActivity list = openList();
        // Clicks position 1, the second row, whose details are checked below.
        shadowOf(list.listView).performItemClick(1);
        Intent showObj = shadowOf(list).getNextStartedActivity();
        PlaceDetails details = Robolectric.buildActivity(PlaceDetails.class, showObj).setup().get();
        assertEquals("Anaga Rural Park", ((TextView) details.findViewById(R.id.textViewActionBarTitle)).getText().toString());

        details.findViewById(R.id.textViewActionBarInfo).performClick();
        assertEquals("Laurel forest and steep ridges in the north-east of Tenerife.", ShadowToast.getTextOfLatestToast());

        // Clicking the image must send an ACTION_VIEW intent for the place's web page.
        details.findViewById(R.id.placeImage).performClick();
        Intent browser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/anaga", browser.getDataString());
    }
}
