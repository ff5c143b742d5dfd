/*
 * Copies four string extras from the target activity's launching Intent into its matching fields:
 * production_id, production_req_num, production_logo and production_media_url. ARouter runs this
 * when the activity calls ARouter.getInstance().inject(this).
 */
package com.zalrelin.contact.time.activity.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProjectDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast requires target to be a ProjectDetailActivity; any other object throws
        // ClassCastException before a field is written.
        ProjectDetailActivity substitute = (ProjectDetailActivity) target;
        // 获取到Intent里面的数据，@Autowired 注解的 name 为传递过来的数据的key
        substitute.productionId = substitute.getIntent().getStringExtra("production_id");
        substitute.productionReqNum = substitute.getIntent().getStringExtra("production_req_num");
        substitute.productionLogo = substitute.getIntent().getStringExtra("production_logo");
        substitute.productionMediaUrl = substitute.getIntent().getStringExtra("production_media_url");
    }
}
