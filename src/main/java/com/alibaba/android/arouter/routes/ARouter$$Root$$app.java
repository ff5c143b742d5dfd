package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root index: ARouter.init finds this class by its name prefix and loads a group table only when
 * a path of that group is first used.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("address", ARouter$$Group$$address.class);
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("im", ARouter$$Group$$im.class);
    routes.put("market", ARouter$$Group$$market.class);
    routes.put("media", ARouter$$Group$$media.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("operator", ARouter$$Group$$operator.class);
    routes.put("order", ARouter$$Group$$order.class);
    routes.put("publish", ARouter$$Group$$publish.class);
    routes.put("wallet", ARouter$$Group$$wallet.class);
    routes.put("web", ARouter$$Group$$web.class);
  }
}
