/*
 * Stand-in for the Eyou SDK's permission listener, which no registry serves.
 */
package com.eyougame.gp.listener;

public interface OnPermissionListener {
    void onSuccess();

    void onFail();
}
