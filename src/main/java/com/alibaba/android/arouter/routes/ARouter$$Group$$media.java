/*
 * Registers the single route of the "media" group, a player activity, with the extras it reads.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrelin.contact.time.activity.detail.MediaPlayer3Activity;

import java.util.Map;

public class ARouter$$Group$$media implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The four position and size extras use code 3, and the three URL and cover extras use code 8.
    // A caller therefore supplies them as two distinct types.
    atlas.put("/media/activity/mediaPlayer3", RouteMeta.build(RouteType.ACTIVITY, MediaPlayer3Activity.class, "/media/activity/mediaplayer3", "media", new java.util.HashMap<String, Integer>(){{put("publish_local_media_url", 8); put("publish_media_cover", 8); put("media_location_x", 3); put("media_height", 3); put("media_location_y", 3); put("media_width", 3); put("publish_media_url", 8); }}, -1, -2147483648));
  }
}
