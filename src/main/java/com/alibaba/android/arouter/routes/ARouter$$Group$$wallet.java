/*
 * Fills the route table of the "wallet" group. Most entries point at wallet activities, one at the
 * funds-detail fragment, and one at an operator activity outside the wallet package. Two keys,
 * ModifyPayPwd and SettingPassword, lead to the same WalletSettingPasswordActivity with identical
 * extras, so either path opens that screen. Keys here mix upper-case and lower-case first letters
 * after /activity/, and callers must match each key exactly. The stored path is always lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvinix.wallet.activity.WalletAddAlipayAccountActivity;
import com.ixvinix.wallet.activity.WalletAlipayAccountActivity;
import com.ixvinix.wallet.activity.WalletFundDetailActivity;
import com.ixvinix.wallet.activity.WalletFundsActivity;
import com.ixvinix.wallet.activity.WalletModifyPhoneActivity;
import com.ixvinix.wallet.activity.WalletProductionRewardRecordActivity;
import com.ixvinix.wallet.activity.WalletRealNameAuthenticationActivity;
import com.ixvinix.wallet.activity.WalletRechargeActivity;
import com.ixvinix.wallet.activity.WalletSettingPasswordActivity;
import com.ixvinix.wallet.activity.WalletVertifyPhoneActivity;
import com.ixvinix.wallet.activity.WalletWithdrawalActivity;
import com.ixvinix.wallet.fragment.WalletFundDetailFragment;

import java.util.Map;

/**
 * Routes of the "wallet" group. /wallet/activity/fundDetail is declared on both
 * WalletFundDetailActivity and WalletRewardRecordActivity; only the first is registered here.
 */
public class ARouter$$Group$$wallet implements IRouteGroup {
  /**
   * The group is loaded on first use of a /wallet/ path through the root index, and put order does
   * not matter because every key is distinct.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // user_id is the only extra for adding an Alipay account, the same as for AlipayAccount.
    atlas.put("/wallet/activity/AddAlipayAccount", RouteMeta.build(RouteType.ACTIVITY, WalletAddAlipayAccountActivity.class, "/wallet/activity/addalipayaccount", "wallet", new java.util.HashMap<String, Integer>(){{put("user_id", 8); }}, -1, -2147483648));
    atlas.put("/wallet/activity/AlipayAccount", RouteMeta.build(RouteType.ACTIVITY, WalletAlipayAccountActivity.class, "/wallet/activity/alipayaccount", "wallet", new java.util.HashMap<String, Integer>(){{put("user_id", 8); }}, -1, -2147483648));
    // Reward records take the production's type and id along with user_id.
    atlas.put("/wallet/activity/ProductionRewardRecord", RouteMeta.build(RouteType.ACTIVITY, WalletProductionRewardRecordActivity.class, "/wallet/activity/productionrewardrecord", "wallet", new java.util.HashMap<String, Integer>(){{put("wallet_production_type", 8); put("user_id", 8); put("wallet_production_id", 8); }}, -1, -2147483648));
    // Recharge takes user_id and user_phone, and so do Withdrawal and vertifyPhone.
    atlas.put("/wallet/activity/Recharge", RouteMeta.build(RouteType.ACTIVITY, WalletRechargeActivity.class, "/wallet/activity/recharge", "wallet", new java.util.HashMap<String, Integer>(){{put("user_id", 8); put("user_phone", 8); }}, -1, -2147483648));
    // Callers open the pay-password screen by this path; the screen itself is routed as SettingPassword.
    atlas.put("/wallet/activity/ModifyPayPwd", RouteMeta.build(RouteType.ACTIVITY, WalletSettingPasswordActivity.class, "/wallet/activity/modifypaypwd", "wallet", new java.util.HashMap<String, Integer>(){{put("user_id", 8); put("wallet_set_pay_pwd_status", 8); }}, -1, -2147483648));
    // These are the same class and extras as ModifyPayPwd. wallet_set_pay_pwd_status travels with
    // user_id.
    atlas.put("/wallet/activity/SettingPassword", RouteMeta.build(RouteType.ACTIVITY, WalletSettingPasswordActivity.class, "/wallet/activity/settingpassword", "wallet", new java.util.HashMap<String, Integer>(){{put("user_id", 8); put("wallet_set_pay_pwd_status", 8); }}, -1, -2147483648));
    atlas.put("/wallet/activity/Withdrawal", RouteMeta.build(RouteType.ACTIVITY, WalletWithdrawalActivity.class, "/wallet/activity/withdrawal", "wallet", new java.util.HashMap<String, Integer>(){{put("user_id", 8); put("user_phone", 8); }}, -1, -2147483648));
    // The orders callers send no extras and WalletFundsActivity sends only user_id. This screen
    // reads the user from BSPUtils, so it serves all three; WalletRewardRecordActivity needs
    // user_id.
    atlas.put("/wallet/activity/fundDetail", RouteMeta.build(RouteType.ACTIVITY, WalletFundDetailActivity.class, "/wallet/activity/funddetail", "wallet", null, -1, -2147483648));
    // The funds overview registers no extras.
    atlas.put("/wallet/activity/funds", RouteMeta.build(RouteType.ACTIVITY, WalletFundsActivity.class, "/wallet/activity/funds", "wallet", null, -1, -2147483648));
    // No wallet screen changes the login password: the path opens the operator screen that sets it.
    atlas.put("/wallet/activity/modifyLoginPwd", RouteMeta.build(RouteType.ACTIVITY, com.zalrelin.contact.time.activity.operator.SetPasswordActivity.class, "/wallet/activity/modifyloginpwd", "wallet", new java.util.HashMap<String, Integer>(){{put("person_phone", 8); put("person_uid", 8); }}, -1, -2147483648));
    // is_bind_phone uses type code 0, unlike its sibling keys, which use 8, so it is declared with
    // a different type.
    atlas.put("/wallet/activity/modifyPhone", RouteMeta.build(RouteType.ACTIVITY, WalletModifyPhoneActivity.class, "/wallet/activity/modifyphone", "wallet", new java.util.HashMap<String, Integer>(){{put("is_bind_phone", 0); put("user_id", 8); put("user_phone", 8); }}, -1, -2147483648));
    // The key is spelled realNameAuthrientication, and callers must send that spelling. No extras
    // are registered.
    atlas.put("/wallet/activity/realNameAuthrientication", RouteMeta.build(RouteType.ACTIVITY, WalletRealNameAuthenticationActivity.class, "/wallet/activity/realnameauthrientication", "wallet", null, -1, -2147483648));
    atlas.put("/wallet/activity/vertifyPhone", RouteMeta.build(RouteType.ACTIVITY, WalletVertifyPhoneActivity.class, "/wallet/activity/vertifyphone", "wallet", new java.util.HashMap<String, Integer>(){{put("user_id", 8); put("user_phone", 8); }}, -1, -2147483648));
    // This is a FRAGMENT route with no extras. Fragment routes here all pass a null map.
    atlas.put("/wallet/fragment/fundsDetailFragment", RouteMeta.build(RouteType.FRAGMENT, WalletFundDetailFragment.class, "/wallet/fragment/fundsdetailfragment", "wallet", null, -1, -2147483648));
  }
}
