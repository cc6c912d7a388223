// Stand-in for the AMap search SDK's WalkRouteResult: never produced here (only ride routes are planned).
package com.amap.api.services.route;

public class WalkRouteResult {
}
