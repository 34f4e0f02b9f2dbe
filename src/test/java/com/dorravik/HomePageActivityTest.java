package com.dorravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomePageActivityTest extends AppTest {

    @Test
    public void startsWithActionBarDrawerAndMapMarkers() throws Exception {
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertNotNull(home.getSupportActionBar().getCustomView());
        assertNotNull((DrawerLayout) home.findViewById(R.id.drawerLayout));
        NavigationView menu = home.findViewById(R.id.menu);
        assertEquals("Username", ((TextView) menu.getHeaderView(0).findViewById(R.id.nameLastnameHomePage)).getText().toString());

        waitFor(() -> home.googleMap != null && home.googleMap.markers.size() == 3);
        assertEquals("Teide National Park", home.googleMap.markers.get(0).getTitle());
        assertEquals(28.2723, home.googleMap.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(28.28684726168881, home.googleMap.cameraTarget.latitude, 1e-12);
        assertEquals(-16.55914306640625, home.googleMap.cameraTarget.longitude, 1e-12);
        assertEquals(9, home.googleMap.cameraZoom, 0);
    }
}
