/*
 * Registers the "market" route group, whose loadInto adds one entry to a caller-supplied map,
 * keying a path to metadata for MarketCircleDetailActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrelin.contact.time.activity.detail.MarketCircleDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$market implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Putting under a fixed key means repeated loads overwrite the entry instead of duplicating
    // it; the inner map names the route's two parameters, each given the value 8.
    atlas.put("/market/activity/marketCircleDetail", RouteMeta.build(RouteType.ACTIVITY, MarketCircleDetailActivity.class, "/market/activity/marketcircledetail", "market", new HashMap<String, Integer>() {{put("market_circle_name", 8); put("market_circle_id", 8); }}, -1, -2147483648));
  }
}
