/*
 * Stand-in for the Lebian update SDK, which no registry serves and whose real work, an update and
 * download service, would outgrow all its callers. It fetches nothing: it keeps in memory, for as
 * long as the app runs, a download switch, a show-at-once switch and which files of the one
 * resource pack count as downloaded, and answers from that state.
 */
package com.galtenor.lbsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LebianSdk {
    public static final int NO_UPDATE = 0;
    public static final int UPDATE_AVAILABLE = 1;
    /** The resource pack's files, each of the sizes below, packed and unpacked. */
    static final List<String> PACK_FILES = Arrays.asList("maps", "sounds", "textures", "videos");
    static final long FILE_SIZE = 16L << 20;
    static final long UNPACKED_FILE_SIZE = 40L << 20;
    static final String TAG = "LebianSdk";

    private static Context app;
    private static boolean downloadOpen;
    private static boolean showAnimImmediately;
    private static final Set<String> downloaded = new HashSet<>();

    /** The state lasts as long as the app: a new app, as after a restart, starts afresh. */
    private static void attach(Context ctx) {
        Context current = ctx.getApplicationContext();
        if (current != app) {
            app = current;
            downloadOpen = false;
            showAnimImmediately = false;
            downloaded.clear();
        }
    }

    public static void queryUpdate(Context ctx, IQueryUpdateCallback callback, String id) {
        Log.d(TAG, "queryUpdate " + id);
        boolean finished = isDownloadFinished(ctx);
        if (callback != null) {
            callback.onQueryUpdate(finished ? NO_UPDATE : UPDATE_AVAILABLE);
        }
    }

    public static PackageInfo getHostPackageInfo(Context ctx) throws PackageManager.NameNotFoundException {
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
    }

    /** The host counts as updated once the whole resource pack is downloaded. */
    public static boolean afterUpdate() {
        return downloaded.size() == PACK_FILES.size();
    }

    public static void openDownload(Context ctx) {
        attach(ctx);
        downloadOpen = true;
    }

    public static void closeDownload(Context ctx) {
        attach(ctx);
        downloadOpen = false;
    }

    public static void downloadFullRes(Context ctx) {
        attach(ctx);
        if (downloadOpen) {
            downloaded.addAll(PACK_FILES);
        }
    }

    /** Returns 0 once the named file is downloaded, -1 with the switch closed or a name not in the pack. */
    public static int singleFileDownload(Context ctx, String pkgName) {
        attach(ctx);
        if (!downloadOpen || !PACK_FILES.contains(pkgName)) {
            return -1;
        }
        downloaded.add(pkgName);
        return 0;
    }

    public static boolean isDownloadFinished(Context ctx) {
        attach(ctx);
        return afterUpdate();
    }

    /** A small package still lacks some of its resources. */
    public static boolean isSmallPkg(Context ctx) {
        return !isDownloadFinished(ctx);
    }

    public static long getCurrentDlSize(Context ctx) {
        attach(ctx);
        return downloaded.size() * FILE_SIZE;
    }

    public static long getTotalSize(Context ctx) {
        return getTotalSize(ctx, true);
    }

    public static long getTotalSize(Context ctx, boolean compress) {
        attach(ctx);
        return PACK_FILES.size() * (compress ? FILE_SIZE : UNPACKED_FILE_SIZE);
    }

    public static void getDownloadProportion(Context ctx, IDownloadProportionCallback callback) {
        int percent = (int) (getCurrentDlSize(ctx) * 100 / getTotalSize(ctx));
        if (callback != null) {
            callback.onProportion(percent);
        }
    }

    public static void openShowLoadAnimImmediately(Context ctx) {
        attach(ctx);
        showAnimImmediately = true;
    }

    public static void closeShowLoadAnimImmediately(Context ctx) {
        attach(ctx);
        showAnimImmediately = false;
    }

    public static void showDownloadRemainingRes(Context ctx) {
        long remaining = getTotalSize(ctx) - getCurrentDlSize(ctx);
        Log.d(TAG, "remaining " + remaining + " bytes, shown " + (showAnimImmediately ? "at once" : "with the download"));
    }

    /** Loads the downloaded files a second time, as after an update. */
    public static void twiceLoad(Context ctx) {
        attach(ctx);
        Log.d(TAG, "twiceLoad " + downloaded);
    }
}
