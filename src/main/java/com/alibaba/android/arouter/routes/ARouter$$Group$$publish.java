/*
 * Fills the route table of the "publish" group with five activity routes. It is loaded lazily
 * through the "publish" entry of ARouter$$Root$$app. As in the other group tables, the key keeps
 * its case while the stored path is lowercased. Only publishMultimedia registers extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrelin.contact.time.activity.publish.CreateMarketCircleActivity;
import com.zalrelin.contact.time.activity.publish.PublishMultimediaActivity;
import com.zalrelin.contact.time.activity.publish.PublishMultimediaSuccessActivity;
import com.zalrelin.contact.time.activity.publish.PublishSearchMarketCircleActivity;
import com.zalrelin.contact.time.activity.publish.PublishSelectValidTimeActivity;

import java.util.Map;

/**
 * Routes of the "publish" group.
 */
public class ARouter$$Group$$publish implements IRouteGroup {
  /**
   * Keys are looked up exactly, so /publish/activity/publishMultimedia matches while the
   * lowercased form does not.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null extras map means no typed extras are registered for circle creation.
    atlas.put("/publish/activity/createMarketCircle", RouteMeta.build(RouteType.ACTIVITY, CreateMarketCircleActivity.class, "/publish/activity/createmarketcircle", "publish", null, -1, -2147483648));
    // publish_is_jump is registered with type code 0, while the other six keys use 8, so it is
    // declared with a different type. The map carries the local and remote media URLs, the cover,
    // the validity-time type and the chosen market circle.
    atlas.put("/publish/activity/publishMultimedia", RouteMeta.build(RouteType.ACTIVITY, PublishMultimediaActivity.class, "/publish/activity/publishmultimedia", "publish", new java.util.HashMap<String, Integer>(){{put("publish_local_media_url", 8); put("market_circle_name", 8); put("publish_media_cover", 8); put("publish_valid_time_type", 8); put("publish_is_jump", 0); put("publish_media_url", 8); put("market_circle_id", 8); }}, -1, -2147483648));
    atlas.put("/publish/activity/publishMultimediaSuccess", RouteMeta.build(RouteType.ACTIVITY, PublishMultimediaSuccessActivity.class, "/publish/activity/publishmultimediasuccess", "publish", null, -1, -2147483648));
    atlas.put("/publish/activity/searchMarketCircle", RouteMeta.build(RouteType.ACTIVITY, PublishSearchMarketCircleActivity.class, "/publish/activity/searchmarketcircle", "publish", null, -1, -2147483648));
    atlas.put("/publish/activity/selectValidTime", RouteMeta.build(RouteType.ACTIVITY, PublishSelectValidTimeActivity.class, "/publish/activity/selectvalidtime", "publish", null, -1, -2147483648));
  }
}
