/*
 * Single-method callback that hands a finished request's result of type T to the caller.
 */
package com.prinelia.library.http.utils;

/**
 * 请求结果回调
 */
public interface OnHttpCallback<T> {
    void onSuccess(T t);
}
