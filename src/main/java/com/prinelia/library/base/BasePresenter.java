/*
 * Contract for presenters; start is their single entry point.
 */
package com.prinelia.library.base;

public interface BasePresenter {
    void start();
}
