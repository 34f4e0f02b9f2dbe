/*
 * A plain data holder filled through setters and read through getters. No method checks or
 * converts a value, so whatever the parser sets is what the screens show.
 */
package com.dorravik;

import java.io.Serializable;

/**
 * One place of the web API's getBeaconInfo.php answer, with the beacon that marks it. Lists of
 * places travel in intents, so it is Serializable.
 */
public class Places implements Serializable {

    /**
     * Every field is a primitive or a String, so the whole object serializes. A field of a type
     * that is not Serializable would make putting a list of places into an intent fail.
     */
    private int id;
    /**
     * Together with minorNumber, picks out the place's beacon. The tests report the Anaga Rural
     * Park beacon with second identifier 1 and third identifier 2.
     */
    private int majorNumber;
    private int minorNumber;
    private String colorBeacon;
    /**
     * Degrees, as the map markers use them; the tests expect a first marker at latitude 28.2723.
     */
    private double latitude;
    private double longitude;
    private String title;
    private String welcomeMessage;
    private String description;
    private String dataStart;
    private String dataEnd;
    private String sourceImage;
    private String sourceLink;
    private int active;
    /**
     * Stays 0 until a caller sets it.
     */
    private double distance;

    public void setId(int id) {
        this.id = id;
    }

    public int getMajorNumber() {
        return majorNumber;
    }

    public void setMajorNumber(int majorNumber) {
        this.majorNumber = majorNumber;
    }

    public int getMinorNumber() {
        return minorNumber;
    }

    public void setMinorNumber(int minorNumber) {
        this.minorNumber = minorNumber;
    }

    public void setColorBeacon(String colorBeacon) {
        this.colorBeacon = colorBeacon;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDataStart(String dataStart) {
        this.dataStart = dataStart;
    }

    public void setDataEnd(String dataEnd) {
        this.dataEnd = dataEnd;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
