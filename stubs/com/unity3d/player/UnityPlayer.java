// Stand-in for the Unity engine: it keeps each message the game was sent.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> SENT = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        SENT.add(new String[]{gameObject, method, message});
    }
}
