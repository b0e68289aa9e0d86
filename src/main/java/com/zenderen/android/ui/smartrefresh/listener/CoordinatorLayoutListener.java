/*
 * Receives the two coordinator-layout flags, isTop and blockFling, in one call.
 */
package com.zenderen.android.ui.smartrefresh.listener;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean isTop, boolean blockFling);
}
