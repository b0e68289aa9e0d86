/*
 * Carries no data; each registered BaseActivity that receives it sends a logout broadcast.
 */
package com.zenderen.android.event;

public class LoginOutEvent {
}
