/*
 * Carries one request state to observers, which switch on status and read data only for SUCCESS
 * and error only for ERROR. The constructor is private, so the three factory methods are the only
 * way to build one, and each sets just the field that belongs to its status.
 */
package com.melribex.bankindigo.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

/**
 * One state of a request: LOADING, then SUCCESS with the server's body or ERROR with the cause.
 */
public class ApiResponse {

    public final Status status;

    @Nullable
    public final JsonElement data;

    @Nullable
    public final Throwable error;

    private ApiResponse(Status status, @Nullable JsonElement data, @Nullable Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static ApiResponse loading() {
        return new ApiResponse(Status.LOADING, null, null);
    }

    public static ApiResponse success(@NonNull JsonElement data) {
        return new ApiResponse(Status.SUCCESS, data, null);
    }

    public static ApiResponse error(@NonNull Throwable error) {
        return new ApiResponse(Status.ERROR, null, error);
    }
}
