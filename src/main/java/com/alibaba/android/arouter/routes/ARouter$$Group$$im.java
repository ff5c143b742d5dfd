/*
 * Registers the "im" group: two chat activities, one chat fragment and one provider, each keyed by
 * its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvinix.im.IMClientActivity;
import com.ixvinix.im.activity.IMChatRoomActivity;
import com.ixvinix.im.conn.IMClientImpl;
import com.ixvinix.im.fragment.chat.IMChatRoomFragment;

import java.util.Map;

public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/im/activity/IMClient", RouteMeta.build(RouteType.ACTIVITY, IMClientActivity.class, "/im/activity/imclient", "im", null, -1, -2147483648));
    // A PROVIDER route names a service class for the router to instantiate, not a screen to start.
    // Its key still begins with "/im/activity/", and that exact string is what lookup matches.
    atlas.put("/im/activity/IMClientService", RouteMeta.build(RouteType.PROVIDER, IMClientImpl.class, "/im/activity/imclientservice", "im", null, -1, -2147483648));
    // person_extra_bundle is the only extra with code 0. The other six use code 8, so it is
    // injected as a different type from its neighbours.
    atlas.put("/im/activity/chatRoomActivity", RouteMeta.build(RouteType.ACTIVITY, IMChatRoomActivity.class, "/im/activity/chatroomactivity", "im", new java.util.HashMap<String, Integer>(){{put("person_extra_bundle", 0); put("person_userid", 8); put("person_chat_uid", 8); put("person_chat_username", 8); put("person_username", 8); put("person_avatar", 8); put("person_uid", 8); }}, -1, -2147483648));
    atlas.put("/im/fragment/chatRoomFragment", RouteMeta.build(RouteType.FRAGMENT, IMChatRoomFragment.class, "/im/fragment/chatroomfragment", "im", null, -1, -2147483648));
  }
}
