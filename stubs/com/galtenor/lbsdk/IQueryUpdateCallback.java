/*
 * Stand-in for the Lebian SDK's update-query callback, which no registry serves.
 */
package com.galtenor.lbsdk;

public interface IQueryUpdateCallback {
    /** result: LebianSdk.UPDATE_AVAILABLE or LebianSdk.NO_UPDATE. */
    void onQueryUpdate(int result);
}
