/*
 * Copies the intent extras "name", "mysex", "seeksex" and "age" into the matching
 * PhotoSelectActivity fields when ARouter.inject is called on that activity. Each field keeps its
 * current value when the intent has no extras bundle or lacks the key.
 */
package com.norrero.moon.register;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;
public class PhotoSelectActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PhotoSelectActivity substitute = (PhotoSelectActivity) target;
        // getString's second argument is the fallback, so a bundle without "name" leaves nickName
        // as it was, for example still null.
        substitute.nickName = substitute.getIntent().getExtras() == null ? substitute.nickName : substitute.getIntent().getExtras().getString("name", substitute.nickName);
        substitute.gender = substitute.getIntent().getExtras() == null ? substitute.gender : substitute.getIntent().getExtras().getString("mysex", substitute.gender);
        substitute.sexuality = substitute.getIntent().getExtras() == null ? substitute.sexuality : substitute.getIntent().getExtras().getString("seeksex", substitute.sexuality);
        substitute.age = substitute.getIntent().getExtras() == null ? substitute.age : substitute.getIntent().getExtras().getString("age", substitute.age);
    }
}
