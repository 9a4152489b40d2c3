package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, which can't be had here: only its type is
 * used, by the connection-failed callback.
 */
public class ConnectionResult {
}
