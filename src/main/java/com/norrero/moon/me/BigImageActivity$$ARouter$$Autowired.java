/*
 * Copies launch-intent extras into a BigImageActivity's fields, and each field keeps its current
 * value when its key is absent. String extras are read through getExtras() with a null check, so
 * an intent with no extras leaves them unchanged. The int and boolean extras use Intent's typed
 * getters, with the field as the default.
 */
package com.norrero.moon.me;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BigImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BigImageActivity substitute = (BigImageActivity)target;
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.goneSend = substitute.getIntent().getBooleanExtra("goneSend", substitute.goneSend);
    // With no currentPosition extra, the field keeps its default of 0, the first page.
    substitute.currentPosition = substitute.getIntent().getIntExtra("currentPosition", substitute.currentPosition);
    substitute.urls = substitute.getIntent().getExtras() == null ? substitute.urls : substitute.getIntent().getExtras().getString("urls", substitute.urls);
    substitute.mTargetId = substitute.getIntent().getExtras() == null ? substitute.mTargetId : substitute.getIntent().getExtras().getString("mTargetId", substitute.mTargetId);
    substitute.comeFromMessage = substitute.getIntent().getBooleanExtra("comeFromMessage", substitute.comeFromMessage);
  }
}
