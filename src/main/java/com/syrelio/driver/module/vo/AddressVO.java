/*
 * Immutable pair of address text and coordinates, used as a navigation target and as the EventBus
 * event carrying a picked address.
 */
package com.syrelio.driver.module.vo;

import com.amap.api.maps.model.LatLng;

public class AddressVO {
    private final String address;
    private final LatLng latLng;

    public AddressVO(String address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
