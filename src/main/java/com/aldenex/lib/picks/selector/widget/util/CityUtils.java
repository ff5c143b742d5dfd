/*
 * Classifies a province name and formats an address for it. At construction, two fixed name arrays
 * are loaded into maps keyed by index. getAddress checks the province against the four-city map
 * first, then the district map, and picks one of three string-resource formats. init keeps one
 * shared instance.
 */
package com.aldenex.lib.picks.selector.widget.util;

import android.content.Context;

import com.aldenex.lib.R;

import java.util.HashMap;

public class CityUtils {
    //4级联动的非默认城市
    private static final String[] city = {"北京", "上海", "天津", "重庆"};
    //3级联动的特别行政区及自治区
    private static final String[] district = {"澳门", "香港", "台湾", "新疆", "内蒙古", "宁夏", "西藏"};

    private static CityUtils cityUtils;
    private Context context;


    //4级联动的非默认城市
    protected HashMap<Integer, String> city4map;
    //3级联动的特别行政区及自治区
    protected HashMap<Integer, String> district3map;

    /**
     * Creates the shared instance on the first call only; later calls return it and ignore the
     * context they pass.
     */
    public static CityUtils init(Context context) {
        if (cityUtils == null)
            synchronized (CityUtils.class) {
                cityUtils = new CityUtils(context);
            }
        return cityUtils;
    }

    /**
     * The constructor is public, so callers can also build separate instances that init does not
     * hold.
     */
    public CityUtils(Context context) {
        this.context = context;
        districts3();
        city4();
    }

    /**
     * Keys run from 0 to city.length - 1 in array order, so key 0 holds 北京 and key 3 holds 重庆.
     */
    protected void city4() {
        if (city4map != null)
            city4map.clear();
        city4map = new HashMap<>();
        for (int i = 0; i < city.length; i++) {
            city4map.put(i, city[i]);
        }
    }

    protected void districts3() {
        if (district3map != null)
            district3map.clear();
        district3map = new HashMap<>();
        for (int i = 0; i < district.length; i++) {
            district3map.put(i, district[i]);
        }
    }

    /**
     * Scans the map values for an exact string match, so a name with any extra suffix does not
     * count as a member.
     */
    public boolean isBelong4City(String city) {
        return city4map.containsValue(city);
    }

    public boolean isBelong3District(String district) {
        return district3map.containsValue(district);
    }

    /**
     * The four-city format gets only province and city, and district is dropped. For example,
     * province 上海 matches the first check and yields addr_directly(上海, city). A province found in
     * neither map, including null, uses addr_normal with all three parts.
     */
    public String getAddress(String province, String city, String district) {
        if (isBelong4City(province)) {
            return context.getString(R.string.addr_directly, province, city);
        } else if (isBelong3District(province)) {
            return context.getString(R.string.addr_autonomous_region, province, city, district);
        }
        return context.getString(R.string.addr_normal, province, city, district);
    }
}
