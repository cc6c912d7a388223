/*
 * Gson target for the restroom list reply: a list of items, each holding an id and a position.
 */
package com.obdefen.cskc.bean;

import java.util.List;

/**
 * toiletList reply: the restrooms around a point.
 */
public class MapListCallbackData extends BaseCallbackData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Coordinates arrive as strings and have to be parsed to doubles before they can build a
         * map LatLng.
         */
        private String latitude;
        private String longitude;

        public int getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
