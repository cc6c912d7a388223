/*
 * Tests MapSearchActivity's input tips: a typed keyword is answered from places registered with
 * HostGeocoder, limited to the city in CommonUtils.CUR_LOCATION_CITY, and a tapped row finishes
 * the activity with the tip as its result. The city must be set before launch.
 */
package com.obdefen.cskc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.obdefen.cskc.AppTestBase;
import com.obdefen.cskc.HostGeocoder;
import com.obdefen.cskc.R;
import com.obdefen.cskc.utils.CommonUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapSearchActivityTest extends AppTestBase {
    private static final String PARK = "湖南省长沙市岳麓区麓山公园公厕";

    /**
     * Registers one park in each of two cities, so the city filter is visible in the results.
     */
    private MapSearchActivity searchIn(String city) {
        CommonUtils.CUR_LOCATION_CITY = city;
        HostGeocoder.place(PARK, "湖南省", "长沙市", 28.1862, 112.9443);
        HostGeocoder.place("湖北省武汉市江汉区中山公园公厕", "湖北省", "武汉市", 30.5928, 114.2734);
        return launch(MapSearchActivity.class);
    }

    private String[] type(MapSearchActivity search, String text) {
        search.searchContentET.setText(text);
        // 50 ms of looper time lets the search reply arrive and the list lay out before its rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = search.searchResultRV;
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ((TextView) list.getChildAt(i).findViewById(R.id.item_map_search_content)).getText().toString();
        }
        return rows;
    }

    @Test
    public void tipsOfTheCurrentCityAreListedAndATapReturnsTheTip() {
        MapSearchActivity search = searchIn("长沙市");
        // Only the park in the current city is listed, although the other also contains the
        // keyword.
        assertEquals(PARK, String.join(",", type(search, "公园")));

        search.searchResultRV.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // The result code is 304 and the tip travels under the ExtraTip extra.
        assertEquals(304, shadowOf(search).getResultCode());
        Tip tip = shadowOf(search).getResultIntent().getParcelableExtra("ExtraTip");
        assertEquals(PARK, tip.getName());
        assertEquals(28.1862, tip.getPoint().getLatitude(), 1e-9);
        assertEquals(112.9443, tip.getPoint().getLongitude(), 1e-9);
    }

    @Test
    public void aKeywordWithNoMatchEmptiesTheListAndAGeocoderFailureShowsTheError() {
        MapSearchActivity search = searchIn("长沙市");
        assertEquals(1, type(search, "公园").length);
        assertEquals(0, type(search, "体育馆东西").length);
        assertNull(ShadowToast.getTextOfLatestToast());

        type(search, "公园");
        // The earlier search fills the list; with the geocoder failing, those rows stay and a
        // toast shows the error code.
        HostGeocoder.failing = true;
        assertEquals(PARK, String.join(",", type(search, "公园公厕")));
        assertEquals("地图服务出错，错误码: 1900", ShadowToast.getTextOfLatestToast());
        // An emptied field clears the list without asking.
        assertEquals(0, type(search, "").length);
    }
}
