/*
 * Contract for views that receive a presenter of type T.
 */
package com.prinelia.library.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
