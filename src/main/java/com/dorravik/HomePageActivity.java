/*
 * Shows a map with markers for places fetched from a remote API and ranges for BLE beacons through
 * a bound BeaconManager. onCreate sets up the map, buttons and Bluetooth check, binds the beacon
 * service and asks for a welcome message for beacon ids passed in the launch intent. onResume
 * rebuilds the action bar and navigation drawer from saved login preferences and starts ranging.
 * When beacons are ranged while the activity is not visible, each one's ids are stored in fields
 * and sent to the API, and the reply is posted as a notification that opens place details for
 * those ids. The list button passes the downloaded places and the ids of the last ranged beacons
 * to a list screen.
 */
package com.dorravik;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends AppCompatActivity implements OnMapReadyCallback, BeaconConsumer {

    /**
     * Set to true in initInterface when a saved username exists, and set to false by logout. It
     * decides whether the drawer's account item opens the profile or the login screen.
     */
    boolean logged = false;
    GoogleMap googleMap;
    GPSTracker gps;
    double latitude;
    double longitude;
    /**
     * Filled by downloadMarkersMap with one entry per map marker, as a new list on each download.
     */
    ArrayList<Places> myPlace;
    /**
     * Filled by downloadPlaceNearUser for the position read in initMap. It stays null until that
     * response arrives.
     */
    ArrayList<Places> myPlaceNearUser;
    /**
     * Base for every API request. A system property with this key overrides the default, and
     * endpoint names are appended directly, so the value must end with a slash.
     */
    String urlApiDorraVik = System.getProperty("dorravik.api", "http://app.provider.example/app/dorravik/api/");
    String urlJacky = "http://provider.example";
    ImageView logoJackyButton;
    ImageView listButtom;
    String name;
    String lastname;
    String avatarPath;
    /**
     * Set to true by initMap when a location was obtained and to false otherwise. The list button
     * sends myPlaceNearUser when it is true and myPlace when it is false.
     */
    boolean noGPS;
    TextView nameLastnameHomePage;
    TextView emailLabelHomePage;
    ImageView avatarHomePage;
    // Navigation Drawer
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToogle;
    private NavigationView navView;
    // Beacons
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
    /**
     * Last batch handed to the range notifier, read by the list button. It is null until the first
     * ranging callback.
     */
    private  Collection<Beacon> beaconsPresent;
    /**
     * Ids the next notification refers to. They are set from the launch intent, from each beacon
     * ranged in the background, and again when a welcome reply arrives, and showNotification reads
     * them.
     */
    private Identifier beaconMajor;
    private Identifier beaconMinor;
    /**
     * Kept so onDestroy removes the same notifier that onBeaconServiceConnect added.
     */
    private RangeNotifier rangeNotifier;
    /**
     * Rebuilt on each list-button click as "major:minor" strings, one for each beacon in
     * beaconsPresent.
     */
    private String [] beaconsPresentMajorMinor;
    private String [] beaconMajorMinorBG;





    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // initMap, which also reads the GPS position, runs only when Play services report they are
        // usable.
        if(googleServicesAvailable()){
            initMap();
        }
        makeButton();

        // Bluetooth problems are reported in a dialog. The dialog does not block, so onCreate
        // carries on binding and checking permissions meanwhile.
        verifyBluetooth();
        // Enabling BackgroundPowerSaver
        BackgroundPowerSaver backgroundPowerSaver = new BackgroundPowerSaver(this);
        // Binding is asynchronous. onBeaconServiceConnect runs later, registers the range notifier
        // and starts ranging. It is undone by unbind and removeRangeNotifier in onDestroy.
        beaconManager.bind(this);
        // A runtime permission request is needed only from Android M. It is sent when the
        // explanation dialog is dismissed, and the answer comes back in onRequestPermissionsResult
        // under the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("This app needs location access");
                builder.setMessage("Please grant location access so this app can detect beacons in the background.");
                builder.setPositiveButton(android.R.string.ok,null);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                PERMISSION_REQUEST_COARSE_LOCATION);
                    }
                });
                builder.show();
            }
        }

        // When the activity is started without these extras, getSerializableExtra returns null for
        // both fields.
        beaconMajor = (Identifier) getIntent().getSerializableExtra("beaconMajorFromBackground");
        beaconMinor = (Identifier) getIntent().getSerializableExtra("beaconMinorFromBackground");
        // Call function to show a welcome message
        getWelcomeMessage(beaconMajor, beaconMinor);

    }

    /**
     * Handles the coarse location request from onCreate. An empty result array, as happens when
     * the request is interrupted, is treated like a denial and explained to the user.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("HomePageActivity", "coarse location permission granted");
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Functionality limited");
                    builder.setMessage("Since location access has not been granted, this app will not be able to discover beacons when in the background.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }

                    });
                    builder.show();
                }
                return;
            }
        }
    }


    /**
     * The dialog shows if checkAvailability returns false or throws a RuntimeException, which is
     * reported as missing Bluetooth LE. Dismissing either dialog finishes the activity and ends
     * the process.
     */
    private void verifyBluetooth() {
        try {
            if (!BeaconManager.getInstanceForApplication(this).checkAvailability()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Bluetooth not enabled");
                builder.setMessage("Please enable bluetooth in settings and restart this application.");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {


                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        System.exit(0);
                    }

                });
                builder.show();
            }
        }
        catch (RuntimeException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Bluetooth LE not available");
            builder.setMessage("Sorry, this device does not support Bluetooth LE.");
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {


                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                    System.exit(0);
                }

            });
            builder.show();

        }

    }


    /**
     * Sends the major and minor ids as query parameters and, once the JSON reply yields
     * welcome_message, posts it as a notification. A reply that is not JSON or lacks that key is
     * only logged, and no notification appears.
     */
    private void getWelcomeMessage(final Identifier major, final Identifier minor){

    PostResponseAsyncTask getDetails = new PostResponseAsyncTask(HomePageActivity.this, new AsyncResponse() {


        @Override
        public void processFinish(String result) {

            try {
                JSONObject root = new JSONObject(result);

                String welcomeMessage = root.getString("welcome_message");
                // showNotification reads the beaconMajor and beaconMinor fields, so they are set
                // to the ids sent in this request.
                beaconMajor = major;
                beaconMinor = minor;
                showNotification("My Canarias", welcomeMessage);



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });
    // Each Identifier is turned into text by string concatenation, so major 1 and minor 23 give a
    // request ending in "getBeaconDetails.php?majorNumber=1&minorNumber=23".
    getDetails.execute(urlApiDorraVik + "getBeaconDetails.php?majorNumber=" + major + "&minorNumber=" + minor);
}

    /**
     * Returns true only when there is an active network and it reports itself connected. Both
     * buttons check this before opening a browser or the list.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs on every onResume, so each return to the foreground starts a new marker download and
     * rebuilds the drawer toggle and the header contents.
     */
    private void initInterface(){
        downloadMarkersMap();
        // Inflate your custom layout
        getSupportActionBar().setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar_logo_dorravik);

        // inizialize nav drawer
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        // The previous toggle is removed before a new one is made, so repeated resumes do not
        // leave several toggles listening to the drawer.
        mDrawerLayout.removeDrawerListener(mToogle);
        mToogle = new ActionBarDrawerToggle(this, mDrawerLayout,R.string.open,R.string.close);

        mDrawerLayout.addDrawerListener(mToogle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        mToogle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //initiating navigationView
        navView =(NavigationView)findViewById(R.id.menu);

        // Each tap flips the item's checked state and closes the drawer before acting on the item.
        // Every branch returns true, marking the selection as handled.
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Checking if the item is in checked or unchecked state
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                //Closing drawer on item click
                mDrawerLayout.closeDrawers();

                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {

                    // FLAG_ACTIVITY_SINGLE_TOP reuses this activity when it is already on top of
                    // the task instead of stacking a new copy.
                    case R.id.nav_home_page:
                        Intent homePage = new Intent(HomePageActivity.this, HomePageActivity.class);
                        homePage.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(homePage);
                        break;

                    case R.id.nav_account:
                        if(logged) {
                            Intent profile = new Intent(HomePageActivity.this, ProfileActivity.class);
                            startActivity(profile);
                        }
                        else{
                            Intent login = new Intent(HomePageActivity.this, Login.class);
                            startActivity(login);
                        }
                        break;


                    // Clears every value in the login preferences, not only the username. It then
                    // puts placeholder text and the bundled avatar back into the header.
                    case R.id.nav_logout:
                        if(logged) {
                            Toast.makeText(getApplicationContext(), "Logout", Toast.LENGTH_LONG).show();
                            SharedPreferences preferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.clear().commit();
                            //Change name username email avatar on home page
                            nameLastnameHomePage.setText("Username");
                            emailLabelHomePage.setText("example@emai.com");
                            Picasso.with(getApplicationContext()).load(R.drawable.userpng).into(avatarHomePage);
                            logged = false;
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "Already logged out!", Toast.LENGTH_LONG).show();
                        }

                        break;

                    default:
                        Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                        return true;

                }
                return true;
            }

        });


        // Fill the info of nav menu
        //Initializing the headerview
        View header = navView.getHeaderView(0);
        //Initializing the content items inside header
        nameLastnameHomePage = (TextView)header.findViewById(R.id.nameLastnameHomePage);
        emailLabelHomePage =(TextView)header.findViewById(R.id.emailLabelHomePage);
        avatarHomePage =(ImageView)header.findViewById(R.id.avatarHomePage);
        // set infos in nav


        SharedPreferences preferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
        String username = preferences.getString("username", null);
        if(username != null) {
            logged = true;
            name = preferences.getString("name", "Name");
            lastname = preferences.getString("lastname", "Lastname");
            avatarPath = preferences.getString("avatar", "Avatar");
            emailLabelHomePage.setText(username);
            nameLastnameHomePage.setText(name + " " + lastname);
            // An avatar value of "0" selects the bundled image. Any other value is loaded by
            // Picasso with memory and network caches skipped, so a changed avatar at the same
            // address is fetched again.
            if(avatarPath.contentEquals("0")){
                Picasso.with(this).load(R.drawable.userpng).into(avatarHomePage);
            }
            else {
                Picasso.with(this).load(avatarPath).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(avatarHomePage);
            }
        }




    }

    /**
     * Posts a high-priority notification that clears itself when tapped. Tapping opens
     * PlaceDetailsFromNotificationActivity with the current beaconMajor and beaconMinor fields as
     * extras, so callers must set those fields first.
     */
    public void showNotification(String title, String message) {

        Intent notifyIntent = new Intent(this, PlaceDetailsFromNotificationActivity.class);
        notifyIntent.putExtra("beaconMajorNotification", beaconMajor);
        notifyIntent.putExtra("beaconMinorNotification", beaconMinor);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and replaces its extras,
        // so a tap delivers the ids from the latest call.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, new Intent[]{notifyIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(this)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        // Sound, vibration and lights are OR-ed into defaults after build(), adding to what the
        // builder set rather than replacing it.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the one already shown.
        notificationManager.notify(1, notification);
        Log.d("HomePageActivityFromBG", "Major: " + beaconMajor + " Minor: " + beaconMinor );

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Init interface
        initInterface();
        ((MyApplicationName) getApplicationContext()).setMonitoringActivity(this);
        // isBound guards the mode switch because the binding started in onCreate completes
        // asynchronously.
        if (beaconManager.isBound(this)) beaconManager.setBackgroundMode(false);
        MyApplicationName.activityResumed();
        try {
            // With all three identifiers null the region matches any beacon; the string serves
            // only as the region's unique id.
            beaconManager.startRangingBeaconsInRegion(new Region("B9407F30-F5F8-466E-AFF9-25556B57FE6D",null,null,null));
        } catch (RemoteException e) {   e.printStackTrace(); }

    }

    /**
     * Unregisters the activity from the application and, if bound, puts the beacon manager into
     * background mode so ranging continues with its background scan settings.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((MyApplicationName) getApplicationContext()).setMonitoringActivity(null);
        if (beaconManager.isBound(this)) beaconManager.setBackgroundMode(true);
        MyApplicationName.activityPaused();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        beaconManager.removeRangeNotifier(rangeNotifier);
        beaconManager.unbind(this);
    }

    /**
     * The drawer toggle takes the home button press to open or close the drawer; other items fall
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (mToogle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches places for the given coordinates and rebuilds myPlaceNearUser from the places array.
     * A JSON error keeps the entries parsed before it, or an empty list if the reply is not valid
     * JSON.
     */
    private void downloadPlaceNearUser(double latitude, double longitude){
        PostResponseAsyncTask readData = new PostResponseAsyncTask(HomePageActivity.this, new AsyncResponse() {

            @Override
            public void processFinish(String response) {
                myPlaceNearUser = new ArrayList<Places>();
                try {
                    JSONObject root = new JSONObject(response);
                    JSONArray placesJsonArray = root.getJSONArray("places");
                    for (int i = 0; i < placesJsonArray.length(); i++) {
                        JSONObject o = placesJsonArray.getJSONObject(i);
                        Places p = new Places();
                        //We are getting each element from json array
                        //We have to get each data for one object json from array json
                        p.setId(o.getInt("id"));
                        p.setMajorNumber(o.getInt("major_number"));
                        p.setMinorNumber(o.getInt("minor_number"));
                        p.setColorBeacon(o.getString("color_beacon"));
                        p.setLatitude(o.getDouble("latitude"));
                        p.setLongitude(o.getDouble("longitude"));
                        p.setTitle(o.getString("title"));
                        p.setWelcomeMessage(o.getString("welcome_message"));
                        p.setDescription(o.getString("description"));
                        p.setDataStart(o.getString("date_start"));
                        p.setDataEnd(o.getString("date_end"));
                        p.setSourceImage(o.getString("source_image"));
                        p.setSourceLink(o.getString("source_link"));
                        p.setActive(o.getInt("active"));
                        p.setDistance(o.getDouble("distance"));
                        myPlaceNearUser.add(p);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        readData.execute(urlApiDorraVik + "getBeaconInfo.php?userLatitude=" + latitude + "&userLongitude=" + longitude);

    }

    /**
     * Fetches places around fixed coordinates, adding the distance parameter that
     * downloadPlaceNearUser does not send, and puts one titled marker per place on the map.
     */
    private void downloadMarkersMap(){
        PostResponseAsyncTask readData = new PostResponseAsyncTask(HomePageActivity.this, new AsyncResponse() {

            @Override
            public void processFinish(String response) {
                // The list is replaced before parsing, and the markers of the last download are
                // cleared once the response holds a places array. If a JSON error occurs, it keeps
                // the places parsed before the failing entry, and their markers stay on the map.
                myPlace = new ArrayList<Places>();
                try {
                    JSONObject root = new JSONObject(response);
                    JSONArray placesJsonArray = root.getJSONArray("places");
                    // googleMap is assigned only in onMapReady, so this step expects the map to be
                    // ready before the response comes back.
                    googleMap.clear();
                    for (int i = 0; i < placesJsonArray.length(); i++) {
                        JSONObject o = placesJsonArray.getJSONObject(i);
                        Places p = new Places();
                        //We are getting each element from json array
                        //We have to get each data for one object json from array json
                        p.setId(o.getInt("id"));
                        p.setMajorNumber(o.getInt("major_number"));
                        p.setMinorNumber(o.getInt("minor_number"));
                        p.setColorBeacon(o.getString("color_beacon"));
                        p.setLatitude(o.getDouble("latitude"));
                        p.setLongitude(o.getDouble("longitude"));
                        p.setTitle(o.getString("title"));
                        p.setWelcomeMessage(o.getString("welcome_message"));
                        p.setDescription(o.getString("description"));
                        p.setDataStart(o.getString("date_start"));
                        p.setDataEnd(o.getString("date_end"));
                        p.setSourceImage(o.getString("source_image"));
                        p.setSourceLink(o.getString("source_link"));
                        p.setActive(o.getInt("active"));
                        p.setDistance(o.getDouble("distance"));
                        myPlace.add(p);

                        MarkerOptions options = new MarkerOptions()
                                .title(p.getTitle())
                                .position(new LatLng(p.getLatitude(), p.getLongitude()));

                                googleMap.addMarker(options);

                    }

                }
                catch (JSONException e) {
                       e.printStackTrace();
                }

            }
        });

        // Doubles are appended in Java's default text form, so the query carries the digits
        // written here, with the minus sign for the negative longitude.
        readData.execute(urlApiDorraVik + "getBeaconInfo.php?userLatitude=" + 28.28684726168881 + "&userLongitude=" + -16.55914306640625 + "&distance=si");
    }

    /**
     * Makes both image views fully transparent yet clickable, so they act as tap areas over the
     * layout.
     */
    private void makeButton(){
        logoJackyButton = (ImageView) findViewById(R.id.logoJacky);
        logoJackyButton.setImageAlpha(0);
        logoJackyButton.setClickable(true);
        logoJackyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, a toast replaces opening the fixed URL in a browser.
                if(isNetworkAvailable()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlJacky));
                    startActivity(browserIntent);
                }
                else{
                    Toast.makeText(HomePageActivity.this, "Check your internet connection!", Toast.LENGTH_LONG).show();
                }

            }
        });

        listButtom = (ImageView) findViewById(R.id.list);
        listButtom.setImageAlpha(0);
        listButtom.setClickable(true);
        listButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isNetworkAvailable()) {
                    Intent showList = new Intent(HomePageActivity.this, ListActivity.class);
                    // When true, initMap obtained a location, so the places near that position are
                    // sent; otherwise the places from the marker download are sent. Either list
                    // goes as a Serializable extra.
                    if (noGPS) {
                        showList.putExtra("ListMyPlace", myPlaceNearUser);
                    }
                    else{
                        showList.putExtra("ListMyPlace", myPlace);
                    }
                    // Before the first ranging callback this is null, and the list starts without
                    // the BeaconsPresent extra.
                    if( beaconsPresent == null){
                        System.out.println("IS NUL");
                    }
                    else {
                        // Pass the major and minor of each beacon in range
                        int i = 0;
                        beaconsPresentMajorMinor = new String[beaconsPresent.size()];
                        for (Beacon b : beaconsPresent) {
                            // The two ids are joined with a separator: major 1 and minor 23 give
                            // "1:23".
                            beaconsPresentMajorMinor[i] = "" + b.getId2() + ":" + b.getId3();
                            i++;
                        }
                        showList.putExtra("BeaconsPresent", beaconsPresentMajorMinor);
                    }
                    startActivity(showList);
                }
                else{
                    Toast.makeText(HomePageActivity.this, "Check your internet connection!", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Requests the map asynchronously, so onMapReady runs later. Meanwhile it reads the tracker's
     * position and either starts downloadPlaceNearUser with it or calls showSettingsAlert when no
     * location is available.
     */
    private void initMap(){

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(this);
         gps = new GPSTracker(this);
        // Check if enabled and if not send user to the GPS setting
        if(gps.canGetLocation()){
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            downloadPlaceNearUser(latitude,longitude);
            noGPS = true;
        } else{
            noGPS = false;
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows the Play services error dialog
     * with request code 0, any other code shows a toast, and both of those paths return false.
     */
    public boolean googleServicesAvailable(){
        boolean isAvailable;
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(this);
        if(resultCode == ConnectionResult.SUCCESS){
            isAvailable = true;

        } else if(api.isUserResolvableError(resultCode)){
            Dialog dialog = api.getErrorDialog(this,resultCode,0);
            dialog.show();
            isAvailable = false;
        } else{
            Toast.makeText(this, "Can't connect to play services", Toast.LENGTH_LONG).show();
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Keeps the map for later marker downloads and centres it on fixed coordinates at zoom 9. The
     * my-location layer is turned on only when a location permission is already granted, because
     * setMyLocationEnabled requires one.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        goToLocation(28.28684726168881,-16.55914306640625,9);


        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }


    }

    /**
     * Animates the camera rather than jumping, and needs googleMap to be set.
     */
    private void goToLocation(double latitude, double longitude, int zoom ){
        LatLng ll = new LatLng(latitude, longitude);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ll, zoom);
        googleMap.animateCamera(update);
    }

    /**
     * Runs once the bind from onCreate completes. It registers a notifier that records every
     * ranged batch and, while the activity is not visible, sends a welcome request for each beacon
     * and stops ranging in that region.
     */
    @Override
    public void onBeaconServiceConnect() {

        rangeNotifier = new RangeNotifier() {
            @Override public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                // Stored even when empty, so after beacons leave range the list button passes an
                // empty array.
                beaconsPresent = beacons;
                if (beacons.size() > 0) {

                    for (Beacon b : beacons) {
                        // Check if activity is in background
                        Log.d("HomePageActivity", b.getId2() + " " + b.getId3());
                        // While the activity is visible, ranged beacons are only logged and kept
                        // for the list, and no request is sent.
                        if(!MyApplicationName.isActivityVisible()){
                            beaconMajor = b.getId2();
                            beaconMinor = b.getId3();
                            getWelcomeMessage(b.getId2(), b.getId3());
                            // Stopping does not end the loop, so every beacon in this batch still
                            // sends its own request.
                            try {
                                // Ranging then stays stopped until the next onResume starts it
                                // again.
                                beaconManager.stopRangingBeaconsInRegion(region);
                            } catch (RemoteException e) { e.printStackTrace(); }
                        }

                    }
                }
            }
        };
        beaconManager.addRangeNotifier(rangeNotifier);

        try {
            // Ranging starts here as soon as the service connects, as well as in each onResume.
            beaconManager.startRangingBeaconsInRegion(new Region("B9407F30-F5F8-466E-AFF9-25556B57FE6D",null,null,null));
        } catch (RemoteException e) {   e.printStackTrace(); }
    }


}
