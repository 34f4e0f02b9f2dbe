/*
 * Shows a list of places received from the launching intent and marks each place whose beacon was
 * reported present. onCreate reads the serialized place list and an optional array of
 * "major:minor" strings. From these it builds parallel arrays of titles, distances and presence
 * flags, indexed like the place list. It then wraps each index in a SingleRow and hands the rows
 * to CustomAdapter. Tapping a row sends the whole place list and the tapped position on to
 * PlaceDetails.
 */
package com.dorravik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ListActivity extends AppCompatActivity {

    /**
     * Source list from the intent. Every array below holds one entry per place at the same index,
     * so all of them must be rebuilt together if this list changes.
     */
    ArrayList<Places> myPlace;
    String[] titlePlaces;
    String[] distancePlaces;
    /**
     * True at index j when place j's beacon key appears in beaconsPresent.
     */
    boolean[] beaconPresentImage;
    /**
     * Beacon keys in "major:minor" form, or null when the intent carries none.
     */
    String[] beaconsPresent;
    String[] majorMinorNumber;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        //  Personalizing the ActionBar with dorravik logo
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar_logo_dorravik_centered);


        //  Getting the places and the beacons present from the intent
        myPlace=new ArrayList<>();
        // The intent must carry this extra, because every size call below needs a non-null list.
        myPlace = (ArrayList<Places>) getIntent().getSerializableExtra("ListMyPlace");
        beaconsPresent = (String[]) getIntent().getSerializableExtra("BeaconsPresent");
        listView = (ListView) findViewById(R.id.listView);

        if (beaconsPresent != null) {
            beaconPresentImage=new boolean[myPlace.size()];
            majorMinorNumber=new String[myPlace.size()];

            for (int j = 0; j < myPlace.size(); j++) {
                // Builds the same key format used in beaconsPresent, so the string comparison
                // below can match them. For example, major 5 and minor 12 give "5:12".
                majorMinorNumber[j] = String.valueOf(myPlace.get(j).getMajorNumber())
                        + ":" + String.valueOf(myPlace.get(j).getMinorNumber());
                // Scans every reported key. Duplicate keys only set the same flag to true again.
                for (int i = 0; i < beaconsPresent.length; i++) {
                    if (majorMinorNumber[j].contentEquals(beaconsPresent[i])) {
                        beaconPresentImage[j]=true;
                    }
                }
            }
        }
        else
            {
                // Without a beacon list no place is marked. Java already zero-fills boolean
                // arrays, so this loop only makes that explicit.
                beaconPresentImage=new boolean[myPlace.size()];
                for (int i = 0; i < myPlace.size(); i++) {
                    beaconPresentImage[i]=false;
                    }
            }

        titlePlaces = new String[myPlace.size()];

        for (int i = 0; i < myPlace.size(); i++) {
            titlePlaces[i] = myPlace.get(i).getTitle();
        }

        distancePlaces = new String[myPlace.size()];

        for (int i = 0; i < myPlace.size(); i++) {
            // The distance is shown as its String.valueOf text, with no rounding or units added
            // here.
            distancePlaces[i] = String.valueOf(myPlace.get(i).getDistance());
        }

        //  List of rows:
        final List<SingleRow> list = new LinkedList<SingleRow>();

        for (int i = 0; i < myPlace.size() ; i++) {
            // Row i combines the three arrays at index i, so list positions equal indexes into
            // myPlace.
            list.add(new SingleRow(titlePlaces[i], distancePlaces[i], beaconPresentImage[i]));
        }

        //  Applying the adapter
        CustomAdapter adapter=new CustomAdapter(this, list);
        listView.setAdapter(adapter);

        //  Opening a new activity with the place details by clicking on one place
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent showObj = new Intent(ListActivity.this, PlaceDetails.class);

                // Passes the full list plus the position, because PlaceDetails looks the place up
                // by index. This relies on row order matching myPlace order.
                showObj.putExtra("ListMyPlace", myPlace);
                showObj.putExtra("position", position);
                startActivity(showObj);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each screen calls activityResumed here and activityPaused in onPause, keeping
        // MyApplicationName informed as screens come and go.
        MyApplicationName.activityResumed();
    }

    protected void onPause() {
        super.onPause();
        MyApplicationName.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
