/*
 * Stand-in for the Crashlytics kit that BaseApplication hands to Fabric.with; it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
