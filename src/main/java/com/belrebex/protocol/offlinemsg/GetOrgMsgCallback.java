/*
 * Passes an empty OfflineMsgRecord list with the response node to
 * OfflineMsgClient.__unpackGetOrgMsg, then gives the returned code and the list to the subclass's
 * process.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;

public abstract class GetOrgMsgCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    ArrayList<OfflineMsgRecord> list = new ArrayList<>();
    int i = OfflineMsgClient.__unpackGetOrgMsg(node, list);
    process(i, list);
  }

  protected abstract void process(int retCode, ArrayList<OfflineMsgRecord> list);
}
