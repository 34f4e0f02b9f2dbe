/*
 * Shows one place from a serialized place list, chosen by the "position" extra that ListActivity
 * sends. The image loads through Picasso. Tapping the image opens the place's source link with
 * ACTION_VIEW, and tapping the info text in the custom action bar shows the description as a long
 * toast.
 */
package com.dorravik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlaceDetails extends AppCompatActivity {

    ImageView placeImage;
    ArrayList<Places> myPlace;
    TextView actionBarTitle;
    TextView actionBarInfo;
    private Bitmap bitmap;
    /**
     * Index into myPlace. The click handlers read it later, so it must stay valid for the list.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);


        myPlace = new ArrayList<>();
        myPlace = (ArrayList<Places>) getIntent().getSerializableExtra("ListMyPlace");
        // The field is passed as the default and is still zero here, so an absent extra selects
        // the first place.
        position = getIntent().getIntExtra("position", position);

        placeImage = (ImageView) findViewById(R.id.placeImage);
        Picasso.with(this).load(myPlace.get(position).getSourceImage()).into(placeImage);
        placeImage.setClickable(true);
        placeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link string is parsed as given, and its scheme decides which app opens it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(myPlace.get(position).getSourceLink()));
                startActivity(browserIntent);
            }
        });

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar_place_details);

        // These ids belong to the custom action bar layout set just above, so they are found only
        // after setCustomView.
        actionBarTitle = (TextView)findViewById(R.id.textViewActionBarTitle);
        actionBarTitle.setText(myPlace.get(position).getTitle());

        actionBarInfo = (TextView)findViewById(R.id.textViewActionBarInfo);
        actionBarInfo.setClickable(true);
        actionBarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PlaceDetails.this, myPlace.get(position).getDescription(),Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same pause and resume reporting as the other screens.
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
