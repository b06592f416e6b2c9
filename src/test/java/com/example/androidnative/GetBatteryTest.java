/*
 * Checks GetBattery's static helpers under Robolectric. It covers the battery level and percentage
 * read from the battery sticky broadcast, and an APK install opened as a view intent with a
 * content URI and a read grant. It also covers a restart that schedules the launch activity
 * through AlarmManager, then finishes the activity and kills the process. JUnit makes a new
 * instance for each test, so each test gets its own application and a freshly set-up player
 * activity.
 */
package com.example.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GetBatteryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built for every test because the restart test expects DoRestart to finish this activity; the
     * other tests never touch it.
     */
    private final Activity player = Robolectric.buildActivity(androidnativepopup.class).setup().get();

    @Test
    public void batteryLevelAndPercentageFromTheStickyBroadcast() {
        // With no battery broadcast sent yet, the level reads -1.
        assertEquals(-1, GetBattery.BatteryLevel());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertEquals(50, GetBattery.BatteryLevel());
        // The percentage is level over scale: 50 * 100 / 200 = 25, while BatteryLevel gives the
        // raw 50.
        assertEquals(25, GetBattery.GetBatteryPct());
    }

    @Test
    public void installViewsTheApkThroughTheFileProvider() {
        GetBattery.InstallApk(new File(app.getFilesDir(), "game.apk"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The file in the app's files directory maps to the files path under the provider's
        // authority.
        assertEquals("content://example.blog.fileprovider/files/game.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Restarts with ms and checks that the alarm lies ms ahead of the call. */
    private ShadowAlarmManager.ScheduledAlarm restart(int ms, long expectedAhead) {
        // The alarm time comes from the clock inside DoRestart, so it must fall between readings
        // taken just before and just after the call, each plus the expected delay.
        long before = System.currentTimeMillis();
        GetBattery.DoRestart(ms);
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + expectedAhead && alarm.triggerAtTime <= after + expectedAhead);
        return alarm;
    }

    @Test
    public void restartSetsAnAlarmForTheLaunchIntentAndFinishes() {
        ShadowAlarmManager.ScheduledAlarm alarm = restart(5000, 5000);
        assertEquals(MainPermissionActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(player.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // A negative delay is expected to schedule the alarm 200 ms ahead.
        restart(-1, 200);
    }

    @Test
    public void roundTripChecks() {
        assertEquals(5, GetBattery.Add(2, 3));
        assertEquals(11111, new GetBattery().GetTestInt());
    }
}
