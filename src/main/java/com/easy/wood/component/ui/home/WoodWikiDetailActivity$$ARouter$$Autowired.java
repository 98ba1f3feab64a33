/*
 * Injects WoodWikiDetailActivity.entity by reading the Serializable intent extra "entity" and
 * casting it to ArticleEntity, after looking up the SerializationService.
 */
package com.easy.wood.component.ui.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.wood.entity.ArticleEntity;

public class WoodWikiDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WoodWikiDetailActivity substitute = (WoodWikiDetailActivity)target;
    // getSerializableExtra returns null when the extra is absent, which leaves entity null.
    substitute.entity = (ArticleEntity) substitute.getIntent().getSerializableExtra("entity");
  }
}
