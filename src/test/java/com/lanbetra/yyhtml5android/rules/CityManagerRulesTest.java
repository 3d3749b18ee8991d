/*
 * Checks CityManager's province, city and area lookups against the bundled data. rows() flattens
 * each result to name/id pairs, so one string comparison covers both order and content. The cases
 * show that only a city lookup for an unknown province falls back to a default row.
 */
package com.lanbetra.yyhtml5android.rules;

import com.lanbetra.yyhtml5android.db.CityManager;
import com.lanbetra.yyhtml5android.entity.CityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CityManagerRulesTest {

    /**
     * Joins each entry as name/id with spaces and trims the last space; an empty list gives "".
     */
    static String rows(List<CityModel> list) {
        StringBuilder s = new StringBuilder();
        for (CityModel c : list) s.append(c.getName()).append('/').append(c.getId()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void onlyACityQueryWithoutRowsGetsTheDefaultRow() {
        CityManager cities = new CityManager(RuntimeEnvironment.getApplication());
        assertEquals(5, cities.getProvince().size());
        assertEquals("南京市/320100 苏州市/320500", rows(cities.getCity("320000")));
        // An unknown province still returns one row, with an empty name and id 000000.
        assertEquals("/000000", rows(cities.getCity("999999")));
        // An area lookup with no matches returns an empty list, with no default row.
        assertEquals("", rows(cities.getArea("000000")));
        assertEquals("玄武区/320102 秦淮区/320104 建邺区/320105 鼓楼区/320106", rows(cities.getArea("320100")));
    }
}
