/*
 * Shows place details for a beacon identified by major and minor identifiers from the intent,
 * fetching the details from the server instead of receiving a place list. onCreate reads both
 * identifiers and starts one asynchronous request. The callback parses the JSON reply and only
 * then fills the image, action bar title and info toast, so the views stay empty until the reply
 * arrives. Pressing back also starts HomePageActivity after the normal back handling.
 */
package com.dorravik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.Picasso;

import org.altbeacon.beacon.Identifier;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailsFromNotificationActivity extends AppCompatActivity{

    /**
     * Base API address, which can be overridden through the "dorravik.api" system property.
     * Endpoint names are appended directly, so the value must end with a slash.
     */
    String urlApiDorraVik = System.getProperty("dorravik.api", "http://app.example/app/dorravik/api/");
    ImageView placeImage;
    TextView actionBarTitle;
    TextView actionBarInfo;
    private Bitmap bitmap;
    Identifier beaconMajor;
    Identifier beaconMinor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);

        // The identifiers arrive as serializable extras. A missing one is null and would be
        // appended to the query as the text "null".
        beaconMajor = (Identifier) getIntent().getSerializableExtra("beaconMajorNotification");
        beaconMinor = (Identifier) getIntent().getSerializableExtra("beaconMinorNotification");
        Log.d("PlaceDetailsFrom", "Major Minor: " + beaconMajor + " " + beaconMinor);

        getBeaconDetails(beaconMajor, beaconMinor);
    }

    private void getBeaconDetails(Identifier major, Identifier minor){

        // The handler runs once the request completes. All view setup lives inside it because the
        // data exists only there.
        PostResponseAsyncTask getDetails = new PostResponseAsyncTask(PlaceDetailsFromNotificationActivity.this, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                try {
                    // Expects an object with title, description, source_image and source_link.
                    // getString throws JSONException when any key is missing, which jumps to the
                    // catch, shows a toast and leaves the screen unfilled.
                    JSONObject jsonObject = new JSONObject(s);
                    String title = jsonObject.getString("title");
                    // Declared final so the click listeners below can capture it.
                    final String description = jsonObject.getString("description");
                    String sourceImage = jsonObject.getString("source_image");
                    final String sourceLink = jsonObject.getString("source_link");

                    placeImage = (ImageView) findViewById(R.id.placeImage);
                    // Passes the application context to Picasso here, unlike PlaceDetails, which
                    // passes the activity.
                    Picasso.with(getApplicationContext()).load(sourceImage).into(placeImage);
                    placeImage.setClickable(true);
                    placeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(sourceLink));
                            startActivity(browserIntent);
                        }
                    });

                    // The action bar layout is installed only after the reply, so its title and
                    // info views exist only from this point on.
                    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                    getSupportActionBar().setCustomView(R.layout.action_bar_place_details);

                    actionBarTitle = (TextView)findViewById(R.id.textViewActionBarTitle);
                    actionBarTitle.setText(title);

                    actionBarInfo = (TextView)findViewById(R.id.textViewActionBarInfo);
                    actionBarInfo.setClickable(true);
                    actionBarInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getApplicationContext(), description,Toast.LENGTH_LONG).show();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Place details not available!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The identifiers are appended through their toString text without encoding. For example,
        // if they print as 5 and 12, the query ends with "majorNumber=5&minorNumber=12".
        getDetails.execute(urlApiDorraVik + "getBeaconDetails.php?majorNumber=" + major +
                                                                  "&minorNumber=" + minor);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, HomePageActivity is also started,
        // so leaving lands on the home page.
        Intent backIntent = new Intent(PlaceDetailsFromNotificationActivity.this, HomePageActivity.class);
        startActivity(backIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplicationName.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplicationName.activityResumed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
