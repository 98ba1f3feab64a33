/*
 * Fills the detail screen's id and entity fields from the launching intent when ARouter injects
 * it. The id is read directly as a string extra. The entity arrives as a JSON string and is parsed
 * into a TaskEntity through ARouter's SerializationService; without that service an error is
 * logged and entity is left unset.
 */
package com.easy.wood.component.ui.inspection;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.wood.entity.TaskEntity;

public class PreliminaryReportDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreliminaryReportDetailActivity substitute = (PreliminaryReportDetailActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    if (null != serializationService) {
      substitute.entity = serializationService.parseObject(substitute.getIntent().getStringExtra("entity"), new TypeWrapper<TaskEntity>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'entity' in class 'PreliminaryReportDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
