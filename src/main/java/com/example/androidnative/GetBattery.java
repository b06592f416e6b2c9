/*
 * Static helpers that Unity code calls, each acting through UnityPlayer.currentActivity: reading
 * the battery level, launching the system installer for an APK file, and relaunching the app after
 * a delay. BatteryLevel also stores a percentage in the shared static m_BatteryLevel, which
 * GetBatteryPct only reads. GetBatteryPct therefore returns 0 until BatteryLevel has run
 * successfully at least once.
 */
package com.example.androidnative;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class GetBattery
{
	public GetBattery()
	{

	}

	public static int BatteryLevel()
	{
		int level=-1;
		try
		{
			Activity activity = UnityPlayer.currentActivity;
			Context context = activity.getApplicationContext();
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver registers nothing and just returns the last sticky
			// battery broadcast.
			Intent batteryStatus = context.registerReceiver(null, ifilter);

			level =  batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			// Scales the raw level to a percentage, for example level 45 with scale 50 gives 90.
			// If the scale is 0 the division throws, and the catch returns the raw level without
			// updating the percentage.
			m_BatteryLevel = level * 100 / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

			// The raw level is returned, not the percentage. If any step throws, for example
			// because no battery intent came back, the result is -1.
			return level;
		}
		catch(Exception e)
		{
		}
		return level;
	}

	public static int GetBatteryPct()
	{
		return m_BatteryLevel;
	}

	public static int m_BatteryLevel = 0;

	public static int Add(int a , int b)
	{

		return a+b;
	}

	public  int GetTestInt()
	{
		return 11111;
	}


	public static void InstallApk(File apkFile){
		Activity activity = UnityPlayer.currentActivity;
		Context context = activity.getApplicationContext();
		Intent intent=new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context,"example.blog.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apkFile);
        }

		intent.setDataAndType(data, "application/vnd.android.package-archive");
		// A new task is required because the activity is started from the application context
		// rather than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}

	public static int DoRestart(int Ntime) {

		try
		{
			// A negative delay becomes 200 ms, while zero is kept as given.
			if(Ntime < 0)
			{
				Ntime = 200;
			}
			    Activity activity = UnityPlayer.currentActivity;
			    //获得包管理器
			PackageManager mPackageManager =activity.getPackageManager();

			Intent mainIntent =mPackageManager.getLaunchIntentForPackage(activity.getPackageName());

        //重启应用，得使用PendingIntent
			PendingIntent restartIntent = PendingIntent.getActivity(activity,0,mainIntent,PendingIntent.FLAG_IMMUTABLE);

        //退出程序
			AlarmManager mgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
			// The alarm fires the app's launch intent Ntime ms from now, so the app comes back
			// after the process below is killed.
			mgr.set(AlarmManager.RTC,System.currentTimeMillis()+Ntime, restartIntent);
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());

		}
		catch(Exception e)
		{

		}
		// Always returns 0. Failures are swallowed, so the caller cannot tell whether a restart
		// was scheduled.
		return 0;
	}
}
