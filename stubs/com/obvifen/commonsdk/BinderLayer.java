/** Stand-in for the Obvifen common SDK (not served by any registry): links a plug-in to the game's callback. */
package com.obvifen.commonsdk;

public class BinderLayer {

    public ICommonCallback callback;

    public BinderLayer(ICommonCallback callback) {
        this.callback = callback;
    }
}
