package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixvinix.im.conn.IMClientImpl;

import java.util.Map;

/**
 * Providers by interface name, for navigation(Class). The key is the interface IMClentService
 * (spelled so in the code); the path keeps its case, unlike the group tables.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.ixvinix.im.conn.IMClentService", RouteMeta.build(RouteType.PROVIDER, IMClientImpl.class, "/im/activity/IMClientService", "im", null, -1, -2147483648));
  }
}
