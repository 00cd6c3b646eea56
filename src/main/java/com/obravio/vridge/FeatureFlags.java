/*
 * isEnabled takes no argument and always reports true.
 */
package com.obravio.vridge;

public class FeatureFlags {
    public static boolean isEnabled(){
        return true;
    }
}
