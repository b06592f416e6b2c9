/*
 * Drives MainPermissionActivity through its permission check. With the install-packages permission
 * granted, it forwards its launch intent's extras to the player activity and finishes. With it
 * denied, it only starts the system permission request and stays open.
 */
package com.example.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPermissionActivityTest {
    private Activity launch() {
        // The uid extra lets the granted case check that launch extras reach the player.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("uid", "42");
        return Robolectric.buildActivity(MainPermissionActivity.class, intent).setup().get();
    }

    @Test
    public void grantedPermissionsOpenThePlayerWithTheExtras() {
        // Granting this one permission is enough for the check to pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        Activity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(androidnativepopup.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("uid"));
        // The launcher finishes once it has handed over to the player.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionOpensNothing() {
        Activity activity = launch();
        // Only the request for the missing permission is started, never the player.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
