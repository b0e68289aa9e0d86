/*
 * Marker event with no fields; its arrival is the whole signal.
 */
package com.talvifen.home.event;

/**
 * 登录成功事件
 */
public class LoginSuccessEvent {

    public LoginSuccessEvent() {
    }
}
