/*
 * Copies the "uid" extra from the launching intent into MeProfileActivity.userId whenever ARouter
 * injects that activity.
 */
package com.norrero.moon.me;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;
public class MeProfileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MeProfileActivity substitute = (MeProfileActivity)target;
    // With no extras at all, or no "uid" key, userId keeps its current value, because that value
    // is also the getString default.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
  }
}
