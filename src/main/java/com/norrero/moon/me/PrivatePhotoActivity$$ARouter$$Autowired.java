/*
 * Copies launch-intent extras into PrivatePhotoActivity's autowired fields when ARouter's inject
 * runs on it, which the activity does in onCreate. Each field is read with its current value as
 * the default, so a missing extra leaves the field's initial value in place.
 */
package com.norrero.moon.me;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrivatePhotoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrivatePhotoActivity substitute = (PrivatePhotoActivity)target;
    // String extras are read only when the extras bundle exists, and the key "uid" fills userId.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    substitute.comeFromMeProfile = substitute.getIntent().getBooleanExtra("comeFromMeProfile", substitute.comeFromMeProfile);
    substitute.comeFromMessage = substitute.getIntent().getBooleanExtra("comeFromMessage", substitute.comeFromMessage);
    substitute.mTargetId = substitute.getIntent().getExtras() == null ? substitute.mTargetId : substitute.getIntent().getExtras().getString("mTargetId", substitute.mTargetId);
  }
}
