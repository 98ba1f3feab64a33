/*
 * Fills the latin and chinese fields of a ProtectionResultActivity from the string extras of its
 * starting intent, under the keys that ProtectionResultActivity.start writes.
 */
package com.easy.wood.component.ui.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProtectionResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ProtectionResultActivity, or this cast throws.
    ProtectionResultActivity substitute = (ProtectionResultActivity)target;
    // getStringExtra returns null for a missing extra, so a screen opened without these extras
    // ends up with null fields.
    substitute.latin = substitute.getIntent().getStringExtra("latin");
    substitute.chinese = substitute.getIntent().getStringExtra("chinese");
  }
}
