/** Stand-in for the Tencent XG push SDK (not served by any registry): result of a push-service operation. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
