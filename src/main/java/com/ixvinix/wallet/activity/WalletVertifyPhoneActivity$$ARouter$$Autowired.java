/*
 * Copies the "user_id" and "user_phone" string extras of the intent that started
 * WalletVertifyPhoneActivity into its userId and userPhone fields when ARouter injection runs. If
 * an extra is absent, null replaces the field's "" default.
 */
package com.ixvinix.wallet.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WalletVertifyPhoneActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WalletVertifyPhoneActivity target = (WalletVertifyPhoneActivity) object;
        target.userId = target.getIntent().getStringExtra("user_id");
        target.userPhone = target.getIntent().getStringExtra("user_phone");
    }
}
