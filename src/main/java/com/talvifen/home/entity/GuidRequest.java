/*
 * Carries a single integer status value in a public field.
 */
package com.talvifen.home.entity;

public class GuidRequest {

    public int status;
}
