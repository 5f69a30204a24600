/*
 * Order fields plus helpers that build map coordinates and the last four digits of a phone number.
 */
package com.syrelio.driver.module.vo;

import com.amap.api.maps.model.LatLng;

/**
 * An order as the driver sees it. subStatus: 100 offered, 210 to pick-up, 220 waiting, 300 in
 * trip, 400 arrived, 500 paid.
 */
public class OrderVO {
    public String uuid;
    public Integer subStatus;
    public int typeTime;
    public String passengerPhone;
    public String actualPasMob;
    public String originAddress;
    public double originLat;
    public double originLng;
    public String destAddress;
    public double destLat;
    public double destLng;
    public double totalFare;
    public boolean reassigned;

    public String getActualPasMobEnd() {
        return phoneEnd(actualPasMob);
    }

    public String getPassengerPhoneEnd() {
        return phoneEnd(passengerPhone);
    }

    /**
     * Builds a new LatLng on each call from the stored latitude and longitude.
     */
    public LatLng getOriginLatLng() {
        return new LatLng(originLat, originLng);
    }

    public LatLng getDestLatLng() {
        return new LatLng(destLat, destLng);
    }

    private static String phoneEnd(String phone) {
        // Returns the last four characters, so 1234567 gives 4567; null, or a string under four
        // characters, comes back unchanged.
        return phone == null || phone.length() < 4 ? phone : phone.substring(phone.length() - 4);
    }
}
