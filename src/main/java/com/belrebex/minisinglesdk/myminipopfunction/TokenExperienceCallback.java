/*
 * Receives the version details fetched by AccessTokenCallback, marks them as an experience card
 * and passes them to MiniCardLoader.loadOrDownloadCard with the context and result bean that
 * callback holds.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.DataCallback2;

class TokenExperienceCallback extends DataCallback2<SmallAppInfo> {

  final AccessTokenCallback outer;

  TokenExperienceCallback(AccessTokenCallback outer, Context context) {
    super(context);
    this.outer = outer;
  }

  @Override
  protected void onDataSuccess(SmallAppInfo data) {
    data.cardExperience = true;
    MiniCardLoader.loadOrDownloadCard(outer.context, data, outer.resultBean);
  }
}
