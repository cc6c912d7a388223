// Stand-in for the AMap search SDK's GeocodeResult (forward geocoding): never produced here.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
