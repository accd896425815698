/*
 * Handles the access token obtained for a card preview: with a token it fetches that version's
 * details, which TokenExperienceCallback then loads or downloads; with an empty token it reports a
 * not-loaded result to the page's JS callback.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;

class AccessTokenCallback implements SuccessListener {

  final int versionId;
  final Context context;
  final ResultCardBean resultBean;

  AccessTokenCallback(int versionId, Context context, ResultCardBean resultBean) {
    this.versionId = versionId;
    this.context = context;
    this.resultBean = resultBean;
  }

  @Override
  public void OnSuccess(String accessToken) {
    // 如果获取到的访问令牌不为空
    if (!TextUtils.isEmpty(accessToken)) {
      ApiClient.getInstance().fetchDetailByVersionId(accessToken, versionId, new TokenExperienceCallback(this, context));
    } else if (this.resultBean != null && this.resultBean.mWebView != null) {
      // This result is sent only when a WebView is attached; otherwise an empty token ends the
      // preview without any reply.
      JsBridgeUtils.callbackWithCode(resultBean.mWebView, 200, resultBean.callbackId, "{loaded:false,uploaded:false}");
    }
  }
}
