/*
 * Shows the signed-in user's name, email and avatar from the "loginPreferences" file that Login
 * writes. The file is read once in onCreate, so changes made while the screen is open show only on
 * the next creation. With nothing stored, the screen shows "Name Lastname", an empty email line
 * and the bundled picture.
 */
package com.dorravik;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ProfileActivity extends AppCompatActivity {

    TextView nameLastnameProfile;
    TextView emailProfile;
    ImageView avatarProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar_logo_dorravik_centered);

        nameLastnameProfile = (TextView)findViewById(R.id.nameLastnameProfile);
        emailProfile = (TextView)findViewById(R.id.emailProfile);
        avatarProfile = (ImageView)findViewById(R.id.avatarProfile);

        // Filled the way HomePageActivity fills its drawer header.
        SharedPreferences preferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
        // "0" is both the default here and the avatar the server gives a new user (AccountTest
        // expects it), so both cases take the bundled-drawable branch.
        String avatarPath = preferences.getString("avatar", "0");
        // A null from the default makes the TextView show empty text.
        emailProfile.setText(preferences.getString("username", null));
        nameLastnameProfile.setText(preferences.getString("name", "Name") + " " + preferences.getString("lastname", "Lastname"));
        if(avatarPath.contentEquals("0")){
            Picasso.with(this).load(R.drawable.userpng).into(avatarProfile);
        }
        else {
            // Both policies skip Picasso's caches, so a new picture at the same address is fetched
            // instead of an old copy being shown. The cost is a download every time the screen
            // opens.
            Picasso.with(this).load(avatarPath).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(avatarProfile);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same visibility bookkeeping as the other screens; see MyApplicationName.
        MyApplicationName.activityResumed();
    }

    protected void onPause() {
        super.onPause();
        MyApplicationName.activityPaused();
    }
}
