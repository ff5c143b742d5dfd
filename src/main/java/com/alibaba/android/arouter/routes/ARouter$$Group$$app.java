/*
 * Fills the router's table for the "app" group with home, index, search and project-detail routes,
 * mapping each path key to an activity or a fragment class. The caller supplies the map, and
 * loadInto only adds to it. Entries already present stay, except where a key here matches one, in
 * which case put replaces it. Each route's RouteType tells the router whether to start the class
 * as an activity or to build it as a fragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrelin.contact.time.activity.MainActivity;
import com.zalrelin.contact.time.activity.SystemMaintainActivity;
import com.zalrelin.contact.time.activity.WelcomeActivity;
import com.zalrelin.contact.time.activity.detail.ProjectDetailOnList3Activity;
import com.zalrelin.contact.time.activity.detail.ProjectMediaListContainerActivity;
import com.zalrelin.contact.time.activity.search.SearchActivity;
import com.zalrelin.contact.time.activity.search.SearchResultActivity;
import com.zalrelin.contact.time.fragment.detail.ProjectDetailOnListFragment;
import com.zalrelin.contact.time.fragment.home.AttentionFragment;
import com.zalrelin.contact.time.fragment.home.IndexDiscoverFragment;
import com.zalrelin.contact.time.fragment.home.IndexFragment;
import com.zalrelin.contact.time.fragment.home.IndexSameCityFragment;
import com.zalrelin.contact.time.fragment.home.IndexSameCityProductionsFragment;
import com.zalrelin.contact.time.fragment.home.MessageFragment;
import com.zalrelin.contact.time.fragment.home.MineFragment;
import com.zalrelin.contact.time.fragment.home.PlaceholderFragment;
import com.zalrelin.contact.time.fragment.home.SearchMarketCircleFragment;
import com.zalrelin.contact.time.fragment.home.SearchTreasureFragment;
import com.zalrelin.contact.time.fragment.home.SearchUserFragment;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass whose initializer puts the seven declared
    // extras. A new one is built on each call. Every route in this file passes -1 and -2147483648,
    // which is Integer.MIN_VALUE with only the sign bit set, as its last two arguments.
    atlas.put("/app/activity/projectDetailOnList3", RouteMeta.build(RouteType.ACTIVITY, ProjectDetailOnList3Activity.class, "/app/activity/projectdetailonlist3", "app", new java.util.HashMap<String, Integer>(){{put("production_media_list_type", 8); put("production_search_text", 8); put("production_id", 8); put("production_logo", 8); put("production_req_num", 8); put("circle_group_id", 8); put("production_media_url", 8); }}, -1, -2147483648));
    // Declares the same seven extras as the route above, but as a separate map literal, so editing
    // one leaves the other unchanged.
    atlas.put("/app/activity/projectMediaListContainer", RouteMeta.build(RouteType.ACTIVITY, ProjectMediaListContainerActivity.class, "/app/activity/projectmedialistcontainer", "app", new java.util.HashMap<String, Integer>(){{put("production_media_list_type", 8); put("production_search_text", 8); put("production_id", 8); put("production_logo", 8); put("production_req_num", 8); put("circle_group_id", 8); put("production_media_url", 8); }}, -1, -2147483648));
    // A null extras map means this route declares no fields for the router to inject.
    atlas.put("/app/activity/systemMaintain", RouteMeta.build(RouteType.ACTIVITY, SystemMaintainActivity.class, "/app/activity/systemmaintain", "app", null, -1, -2147483648));
    // Every FRAGMENT route in this group passes null extras.
    atlas.put("/app/fragment/projectDetailOnListFragment", RouteMeta.build(RouteType.FRAGMENT, ProjectDetailOnListFragment.class, "/app/fragment/projectdetailonlistfragment", "app", null, -1, -2147483648));
    // The key "/app/home/activity/main" is already lower case, so key and stored path are
    // identical here. For "/app/home/activity/welcome" they match too.
    atlas.put("/app/home/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/home/activity/main", "app", null, -1, -2147483648));
    atlas.put("/app/home/activity/welcome", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/app/home/activity/welcome", "app", null, -1, -2147483648));
    atlas.put("/app/home/fragment/attention", RouteMeta.build(RouteType.FRAGMENT, AttentionFragment.class, "/app/home/fragment/attention", "app", null, -1, -2147483648));
    atlas.put("/app/home/fragment/index", RouteMeta.build(RouteType.FRAGMENT, IndexFragment.class, "/app/home/fragment/index", "app", null, -1, -2147483648));
    atlas.put("/app/home/fragment/message", RouteMeta.build(RouteType.FRAGMENT, MessageFragment.class, "/app/home/fragment/message", "app", null, -1, -2147483648));
    atlas.put("/app/home/fragment/mine", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/app/home/fragment/mine", "app", null, -1, -2147483648));
    atlas.put("/app/home/fragment/placeholder", RouteMeta.build(RouteType.FRAGMENT, PlaceholderFragment.class, "/app/home/fragment/placeholder", "app", null, -1, -2147483648));
    atlas.put("/app/index/fragment/discover", RouteMeta.build(RouteType.FRAGMENT, IndexDiscoverFragment.class, "/app/index/fragment/discover", "app", null, -1, -2147483648));
    // The key "/app/index/fragment/sameCity" differs from its stored path
    // "/app/index/fragment/samecity" only in case. The router finds the entry by the key's exact
    // spelling.
    atlas.put("/app/index/fragment/sameCity", RouteMeta.build(RouteType.FRAGMENT, IndexSameCityFragment.class, "/app/index/fragment/samecity", "app", null, -1, -2147483648));
    // Navigation uses the key "sameCityRecommand" exactly as written. Its class is
    // IndexSameCityProductionsFragment.
    atlas.put("/app/index/fragment/sameCityRecommand", RouteMeta.build(RouteType.FRAGMENT, IndexSameCityProductionsFragment.class, "/app/index/fragment/samecityrecommand", "app", null, -1, -2147483648));
    atlas.put("/app/search/activity/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/search/activity/search", "app", null, -1, -2147483648));
    // The two extras carry different kind codes: 8 for search_keyword and 3 for search_type. They
    // are therefore read back as two different types.
    atlas.put("/app/search/activity/searchResult", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/app/search/activity/searchresult", "app", new java.util.HashMap<String, Integer>(){{put("search_keyword", 8); put("search_type", 3); }}, -1, -2147483648));
    // The segment "User" is capitalised in the key but stored as "/app/search/fragment/user" in
    // the path.
    atlas.put("/app/search/fragment/User", RouteMeta.build(RouteType.FRAGMENT, SearchUserFragment.class, "/app/search/fragment/user", "app", null, -1, -2147483648));
    atlas.put("/app/search/fragment/marketCircleOnSearch", RouteMeta.build(RouteType.FRAGMENT, SearchMarketCircleFragment.class, "/app/search/fragment/marketcircleonsearch", "app", null, -1, -2147483648));
    atlas.put("/app/search/fragment/treasure", RouteMeta.build(RouteType.FRAGMENT, SearchTreasureFragment.class, "/app/search/fragment/treasure", "app", null, -1, -2147483648));
  }
}
