/*
 * Stand-in for the Lebian SDK's download-progress callback, which no registry serves.
 */
package com.galtenor.lbsdk;

public interface IDownloadProportionCallback {
    void onProportion(int percent);
}
