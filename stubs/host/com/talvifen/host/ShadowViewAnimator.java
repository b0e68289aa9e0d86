// Part of the Robolectric host, not of the app: on a device ViewAnimator.showNext with no children
// shows nothing and goes on; Robolectric's own shadow takes the next index modulo the child count and
// fails on none. This keeps the device's behaviour for an empty animator, such as the home page's
// marquee while it has no rows (robolectric.properties installs it).
package com.talvifen.host;

import android.view.ViewGroup;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ViewAnimator.class)
public class ShadowViewAnimator extends org.robolectric.shadows.ShadowViewAnimator {

    @Implementation
    @Override
    protected void showNext() {
        if (((ViewGroup) realView).getChildCount() > 0) {
            super.showNext();
        }
    }
}
