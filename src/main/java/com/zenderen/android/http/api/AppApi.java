/*
 * Constants for the service's base API address, file address and host name.
 */
package com.zenderen.android.http.api;

/**
 * The interface Api.
 */
public interface AppApi {

    String BASE_URL = "https://api.service.example";
    String FILE_URL = "http://files.service.example/";

    String BASE_HOST_NAME = "";
}
