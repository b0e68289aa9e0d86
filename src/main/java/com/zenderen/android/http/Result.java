/*
 * Wraps a response as a code, an optional value and an optional error; Gson reads the value from
 * JSON "data" or "value". One constructor takes an explicit code and message, one records a local
 * failure as code 500, and one converts a Retrofit Response.
 */
package com.zenderen.android.http;

import android.support.annotation.Nullable;

import com.zenderen.android.log.L;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import retrofit2.Response;

public class Result<M> extends BaseData {

    @SerializedName(alternate = "value", value = "data")
    @Nullable
    public M value;

    @Nullable
    public Throwable error;

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Result(@Nullable Throwable error) {
        this.code = 500;
        this.value = null;
        this.error = error;
    }

    /**
     * Sets only code, value and error, never msg.
     */
    public Result(Response<M> response) {
        this.code = response.code();
        if (response.isSuccessful()) {
            value = response.body();
            error = null;
        } else {
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException e) {
                    L.e("ERROR", "error while parsing response" + e);
                }
            }

            // The error message is the error body text, or the HTTP reason phrase when the body is
            // absent, unreadable or blank.
            if (message == null || message.trim().length() == 0) {
                message = response.message();
            }
            error = new IOException(message);
            value = null;
        }
    }
}
