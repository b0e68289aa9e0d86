/*
 * Generic event payload pairing an int type with data; MyEvent adds a free-form info string.
 */
package com.zenderen.android.event;

public class BaseEvent<T> {
    public T data;
    public int type;


    public BaseEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }


    public static class MyEvent<T> extends BaseEvent<T> {
        public String info;

        public MyEvent(int type, T data) {
            super(type, data);
        }
    }

}
