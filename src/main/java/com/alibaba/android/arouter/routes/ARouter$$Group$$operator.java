/*
 * Registers the "operator" group: login and register fragments, password and profile activities,
 * and fans and attention lists. Every route goes into the caller's map under its path key, with a
 * group string equal to the key's first segment. The declared extras are person_uid and
 * person_phone, both with code 8, and each route declares a different subset of them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalrelin.contact.time.activity.mine.AttentionActivity;
import com.zalrelin.contact.time.activity.mine.FansActivity;
import com.zalrelin.contact.time.activity.mine.ImproveUserInfoActivity;
import com.zalrelin.contact.time.activity.operator.CompletePersonInfoActivity;
import com.zalrelin.contact.time.activity.operator.ForgetPasswordActivity;
import com.zalrelin.contact.time.activity.operator.OperatorActivity;
import com.zalrelin.contact.time.activity.operator.SetPasswordActivity;
import com.zalrelin.contact.time.fragment.operator.LoginFragment;
import com.zalrelin.contact.time.fragment.operator.RegisterFragment;

import java.util.Map;

public class ARouter$$Group$$operator implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // AttentionActivity is imported from the mine package, yet it is registered here. Its key
    // begins with "/operator" and its group argument is "operator", so this file, not the mine
    // one, adds it.
    atlas.put("/operator/activity/attention", RouteMeta.build(RouteType.ACTIVITY, AttentionActivity.class, "/operator/activity/attention", "operator", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    // Only person_phone is declared here, so a person_uid given to this route matches no declared
    // field.
    atlas.put("/operator/activity/completePerson", RouteMeta.build(RouteType.ACTIVITY, CompletePersonInfoActivity.class, "/operator/activity/completeperson", "operator", new java.util.HashMap<String, Integer>(){{put("person_phone", 8); }}, -1, -2147483648));
    // FansActivity, like AttentionActivity, comes from the mine package and declares just
    // person_uid.
    atlas.put("/operator/activity/fans", RouteMeta.build(RouteType.ACTIVITY, FansActivity.class, "/operator/activity/fans", "operator", new java.util.HashMap<String, Integer>(){{put("person_uid", 8); }}, -1, -2147483648));
    atlas.put("/operator/activity/page", RouteMeta.build(RouteType.ACTIVITY, OperatorActivity.class, "/operator/activity/page", "operator", null, -1, -2147483648));
    // setPassword declares both person_phone and person_uid. completePerson declares only
    // person_phone.
    atlas.put("/operator/activity/setPassword", RouteMeta.build(RouteType.ACTIVITY, SetPasswordActivity.class, "/operator/activity/setpassword", "operator", new java.util.HashMap<String, Integer>(){{put("person_phone", 8); put("person_uid", 8); }}, -1, -2147483648));
    // The key "updateUserInfo" leads to ImproveUserInfoActivity and declares no extras.
    atlas.put("/operator/activity/updateUserInfo", RouteMeta.build(RouteType.ACTIVITY, ImproveUserInfoActivity.class, "/operator/activity/updateuserinfo", "operator", null, -1, -2147483648));
    // The key "vertifyCall" leads to ForgetPasswordActivity and must be spelled exactly so in
    // lookups.
    atlas.put("/operator/activity/vertifyCall", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/operator/activity/vertifycall", "operator", null, -1, -2147483648));
    // The login and register fragments declare no extras, and the router builds them rather than
    // starting them.
    atlas.put("/operator/fragment/login", RouteMeta.build(RouteType.FRAGMENT, LoginFragment.class, "/operator/fragment/login", "operator", null, -1, -2147483648));
    atlas.put("/operator/fragment/register", RouteMeta.build(RouteType.FRAGMENT, RegisterFragment.class, "/operator/fragment/register", "operator", null, -1, -2147483648));
  }
}
