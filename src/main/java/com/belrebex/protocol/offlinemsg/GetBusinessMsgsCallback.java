/*
 * Passes an empty OfflineMsgRecord list and a ConnectRequest with the response node to
 * OfflineMsgClient.__unpackGetBusinessMsgs. It then calls process with the returned code, the
 * list, and the boolean from the ConnectRequest's get().
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;

import java.util.ArrayList;

public abstract class GetBusinessMsgsCallback
  implements RequestCallback
{
  @Override
  public void __process(ResponseNode node)
  {
    ArrayList<OfflineMsgRecord> list = new ArrayList<>();
    ConnectRequest request = new ConnectRequest();
    int i = OfflineMsgClient.__unpackGetBusinessMsgs(node, list, request);
    process(i, list, request.get());
  }

  protected abstract void process(int retCode, ArrayList<OfflineMsgRecord> list, boolean flag);
}
