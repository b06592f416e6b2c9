/*
 * Prints each result instead of asserting it, and all steps share one application and one player
 * activity, so their order matters. The LebianApi download switch and downloaded files carry from
 * call to call in the stub SDK's static state. DoRestart finishes the player and marks the process
 * killed, so nothing may follow it.
 */
package com.example.androidnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.EditText;

import com.galtenor.lebianapi.LebianApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.util.Arrays;
import java.util.List;

/**
 * The start: plays the Unity engine's part under Robolectric. It launches the app as a user does
 * after granting its permissions, then calls the plugin as the game's scripts would and prints
 * what comes back. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Prints one line per call, as call: result, to be read by eye.
     */
    private static void print(String call, Object result) {
        System.out.println(call + ": " + result);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted, so the launcher's check passes and it
        // opens the player rather than a permission request.
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(requested);

        // The launcher opens the player activity with the launch extras.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.putExtra("server", "s1");
        MainPermissionActivity launcher = Robolectric.buildActivity(MainPermissionActivity.class, launch).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        print("launcher opened", opened.getComponent().getShortClassName()
                + " server=" + opened.getStringExtra("server") + " launcher finishing=" + launcher.isFinishing());
        // The player is built from the very intent the launcher started, so the server extra
        // reaches it.
        androidnativepopup player = Robolectric.buildActivity(androidnativepopup.class, opened).setup().get();

        // The text-input popup, typed into and confirmed.
        player.InitSdk();
        player.OnShow("hello");
        // The dialog appears only after queued main-looper work runs, so the looper is idled
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.inputtext);
        // The text is prefilled with the argument and the cursor sits after it, at 5 for hello.
        print("dialog shows", text.getText() + " cursor=" + text.getSelectionStart());
        text.append(" world");
        dialog.findViewById(R.id.confirmbtn).performClick();
        // Confirming sends the whole edited text, hello world, as the first Unity log entry and
        // closes the dialog.
        print("game received", ShadowLog.getLogsForTag("Unity").get(0).msg + " dialog open=" + dialog.isShowing());

        // A battery reading after a battery broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        // By the level-over-scale rule that GetBatteryTest checks, 30 of 60 prints level 30 and 50
        // percent.
        print("BatteryLevel", GetBattery.BatteryLevel());
        print("GetBatteryPct", GetBattery.GetBatteryPct());

        // An APK install.
        File apk = new File(app.getFilesDir(), "update.apk");
        apk.createNewFile();
        GetBattery.InstallApk(apk);
        Intent install = shadowOf(app).getNextStartedActivity();
        print("InstallApk", install.getAction() + " " + install.getData() + " " + install.getType());

        // Round-trip checks.
        print("Add(2, 3)", GetBattery.Add(2, 3));
        print("GetTestInt", new GetBattery().GetTestInt());

        // The Lebian SDK through LebianApi.
        Context ctx = player;
        // One handler stands for every SDK callback: it prints the callback's name and arguments
        // and returns null, which fits their void methods.
        InvocationHandler handler = (proxy, method, args) -> {
            print("handler " + method.getName(), Arrays.toString(args));
            return null;
        };
        // Nothing is downloaded yet, so the handler prints onQueryUpdate with 1, an update
        // available, and afterUpdate below prints false.
        LebianApi.queryUpdate(ctx, handler, "main");
        print("getHostPackageInfo", LebianApi.getHostPackageInfo(ctx).packageName);
        print("afterUpdate", LebianApi.afterUpdate());
        LebianApi.twiceLoad(ctx);
        LebianApi.openDownload(ctx);
        LebianApi.openShowLoadAnimImmediately(ctx);
        LebianApi.closeShowLoadAnimImmediately(ctx);
        LebianApi.showDownloadRemainingRes(ctx);
        List<ShadowLog.LogItem> sdkLogs = ShadowLog.getLogsForTag("LebianSdk");
        // The show-at-once switch was just closed, so the log reads 67108864 bytes remaining, four
        // files of 16 MiB, shown with the download.
        print("showDownloadRemainingRes", sdkLogs.get(sdkLogs.size() - 1).msg);
        // The switch is open, so maps counts as downloaded and 0 is printed; the size becomes
        // 16777216 and the proportion 25.
        print("singleFileDownload", LebianApi.singleFileDownload(ctx, "maps"));
        print("getCurrentDlSize", LebianApi.getCurrentDlSize(ctx));
        LebianApi.getDownloadProportion(ctx, handler);
        LebianApi.downloadFullRes(ctx);
        LebianApi.closeDownload(ctx);
        // The switch is closed again, so this prints -1, though downloadFullRes before it already
        // marked all four files.
        print("singleFileDownload after closeDownload", LebianApi.singleFileDownload(ctx, "sounds"));
        // All four files give 67108864 of 67108864, and 167772160 unpacked at 40 MiB each; the
        // pack being complete, the next three lines print true, false and true.
        print("getCurrentDlSize", LebianApi.getCurrentDlSize(ctx) + " of " + LebianApi.getTotalSize(ctx)
                + " (unpacked " + LebianApi.getTotalSize(ctx, false) + ")");
        print("isDownloadFinished", LebianApi.isDownloadFinished(ctx));
        print("isSmallPkg", LebianApi.isSmallPkg(ctx));
        print("afterUpdate", LebianApi.afterUpdate());
        // A null context fails inside the SDK, so false is printed, with no lebian sdk logged
        // under the tag lebian.
        print("isDownloadFinished(null)", LebianApi.isDownloadFinished(null)
                + ", logged: " + ShadowLog.getLogsForTag("lebian").get(0).msg);

        // A restart, last, as it ends the game.
        GetBattery.DoRestart(-1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The delay is read after the call, so it prints a little under the 200 ms that a negative
        // argument gives.
        print("DoRestart(-1)", "alarm in " + (alarm.triggerAtTime - System.currentTimeMillis()) + " ms for "
                + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()
                + ", player finishing=" + player.isFinishing()
                + ", process killed=" + ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
