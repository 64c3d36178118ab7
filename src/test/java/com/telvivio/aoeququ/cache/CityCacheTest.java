/*
 * Checks CityCache's lookups over the province, city and district tree: lists by level and parent,
 * joined names for a code, one level's item, and device-reported names mapped back to a code. Each
 * item carries its name in url, its level in kind and its parent code in text, and the assertions
 * rely on all three.
 */
package com.telvivio.aoeququ.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvivio.aoeququ.imlib.packet.MessagePacket.MessageResponses.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city pickers' lists, read from assets/city.json: by level, each under its parent. */
@RunWith(RobolectricTestRunner.class)
public class CityCacheTest {

    /**
     * Collects the display names from each item's url field, so whole lists compare as readable
     * strings.
     */
    private static List<String> names(List<MessageItem> items) {
        List<String> names = new ArrayList<String>();
        for (MessageItem item : items) {
            names.add(item.url);
        }
        return names;
    }

    @Test
    public void listsByLevelAndParent() {
        List<MessageItem> provinces = CityCache.getProvinces();
        assertEquals(names(provinces).toString(), 5, provinces.size());
        for (MessageItem p : provinces) {
            assertEquals(1, p.kind);
        }
        List<MessageItem> hubei = CityCache.getCities("42");
        assertEquals("[武汉, 宜昌]", names(hubei).toString());
        assertEquals(2, hubei.get(0).kind);
        // A city's text holds its parent code, here the province code it was listed under.
        assertEquals("42", hubei.get(0).text);
        assertEquals("[江岸, 武昌, 洪山]", names(CityCache.getDistricts("4201")).toString());
        // one level below a province or a city alike
        assertEquals("[杭州, 宁波]", names(CityCache.getCities2("33")).toString());
        assertEquals("[海曙, 鄞州]", names(CityCache.getCities2("3302")).toString());
        assertTrue(CityCache.getDistricts("999999").isEmpty());

        // a picker clears the list it is given; the cache keeps its own
        hubei.clear();
        // Still two after the caller cleared its copy, so each call hands out a list separate from
        // the cache's own.
        assertEquals(2, CityCache.getCities("42").size());
    }

    @Test
    public void codeToNamesAndBack() {
        // Names run from the province down to the code's last level, joined by the separator; an
        // unknown code gives an empty string.
        assertEquals("湖北·武汉·洪山", CityCache.getCityName("420111", "·"));
        assertEquals("浙江宁波", CityCache.getCityName("3302", ""));
        assertEquals("", CityCache.getCityName("999999", ""));
        assertEquals("湖北", CityCache.getCityItem("420111", 0).url);
        assertEquals("武汉", CityCache.getCityItem("420111", 1).url);
        // A province-level code has no level-1 item, so the lookup gives null.
        assertNull(CityCache.getCityItem("42", 1));
        // the location's names as a device gives them
        assertEquals("420111", CityCache.getInstance().getCityCode("湖北省", "武汉市", "洪山区"));
        // Names as a device reports them still match; an unmatched district falls back to the
        // city's code, and an unmatched province gives an empty string.
        assertEquals("4201", CityCache.getInstance().getCityCode("湖北省", "武汉市", "不存在区"));
        assertEquals("", CityCache.getInstance().getCityCode("火星", "武汉市", "洪山区"));
    }
}
