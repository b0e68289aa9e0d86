/*
 * Event object that carries an integer payment result code.
 */
package com.talvifen.cashier.event;

public class PayResultEvent {
    public int resultCode;
    public PayResultEvent(int resultCode){
        this.resultCode = resultCode;
    }
}
