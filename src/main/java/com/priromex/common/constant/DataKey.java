/*
 * Keys whose string values equal their constant names, used for passing or storing data.
 */
package com.priromex.common.constant;

public class DataKey {

    public final static String USERSTR = "USERSTR";
    public final static String ACCESS_FINE_LOCATION = "ACCESS_FINE_LOCATION";
}
