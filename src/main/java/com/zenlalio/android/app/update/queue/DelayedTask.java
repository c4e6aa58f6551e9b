package com.zenlalio.android.app.update.queue;

/**
 * A task of a given type that falls due at triggerTime (ms since the epoch); TaskQueue holds them.
 */
public class DelayedTask {

  public int type;

  public Long triggerTime;
}
