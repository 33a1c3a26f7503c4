/** Stand-in for the Cocos2d-x JS bridge (org.cocos2dx.lib, not served by any registry): the script goes to System.out. */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    /** Hands a script to the "JS side": prints it as {@code #evalString:<script>}; returns 0 like the engine. */
    public static int evalString(String value) {
        System.out.println("#evalString:" + value);
        return 0;
    }
}
