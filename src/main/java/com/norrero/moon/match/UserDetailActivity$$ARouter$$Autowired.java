/*
 * Copies launch extras into a UserDetailActivity's uid, comeFromMatch, position and comeType
 * fields. Each read passes the field's current value as the default, so a missing extra leaves the
 * field unchanged. uid is only read when the extras bundle exists, because getString is called on
 * that bundle.
 */
package com.norrero.moon.match;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserDetailActivity substitute = (UserDetailActivity)target;
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    substitute.comeFromMatch = substitute.getIntent().getBooleanExtra("comeFromMatch", substitute.comeFromMatch);
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    substitute.comeType = substitute.getIntent().getIntExtra("comeType", substitute.comeType);
  }
}
