/*
 * Callback that receives an exception when an error is reported.
 */
package com.obravio.vridge.util;

public interface ErrorListener {
    void onError(Exception e);
}
