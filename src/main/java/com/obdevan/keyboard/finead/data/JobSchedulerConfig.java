package com.obdevan.keyboard.finead.data;

/**
 * Server settings of the keyboard's restart job. Times are in seconds.
 */
public class JobSchedulerConfig {
    public boolean activation = true;
    public long jobSchedulerTerm = 900;
    public long jobSchedulerDelay = 20;
}
