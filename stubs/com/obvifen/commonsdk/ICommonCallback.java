/** Stand-in for the Obvifen common SDK (not served by any registry): how the SDK answers the game. */
package com.obvifen.commonsdk;

import android.os.Bundle;

public interface ICommonCallback {

    void commonCallFunc(int action, int iParam, String sParam, Bundle params);
}
