/*
 * Fills the activity's user field from the launching Intent's "user" parcelable extra, the key
 * that IWoodAuthLoginEasyActivity.start writes; if the extra is absent the field becomes null.
 */
package com.easy.wood.component.ui.iwood;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.wood.entity.User;

public class IWoodAuthLoginEasyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IWoodAuthLoginEasyActivity substitute = (IWoodAuthLoginEasyActivity)target;
    substitute.user = (User) substitute.getIntent().getParcelableExtra("user");
  }
}
