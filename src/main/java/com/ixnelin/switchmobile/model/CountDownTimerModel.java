package com.ixnelin.switchmobile.model;

/**
 * A remaining time, held as milliseconds. The screen sets it through days, hours, minutes and
 * seconds and the view model through milliseconds; both read it the other way, so the parts are
 * computed from the milliseconds and each part setter replaces only its own part. For example,
 * setHours(0), setMinutes(14), setSeconds(30) give getTimeInMillies() 870000, and
 * setTimeInMillies(4999) gives 0 minutes and 4 seconds.
 */
public class CountDownTimerModel {
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private long timeInMillies;

    public long getTimeInMillies() {
        return timeInMillies;
    }

    public void setTimeInMillies(long timeInMillies) {
        this.timeInMillies = timeInMillies;
    }

    public int getDays() {
        return (int) (timeInMillies / DAY);
    }

    public int getHours() {
        return (int) (timeInMillies % DAY / HOUR);
    }

    public int getMinutes() {
        return (int) (timeInMillies % HOUR / MINUTE);
    }

    public int getSeconds() {
        return (int) (timeInMillies % MINUTE / SECOND);
    }

    public void setDays(int days) {
        timeInMillies += (days - getDays()) * DAY;
    }

    public void setHours(int hours) {
        timeInMillies += (hours - getHours()) * HOUR;
    }

    public void setMinutes(int minutes) {
        timeInMillies += (minutes - getMinutes()) * MINUTE;
    }

    public void setSeconds(int seconds) {
        timeInMillies += (seconds - getSeconds()) * SECOND;
    }
}
