/*
 * Picker callback: subclasses must handle the chosen Date, and cancelling does nothing unless
 * overridden.
 */
package com.galnerel.livestream.dateandtime;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);
    public void onDateTimeCancel() {}
}
