/*
 * Registers the two activity routes of the "address" group into the router's path table passed in
 * by the caller.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvinix.orders.activity.address.EditAddressActivity;
import com.ixvinix.orders.activity.address.ManagerAddressActivity;

import java.util.Map;

public class ARouter$$Group$$address implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only this route declares extras. Both address_id and person_uid carry kind code 8, so the
    // router injects them as the same type.
    atlas.put("/address/activity/edit", RouteMeta.build(RouteType.ACTIVITY, EditAddressActivity.class, "/address/activity/edit", "address", new java.util.HashMap<String, Integer>(){{put("address_id", 8); put("person_uid", 8); }}, -1, -2147483648));
    // The map key keeps the camel case of "manageAddress", while the stored path is lower-cased. A
    // lookup matches the key, not the stored path.
    atlas.put("/address/activity/manageAddress", RouteMeta.build(RouteType.ACTIVITY, ManagerAddressActivity.class, "/address/activity/manageaddress", "address", null, -1, -2147483648));
  }
}
