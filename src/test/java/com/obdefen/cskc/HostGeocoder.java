/*
 * HostGeocoder replaces Geocoder's lookups in Robolectric, answering from a static list of
 * addresses. The list and the failing flag are static, so they outlive a single test. AppTestBase
 * clears them and adds its default place in startHost. failing only affects the name search;
 * reverse geocoding always answers.
 */
package com.obdefen.cskc;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's geocoder: answers from the places a test or the launcher gives it. Reverse geocoding
 * gives the nearest place.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /**
     * Insertion order matters here. Ties in reverse geocoding go to the earlier entry, and the
     * name search returns matches in list order until maxResults is reached.
     */
    public static final List<Address> PLACES = new ArrayList<>();
    /** A geocoder that can't be reached, e.g. without a network. */
    public static boolean failing;

    /**
     * The address is returned so a caller can adjust it further. It is already in the list when
     * returned.
     */
    public static Address place(String addressLine, String province, String city, double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, addressLine);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        PLACES.add(address);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> result = new ArrayList<>();
        for (Address address : PLACES) {
            // A later place replaces the kept one only when it is strictly closer. The result
            // holds at most one address, and it is empty when no places are registered.
            if (result.isEmpty() || distance(address, latitude, longitude) < distance(result.get(0), latitude, longitude)) {
                result.clear();
                result.add(address);
            }
        }
        return result;
    }

    /**
     * The map search asks for "city keyword": places of that city whose address holds the keyword.
     */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (failing) {
            throw new IOException("geocoder unreachable");
        }
        // The last space splits the name into city and keyword. For example, "North Town mall"
        // gives the city "North Town" and the keyword "mall". A name without a space gives a null
        // city and the whole name as the keyword, because lastIndexOf returns -1.
        String city = locationName.contains(" ") ? locationName.substring(0, locationName.lastIndexOf(' ')) : null;
        String keyword = locationName.substring(locationName.lastIndexOf(' ') + 1);
        List<Address> result = new ArrayList<>();
        for (Address address : PLACES) {
            // A null city matches any locality. A name ending in a space gives an empty keyword,
            // which every address line contains.
            if (address.getAddressLine(0).contains(keyword) && (city == null || city.equals(address.getLocality()))
                    && result.size() < maxResults) {
                result.add(address);
            }
        }
        return result;
    }

    private static double distance(Address address, double latitude, double longitude) {
        // This is a plain distance in degrees, not metres. It is only used to compare candidates
        // against one point.
        return Math.hypot(address.getLatitude() - latitude, address.getLongitude() - longitude);
    }
}
