/*
 * Fills the route table of the "order" group. Each put maps a navigation key to a RouteMeta
 * holding the route type, the screen class, a lowercased copy of the path, the group name and a
 * map of accepted extras. ARouter$$Root$$app points "order" at this class, so loadInto runs the
 * first time a /order/ path is used, and lookups then go by the exact key. Keys keep their mixed
 * case while the stored path is lowercased, so callers must use the key's spelling. Every route
 * here passes -1 and Integer.MIN_VALUE as the last two build arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvinix.orders.activity.BusinessEvaluateActivity;
import com.ixvinix.orders.activity.DeliveryActivity;
import com.ixvinix.orders.activity.ExpressCompanyActivity;
import com.ixvinix.orders.activity.LogisticsInfoActivity;
import com.ixvinix.orders.activity.ModifyOrderPriceActivity;
import com.ixvinix.orders.activity.OrderBuyerActivity;
import com.ixvinix.orders.activity.OrderDetaiFragment;
import com.ixvinix.orders.activity.OrderDetailActivity;
import com.ixvinix.orders.activity.OrderSellerActivity;
import com.ixvinix.orders.activity.generate.ConfirmOrderActivity;
import com.ixvinix.orders.activity.generate.PaySuccessActivity;
import com.ixvinix.orders.activity.generate.SendAddressActivity;
import com.ixvinix.orders.activity.returns.ApplyForReturnsActivity;
import com.ixvinix.orders.activity.returns.DenialReturnsActivity;
import com.ixvinix.orders.activity.returns.ReturnsDetailActivity;
import com.ixvinix.orders.fragment.OrderBuyerFragment;
import com.ixvinix.orders.fragment.OrderSellerFragment;

import java.util.Map;

/**
 * Routes of the "order" group. OrderDetaiFragment lives in the orders.activity package but is
 * keyed under /order/fragment/.
 */
public class ARouter$$Group$$order implements IRouteGroup {
  /**
   * Each put overwrites any earlier entry with the same key in atlas, so a key must appear only
   * once across the group.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The refund request takes the order's status, trade sn and price, plus the other party's id,
    // number, name and avatar. Every extra is registered with the same type code 8.
    atlas.put("/order/activity/appliedRefund", RouteMeta.build(RouteType.ACTIVITY, ApplyForReturnsActivity.class, "/order/activity/appliedrefund", "order", new java.util.HashMap<String, Integer>(){{put("order_status", 8); put("target_user_avatar", 8); put("order_trade_sn", 8); put("target_user_name", 8); put("order_price", 8); put("target_user_id", 8); put("target_user_no", 8); }}, -1, -2147483648));
    // Evaluating a seller needs the trade sn and the name and avatar of the person being rated.
    atlas.put("/order/activity/businessEvalute", RouteMeta.build(RouteType.ACTIVITY, BusinessEvaluateActivity.class, "/order/activity/businessevalute", "order", new java.util.HashMap<String, Integer>(){{put("order_trade_sn", 8); put("person_username", 8); put("person_avatar", 8); }}, -1, -2147483648));
    // person_uid is the only extra for this route. The same holds for orderConfirm, sellerOrder
    // and sendAddress.
    atlas.put("/order/activity/buyerOrder", RouteMeta.build(RouteType.ACTIVITY, OrderBuyerActivity.class, "/order/activity/buyerorder", "order", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    atlas.put("/order/activity/delivery", RouteMeta.build(RouteType.ACTIVITY, DeliveryActivity.class, "/order/activity/delivery", "order", new java.util.HashMap<String, Integer>(){{put("order_trade_sn", 8); }}, -1, -2147483648));
    // Takes the same extras as appliedRefund except order_price.
    atlas.put("/order/activity/denialRefund", RouteMeta.build(RouteType.ACTIVITY, DenialReturnsActivity.class, "/order/activity/denialrefund", "order", new java.util.HashMap<String, Integer>(){{put("order_status", 8); put("target_user_avatar", 8); put("order_trade_sn", 8); put("target_user_name", 8); put("target_user_id", 8); put("target_user_no", 8); }}, -1, -2147483648));
    // A null map registers no extras for this route.
    atlas.put("/order/activity/expressCompany", RouteMeta.build(RouteType.ACTIVITY, ExpressCompanyActivity.class, "/order/activity/expresscompany", "order", null, -1, -2147483648));
    // The extra key is spelled order_logicstic_express_no, and a sender must use that exact
    // spelling for the value to match.
    atlas.put("/order/activity/logisticsInfo", RouteMeta.build(RouteType.ACTIVITY, LogisticsInfoActivity.class, "/order/activity/logisticsinfo", "order", new java.util.HashMap<String, Integer>(){{put("order_logicstic_express_no", 8); }}, -1, -2147483648));
    // Changing a price carries the trade sn together with the current price and postage.
    atlas.put("/order/activity/modifyPrice", RouteMeta.build(RouteType.ACTIVITY, ModifyOrderPriceActivity.class, "/order/activity/modifyprice", "order", new java.util.HashMap<String, Integer>(){{put("order_trade_sn", 8); put("order_price", 8); put("order_postage", 8); }}, -1, -2147483648));
    atlas.put("/order/activity/orderConfirm", RouteMeta.build(RouteType.ACTIVITY, ConfirmOrderActivity.class, "/order/activity/orderconfirm", "order", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    atlas.put("/order/activity/orderDetail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/order/activity/orderdetail", "order", new java.util.HashMap<String, Integer>(){{put("order_status", 8); put("order_trade_sn", 8); }}, -1, -2147483648));
    atlas.put("/order/activity/paySuccess", RouteMeta.build(RouteType.ACTIVITY, PaySuccessActivity.class, "/order/activity/paysuccess", "order", new java.util.HashMap<String, Integer>(){{put("order_status", 8); put("order_trade_sn", 8); put("person_uid", 8); }}, -1, -2147483648));
    // This is the only route in the group that adds order_business_type to the refund extras.
    atlas.put("/order/activity/refundDetail", RouteMeta.build(RouteType.ACTIVITY, ReturnsDetailActivity.class, "/order/activity/refunddetail", "order", new java.util.HashMap<String, Integer>(){{put("order_status", 8); put("target_user_avatar", 8); put("order_trade_sn", 8); put("order_business_type", 8); put("target_user_name", 8); put("target_user_id", 8); put("target_user_no", 8); }}, -1, -2147483648));
    atlas.put("/order/activity/sellerOrder", RouteMeta.build(RouteType.ACTIVITY, OrderSellerActivity.class, "/order/activity/sellerorder", "order", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    atlas.put("/order/activity/sendAddress", RouteMeta.build(RouteType.ACTIVITY, SendAddressActivity.class, "/order/activity/sendaddress", "order", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    // Fragment routes pass null for the parameter map, as in the other groups.
    atlas.put("/order/fragment/buyerOrderFragment", RouteMeta.build(RouteType.FRAGMENT, OrderBuyerFragment.class, "/order/fragment/buyerorderfragment", "order", null, -1, -2147483648));
    // The key says Detail while the class name is OrderDetaiFragment. Both spellings stay as they
    // are.
    atlas.put("/order/fragment/orderDetailFragment", RouteMeta.build(RouteType.FRAGMENT, OrderDetaiFragment.class, "/order/fragment/orderdetailfragment", "order", null, -1, -2147483648));
    atlas.put("/order/fragment/sellerOrderFragment", RouteMeta.build(RouteType.FRAGMENT, OrderSellerFragment.class, "/order/fragment/sellerorderfragment", "order", null, -1, -2147483648));
  }
}
