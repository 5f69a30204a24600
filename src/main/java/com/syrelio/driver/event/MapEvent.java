/*
 * Event carrying a type plus, depending on the constructor, an on/off flag or one or two map
 * points. The constructors chain, so the type is always set and any unset field stays false or
 * null.
 */
package com.syrelio.driver.event;

import com.amap.api.maps.model.LatLng;

public class MapEvent {
    public final int type;
    public boolean isOn;
    public LatLng latLng;
    public LatLng latLng2;

    public MapEvent(int type) {
        this.type = type;
    }

    public MapEvent(int type, boolean isOn) {
        this(type);
        this.isOn = isOn;
    }

    public MapEvent(int type, LatLng latLng) {
        this(type);
        this.latLng = latLng;
    }

    public MapEvent(int type, LatLng latLng, LatLng latLng2) {
        this(type, latLng);
        this.latLng2 = latLng2;
    }
}
