// Stand-in for the Cocos engine's script bridge: it keeps each script the game was sent.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = new ArrayList<>();

    public static int evalString(String script) {
        EVALUATED.add(script);
        return 0;
    }
}
