/*
 * Fills DigitalCertificationDetailActivity.entity from the launching intent by reading the
 * "entity" extra as a string and parsing it into a TaskFilterReportEntity through the router's
 * SerializationService. When no such service is registered, entity is left unchanged and only an
 * error is logged.
 */
package com.easy.wood.component.ui.inspection;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.wood.entity.TaskFilterReportEntity;

public class DigitalCertificationDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is fetched again on each inject call, not kept from an earlier one.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DigitalCertificationDetailActivity substitute = (DigitalCertificationDetailActivity)target;
    if (null != serializationService) {
      substitute.entity = serializationService.parseObject(substitute.getIntent().getStringExtra("entity"), new TypeWrapper<TaskFilterReportEntity>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'entity' in class 'DigitalCertificationDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
