/*
 * Passes two empty sorted maps, one keyed by String and one by Long, with the response node to
 * OfflineMsgClient.__unpackGetChatName, then gives the returned code and both maps to process.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.TreeMap;

public abstract class GetChatNameCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    TreeMap<String, String> singleChatNames = new TreeMap<>();
    TreeMap<Long, String> groupChatNames = new TreeMap<>();
    int i = OfflineMsgClient.__unpackGetChatName(node, singleChatNames, groupChatNames);
    process(i, singleChatNames, groupChatNames);
  }

  protected abstract void process(int retCode, TreeMap<String, String> singleChatNames, TreeMap<Long, String> groupChatNames);
}
