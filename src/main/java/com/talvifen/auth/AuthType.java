/*
 * Integer codes for the two login kinds, phone 0 and WeChat 1, with an empty nested annotation
 * named Type.
 */
package com.talvifen.auth;

public interface AuthType {
    int TYPE_PHONE = 0;
    int TYPE_WEIXIN = 1;

    @interface Type {
    }
}
