/*
 * Fills PreliminaryRecordActivity.id from the "id" string extra of the intent that launched it,
 * when ARouter injection runs on that activity.
 */
package com.easy.wood.component.ui.inspection;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreliminaryRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreliminaryRecordActivity substitute = (PreliminaryRecordActivity)target;
    // When the activity is opened through start() with no id, the extra is absent and id becomes
    // null.
    substitute.id = substitute.getIntent().getStringExtra("id");
  }
}
