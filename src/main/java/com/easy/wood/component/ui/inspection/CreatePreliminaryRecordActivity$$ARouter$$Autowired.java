/*
 * Fills the route extras of a CreatePreliminaryRecordActivity. taskId is read directly as a
 * string. entity arrives as a serialized string and is parsed back into a TaskEntity by the
 * SerializationService, which is looked up on each inject call.
 */
package com.easy.wood.component.ui.inspection;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.wood.entity.TaskEntity;

public class CreatePreliminaryRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is fetched again on every call, so a later inject uses whatever service is
    // registered at that time.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CreatePreliminaryRecordActivity substitute = (CreatePreliminaryRecordActivity)target;
    substitute.taskId = substitute.getIntent().getStringExtra("taskId");
    // Without a registered service, entity keeps its previous value (null on first use) and only
    // an error is logged.
    if (null != serializationService) {
      substitute.entity = (TaskEntity) serializationService.parseObject(substitute.getIntent().getStringExtra("entity"), new TypeWrapper<TaskEntity>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'entity' in class 'CreatePreliminaryRecordActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
