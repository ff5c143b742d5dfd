/*
 * Registers the "mine" group: about, account, settings, feedback and contact screens, plus
 * activities and fragments for a person's homepage, circle groups and published treasure. loadInto
 * writes each route into the caller's map under its camel-case key. The RouteMeta itself holds the
 * lower-cased path. Three activities declare a single person_uid extra with code 8, and every
 * fragment route declares none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrelin.contact.time.activity.detail.CircleGroupMemberActivity;
import com.zalrelin.contact.time.activity.mine.AboutAppActivity;
import com.zalrelin.contact.time.activity.mine.AccountAndSecurityActivity;
import com.zalrelin.contact.time.activity.mine.ContactListActivity;
import com.zalrelin.contact.time.activity.mine.FeedbackActivity;
import com.zalrelin.contact.time.activity.mine.PersonalHomepageActivity;
import com.zalrelin.contact.time.activity.mine.PublishedTreasureActivity;
import com.zalrelin.contact.time.activity.mine.SettingActivity;
import com.zalrelin.contact.time.activity.mine.SomeoneCircleGroupActivity;
import com.zalrelin.contact.time.fragment.mine.PersonalHomepageFragment;
import com.zalrelin.contact.time.fragment.mine.PublishOfflineTreasureFragment;
import com.zalrelin.contact.time.fragment.mine.PublishOnlineTreasureFragment;
import com.zalrelin.contact.time.fragment.mine.SomeoneCreatedCircleGroupFragment;
import com.zalrelin.contact.time.fragment.mine.SomeoneJoinedCircleGroupFragment;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "/mine/activity/aboutApp" is stored with path "/mine/activity/aboutapp", but the router
    // finds it only through the camel-case key. Its null extras mean nothing is injected.
    atlas.put("/mine/activity/aboutApp", RouteMeta.build(RouteType.ACTIVITY, AboutAppActivity.class, "/mine/activity/aboutapp", "mine", null, -1, -2147483648));
    atlas.put("/mine/activity/accountSafeManage", RouteMeta.build(RouteType.ACTIVITY, AccountAndSecurityActivity.class, "/mine/activity/accountsafemanage", "mine", null, -1, -2147483648));
    // The circleGroup, homepage and publishedTreasure routes each declare exactly one extra,
    // person_uid with code 8.
    atlas.put("/mine/activity/circleGroup", RouteMeta.build(RouteType.ACTIVITY, SomeoneCircleGroupActivity.class, "/mine/activity/circlegroup", "mine", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    // This route declares circle_group_name, target_user_id and circle_group_id, not person_uid. A
    // person_uid passed here matches no declared field.
    atlas.put("/mine/activity/circleGroupMembers", RouteMeta.build(RouteType.ACTIVITY, CircleGroupMemberActivity.class, "/mine/activity/circlegroupmembers", "mine", new java.util.HashMap<String, Integer>(){{put("circle_group_name", 8); put("target_user_id", 8); put("circle_group_id", 8); }}, -1, -2147483648));
    atlas.put("/mine/activity/contactList", RouteMeta.build(RouteType.ACTIVITY, ContactListActivity.class, "/mine/activity/contactlist", "mine", null, -1, -2147483648));
    atlas.put("/mine/activity/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/mine/activity/feedback", "mine", null, -1, -2147483648));
    // The homepage activity and the homepage fragment below are separate routes. Only the activity
    // declares person_uid.
    atlas.put("/mine/activity/homepage", RouteMeta.build(RouteType.ACTIVITY, PersonalHomepageActivity.class, "/mine/activity/homepage", "mine", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    atlas.put("/mine/activity/publishedTreasure", RouteMeta.build(RouteType.ACTIVITY, PublishedTreasureActivity.class, "/mine/activity/publishedtreasure", "mine", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    atlas.put("/mine/activity/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/activity/setting", "mine", null, -1, -2147483648));
    // All five fragment routes pass null extras and the same -1 and -2147483648 values as the
    // activities.
    atlas.put("/mine/fragment/createdCircleGroupFragment", RouteMeta.build(RouteType.FRAGMENT, SomeoneCreatedCircleGroupFragment.class, "/mine/fragment/createdcirclegroupfragment", "mine", null, -1, -2147483648));
    atlas.put("/mine/fragment/homepageFragment", RouteMeta.build(RouteType.FRAGMENT, PersonalHomepageFragment.class, "/mine/fragment/homepagefragment", "mine", null, -1, -2147483648));
    atlas.put("/mine/fragment/joinedCircleGroupFragment", RouteMeta.build(RouteType.FRAGMENT, SomeoneJoinedCircleGroupFragment.class, "/mine/fragment/joinedcirclegroupfragment", "mine", null, -1, -2147483648));
    // The key segment "publishedTreasureOfline" must be matched exactly as written. The stored
    // path is its lower-cased form.
    atlas.put("/mine/fragment/publishedTreasureOfline", RouteMeta.build(RouteType.FRAGMENT, PublishOfflineTreasureFragment.class, "/mine/fragment/publishedtreasureofline", "mine", null, -1, -2147483648));
    atlas.put("/mine/fragment/publishedTreasureOnline", RouteMeta.build(RouteType.FRAGMENT, PublishOnlineTreasureFragment.class, "/mine/fragment/publishedtreasureonline", "mine", null, -1, -2147483648));
  }
}
