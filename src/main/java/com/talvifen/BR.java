/*
 * Holds binding property ids; the only one, _all, is 0.
 */
package com.talvifen;

/**
 * br
 */
public class BR {
    public static final int _all = 0;
}
