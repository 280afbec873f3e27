/*
 * Delivers engine-bridge events to the Cocos2d-x JavaScript side. Each event becomes one script
 * string that wraps the event name and JSON payload, and that script is evaluated later on the
 * activity's GL thread.
 */
package app.cocos;

import android.util.Log;

import com.appsflyer.plugin.EngineBridge;
import com.appsflyer.plugin.GameState;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import strings.StringDecoder;

public class CocosEventBridge extends EngineBridge {
    private final String receiverName = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void sendEvent(String eventName, String jsonData) {
        // Events sent before GameState is ready are logged and discarded, not queued for later.
        if (!GameState.getInstance().ready) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        final String script = StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + jsonData + StringDecoder.decode(new byte[]{}, "");
        // With any other activity type the event is dropped without logging; otherwise the script
        // runs on the GL thread rather than the caller's thread.
        if (GameState.getInstance().activity instanceof Cocos2dxActivity) ((Cocos2dxActivity) GameState.getInstance().activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
