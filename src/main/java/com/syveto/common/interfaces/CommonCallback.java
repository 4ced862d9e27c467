/*
 * Generic callback that hands one value of type T back to its caller.
 */
package com.syveto.common.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
