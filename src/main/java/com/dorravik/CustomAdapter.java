/*
 * Binds each SingleRow to a newly inflated item_layout_list row, showing its title, its distance
 * cut to at most six characters with " km" appended, and a beacon icon that is loaded with Picasso
 * when showImage is set and made fully transparent otherwise.
 */
package com.dorravik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

class CustomAdapter extends ArrayAdapter<SingleRow>{

    CustomAdapter(Context context, List<SingleRow> objects) {
        super(context,R.layout.item_layout_list, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View customView = layoutInflater.inflate(R.layout.item_layout_list, parent, false);

        TextView title = (TextView) customView.findViewById(R.id.textViewTitle);
        TextView distance = (TextView) customView.findViewById(R.id.textViewDistance);
        ImageView imageBeacon = (ImageView) customView.findViewById(R.id.beaconPresent);
        SingleRow sr = getItem(position);

        title.setText(sr.getTitle());
        // Show at most the first 6 characters of the distance
        String distanceString = sr.getDistance();
        // For a distance of "12.345678" the text becomes "12.345 km". A shorter string such as
        // "3.2" stays whole as "3.2 km" because the end index is capped by its length.
        distance.setText(distanceString.substring(0, Math.min(6, distanceString.length())) + " km");


        if(sr.showImage) {
            Picasso.with(getContext()).load(R.mipmap.beacon).into(imageBeacon);
        }
        else{
            imageBeacon.setImageAlpha(0);
        }

        return customView;
    }

}
