/*
 * Injects route arguments into a MessageDetailActivity. inject fetches the serialization service
 * from ARouter, casts the target to the activity, and copies the "id" string extra from the
 * target's launching intent into its id field.
 */
package com.easy.wood.component.ui.message;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MessageDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MessageDetailActivity substitute = (MessageDetailActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
  }
}
