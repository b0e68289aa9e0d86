/*
 * Copies the "auctionId" intent extra into BaseAuctionDetailActivity's auctionId field when
 * ARouter injects into that activity.
 */
package com.talvifen.ui.auction.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseAuctionDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseAuctionDetailActivity substitute = (BaseAuctionDetailActivity)target;
    // The field's current value is passed as the default, so a missing extra leaves auctionId
    // unchanged.
    substitute.auctionId = substitute.getIntent().getLongExtra("auctionId", substitute.auctionId);
  }
}
