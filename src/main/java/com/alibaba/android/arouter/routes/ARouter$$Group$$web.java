/*
 * Registers the single route of the "web" group, which opens ProjectWebActivity with a page title
 * and a link as extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.base.app.activity.ProjectWebActivity;

import java.util.Map;

/**
 * Routes of the "web" group: the one in-app web page, ProjectWebActivity from com.base.app.
 */
public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps "loadWebHtml" in camel case, while the stored path is lowercased.
    atlas.put("/web/activity/loadWebHtml", RouteMeta.build(RouteType.ACTIVITY, ProjectWebActivity.class, "/web/activity/loadwebhtml", "web", new java.util.HashMap<String, Integer>(){{put("web_title", 8); put("web_link", 8); }}, -1, -2147483648));
  }
}
