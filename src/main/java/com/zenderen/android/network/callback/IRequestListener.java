/*
 * Request callback: onSuccess gets the parsed T, onError gets a Result, and onComplete is
 * optional.
 */
package com.zenderen.android.network.callback;

import com.zenderen.android.http.Result;

public abstract class IRequestListener<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(Result result);


    public void onComplete() {

    }


}
