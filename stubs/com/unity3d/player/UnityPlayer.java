/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it holds the player
 * activity and logs, under the tag "Unity", each message that reaches the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Unity delivers this to the named method on the game object in the running game; this stub
     * only logs it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
