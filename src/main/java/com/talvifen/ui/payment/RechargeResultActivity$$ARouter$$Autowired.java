/*
 * When ARouter injects into RechargeResultActivity, copies the "rechargeSuccess" intent extra into
 * its field; a missing extra keeps the field's current value, which is false by default.
 */
package com.talvifen.ui.payment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RechargeResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RechargeResultActivity substitute = (RechargeResultActivity)target;
    substitute.rechargeSuccess = substitute.getIntent().getBooleanExtra("rechargeSuccess", substitute.rechargeSuccess);
  }
}
