/*
 * Stand-in for the Unity engine's player activity, which is not rebuilt here: like the engine's,
 * it makes itself UnityPlayer.currentActivity when it is created.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
    /**
     * Unity's activity also creates the player view and starts the engine here; this stub only
     * records itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
