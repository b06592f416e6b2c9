/*
 * Tests LebianApi against the in-memory stub SDK. It covers the update query, the host package,
 * the download and show-at-once switches, download progress, and the defaults returned when a call
 * fails inside the SDK. Each test gets a new Robolectric application, and the stub clears its
 * switches and downloaded files whenever it sees a new application. No test therefore inherits
 * another's downloads.
 */
package com.galtenor.lebianapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LebianApiTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();
    /**
     * Records each callback's first argument; the boolean from add is ignored because the
     * callbacks return void.
     */
    private final InvocationHandler handler = (proxy, method, args) -> answers.add(args[0]);

    private String lastSdkLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LebianSdk");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void updateQueryReachesTheHandlerAndTheHostIsThisApp() {
        LebianApi.queryUpdate(ctx, handler, "main");
        // Nothing is downloaded, so the query answers 1, an update available.
        assertEquals(1, answers.get(0));
        assertEquals(ctx.getPackageName(), LebianApi.getHostPackageInfo(ctx).packageName);
        assertFalse(LebianApi.afterUpdate());
    }

    @Test
    public void downloadsFollowTheSwitches() {
        LebianApi.closeDownload(ctx);
        // With the switch closed this downloads nothing, so the single download gives -1 and the
        // size stays 0.
        LebianApi.downloadFullRes(ctx);
        assertEquals(-1, LebianApi.singleFileDownload(ctx, "maps"));
        assertEquals(0, LebianApi.getCurrentDlSize(ctx));

        LebianApi.openDownload(ctx);
        LebianApi.downloadFullRes(ctx);
        assertTrue(LebianApi.isDownloadFinished(ctx));

        LebianApi.openShowLoadAnimImmediately(ctx);
        LebianApi.showDownloadRemainingRes(ctx);
        assertTrue(lastSdkLog().endsWith("at once"));
        LebianApi.closeShowLoadAnimImmediately(ctx);
        LebianApi.showDownloadRemainingRes(ctx);
        assertTrue(lastSdkLog().endsWith("with the download"));
    }

    @Test
    public void progressFollowsWhatWasDownloaded() {
        // Four files of 16 MiB give 67108864 packed, against 167772160 unpacked at 40 MiB each.
        long total = LebianApi.getTotalSize(ctx);
        assertTrue(total > 0 && LebianApi.getTotalSize(ctx, false) > total);
        assertTrue(LebianApi.isSmallPkg(ctx));
        LebianApi.openDownload(ctx);
        assertEquals(0, LebianApi.singleFileDownload(ctx, "maps"));
        // One file of four is a quarter of the total, 16777216 bytes, hence 25 percent below.
        assertEquals(total / 4, LebianApi.getCurrentDlSize(ctx));
        LebianApi.getDownloadProportion(ctx, handler);
        assertEquals(25, answers.get(0));
        assertFalse(LebianApi.isDownloadFinished(ctx));

        LebianApi.downloadFullRes(ctx);
        assertEquals(total, LebianApi.getCurrentDlSize(ctx));
        LebianApi.getDownloadProportion(ctx, handler);
        assertEquals(100, answers.get(1));
        assertFalse(LebianApi.isSmallPkg(ctx));
        // With all four files present, the app is no longer a small package and counts as updated.
        assertTrue(LebianApi.afterUpdate());
    }

    @Test
    public void aFailureInsideTheSdkGivesTheDefault() {
        assertNull(LebianApi.getHostPackageInfo(null));
        assertFalse(LebianApi.isDownloadFinished(null));
        // -2 differs from the -1 of a closed switch, so a failure can be told apart from a
        // refusal.
        assertEquals(-2, LebianApi.singleFileDownload(null, "maps"));
        assertEquals(0, LebianApi.getTotalSize(null, true));
        assertEquals("no lebian sdk", ShadowLog.getLogsForTag("lebian").get(0).msg);
    }
}
