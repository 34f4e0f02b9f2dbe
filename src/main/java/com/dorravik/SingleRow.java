/*
 * Holds the display data for one list row, as built by ListActivity: its title, its distance text
 * and whether the beacon image shows.
 */
package com.dorravik;

class SingleRow {

    String title;
    boolean showImage;
    String distance;

    SingleRow(String title, String distance, boolean showImage) {
        this.title = title;
        this.distance = distance;
        this.showImage = showImage;
    }
    public String getTitle() {
        return title;
    }

    public String getDistance() {
        return distance;
    }

    public boolean getShowImage() {
        return showImage;
    }
}
