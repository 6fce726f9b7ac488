/*
 * Holds a latitude and longitude as serializable doubles, both 0.0 until set.
 */
package com.lanvalix.model.vo.location;

import java.io.Serializable;

public class LocationVO implements Serializable {
    private double latitude;
    private double longitude;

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
}
