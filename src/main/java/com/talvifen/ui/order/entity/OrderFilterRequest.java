/*
 * Order list query. Pages hold 20 items unless size is changed, and orderBusinessType can stay
 * null.
 */
package com.talvifen.ui.order.entity;

public class OrderFilterRequest {


    public  int orderStatus;
    public  int page;
    public  int size=20;
    public  Integer orderBusinessType;

}
