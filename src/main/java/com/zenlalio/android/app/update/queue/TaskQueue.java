package com.zenlalio.android.app.update.queue;

import android.app.PendingIntent;
import android.content.Context;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.daba.AppUpdatePrefs;
import com.zenlalio.android.app.update.device.DeviceInfo;
import com.zenlalio.android.app.update.model2.UpdateConfig;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Queue of delayed tasks with at most one entry per type; types 1 to 4 are the ones used below.
 */
public class TaskQueue {

  /**
   * Every change locks this vector. Readers copy it under the lock and then scan the copy without
   * it.
   */
  final Vector<DelayedTask> pending = new Vector();
  PendingIntent alarmIntent = null;

  private Long nextTrigger = Long.valueOf(0L);

  // Replaces any pending entry of the same type.
  public void addEntry(DelayedTask entry) {
    synchronized (this.pending) {
      Iterator it = pending.iterator();
      while (it.hasNext()) {
        DelayedTask te = (DelayedTask) it.next();
        if (entry.type == te.type) {
          it.remove();
        }
      }
      pending.add(entry);
    }
  }

  /**
   * Throws ArrayIndexOutOfBoundsException when the queue is empty, and does not take the lock.
   */
  public DelayedTask getFirst() {
    return pending.get(0);
  }

  public void removeByType(int type) {
    synchronized (this.pending) {
      Iterator it = pending.iterator();
      while (it.hasNext()) {
        DelayedTask te = (DelayedTask) it.next();
        if (type == te.type) {
          it.remove();
        }
      }
    }
  }

  public boolean isEmpty() {
    return pending.size() == 0;
  }

  /**
   * Returns the first entry of this type whose time is strictly in the past, or null.
   */
  public DelayedTask findDueEntry(int type) {
    Iterator it;
    synchronized (pending) {
      it = new ReadOnlyIterator(pending.iterator());
    }
    Long now = Long.valueOf(System.currentTimeMillis());
    while (it.hasNext()) {
      DelayedTask te = (DelayedTask) it.next();
      if ((type == te.type) && (te.triggerTime.longValue() < now.longValue()))
        return te;
    }
    return null;
  }

  /**
   * Always returns null; the loop does nothing with the entries.
   */
  public DelayedTask findNext() {
    Iterator it;
    synchronized (pending) {
      it = new ReadOnlyIterator(pending.iterator());
    }
    Long now = Long.valueOf(System.currentTimeMillis());
    while (it.hasNext()) {
      DelayedTask te = (DelayedTask) it.next();
    }
    return null;
  }

  // Sets the alarm to the earliest trigger time, or 10 seconds from now if it is already past.
  public void scheduleAlarm(Context context) {
    Iterator it;
    synchronized (pending) {
      it = new ReadOnlyIterator(pending.iterator());
    }
    // Long.MAX_VALUE works as a sentinel for "no entries"; when it is still set after the loop, no
    // alarm is set.
    Long t = Long.valueOf(9223372036854775807L);
    Long now = Long.valueOf(System.currentTimeMillis());
    while (it.hasNext()) {
      DelayedTask te = (DelayedTask) it.next();
      t = Long.valueOf(te.triggerTime.longValue() < t.longValue() ? te.triggerTime
        .longValue()
        : t.longValue());
    }
    // The sentinel is never below now, so this clamp only applies when there is a real past time.
    // Example: earliest 5 s ago gives now + 10 s.
    if (t.longValue() < now.longValue())
      t = Long.valueOf(now.longValue() + 10000L);
    if (t.longValue() != 9223372036854775807L) {
      // Cancels the previous alarm first so that only one queue alarm stays pending.
      if (alarmIntent != null) {
        com.zenlalio.android.app.update.device.AlarmScheduler.cancelAlarm(
          context, alarmIntent);
        alarmIntent = null;
      }
      alarmIntent = com.zenlalio.android.app.update.device.AlarmScheduler
        .scheduleAlarm(context, t.longValue(),
          "APPUPDATE_NETWORK_QUEUE");
      nextTrigger = t;
    }
  }

  /**
   * Clears all four types but keeps alarmIntent set after cancelling it.
   */
  public void cancelAlarm(Context context) {
    removeByType(2);
    removeByType(4);
    removeByType(1);
    removeByType(3);
    if (alarmIntent != null)
      com.zenlalio.android.app.update.device.AlarmScheduler.cancelAlarm(
        context, alarmIntent);
  }

  public void scheduleFromConfig(Context context, UpdateConfig config) {
    Random generator = new Random();
    cancelAlarm(context);
    DelayedTask dt1 = new DelayedTask();
    dt1.type = 2;
    // Seconds are turned into milliseconds as an int; 0 falls back to 30 minutes (1800000 ms).
    // Values above about 2147483 seconds overflow.
    int sleepInterval = config.getSleepInterval() * 1000;
    if (sleepInterval == 0) {
      sleepInterval = 1800000;
    }
    // Random jitter in [0, interval) spreads the checks out; a negative interval makes nextInt
    // throw.
    int times = generator.nextInt(sleepInterval);
    dt1.triggerTime = Long.valueOf(times +
            System.currentTimeMillis());
    addEntry(dt1);
    // While the prefs flag is unset, only a type 1 task is added, within 10 minutes (30 s in debug
    // or develop builds); types 3 and 4 are skipped.
    if (!AppUpdatePrefs.getFlag(context)) {
      DelayedTask dt2 = new DelayedTask();
      dt2.type = 1;
      times = 600000;
      if ((UpdateConstants.sDebugMode) || (DeviceInfo.isDevelopBuild())) {
        times = 30000;
      }
      times = generator.nextInt(times);
      dt2.triggerTime = Long.valueOf(times +
              System.currentTimeMillis());
      addEntry(dt2);
    } else if (config.isSilent()) {
      DelayedTask dt3;
      // 1000000 is the value that turns this off; a night interval of 0 falls back to 1000000000
      // ms, about 11.6 days.
      if (config.getNightInterval() != 1000000) {
        dt3 = new DelayedTask();
        dt3.type = 3;
        sleepInterval = config.getNightInterval() * 1000;
        if (sleepInterval == 0) {
          sleepInterval = 1000000000;
        }
        times = generator.nextInt(sleepInterval);
        dt3.triggerTime = Long.valueOf(times +
                System.currentTimeMillis());
        addEntry(dt3);
      }
      dt3 = new DelayedTask();
      dt3.type = 4;
      sleepInterval = config.getDelayInterval() * 1000;
      if (sleepInterval == 0) {
        // A delay interval of 0 falls back to 20 minutes.
        sleepInterval = 1200000;
      }
      times = generator.nextInt(sleepInterval);
      dt3.triggerTime = Long.valueOf(times +
              System.currentTimeMillis());
      addEntry(dt3);
    }
  }

  /**
   * Adds a single entry of the given type; unknown types add nothing.
   */
  public void scheduleType(Context context, int entryType,
                           UpdateConfig config) {
    Random generator = new Random();
    DelayedTask dt = new DelayedTask();
    if (entryType == 2) {
      dt.type = 2;
      int checkInterval = config.getSleepInterval() * 1000;
      if (checkInterval == 0) {
        checkInterval = 1800000;
      }
      // If more than 1.5 intervals have passed since the stored time, the task fires now. Example:
      // 1800 s gives 2700000 ms.
      boolean shouldCheck = isTimeElapsed(context,
        AppUpdatePrefs.getDefaultLong(context),
        (long) (1.5f * checkInterval));
      if (shouldCheck) {
        dt.triggerTime = Long.valueOf(System
          .currentTimeMillis());
      } else {
        int times = generator.nextInt(checkInterval);
        dt.triggerTime = Long.valueOf(times
                + System.currentTimeMillis());
      }
      addEntry(dt);
    } else if (entryType == 3) {
      dt.type = 3;
      // With a night interval of 1000000, no type 3 entry is added.
      if (config.getNightInterval() != 1000000) {
        int checkInterval = config.getNightInterval() * 1000;
        if (checkInterval == 0) {
          checkInterval = 1000000000;
        }
        int times = generator.nextInt(checkInterval);
        dt.triggerTime = Long.valueOf(times
                + System.currentTimeMillis());
        addEntry(dt);
      }
    } else if (entryType == 4) {
      dt.type = 4;
      int checkInterval = config.getDelayInterval() * 1000;
      if (checkInterval == 0) {
        checkInterval = 1200000;
      }
      boolean shouldCheck = isTimeElapsed(context,
        AppUpdatePrefs.getFallbackLong(context).longValue(),
        (long) (1.5F * checkInterval));
      if (shouldCheck) {
        dt.triggerTime = Long.valueOf(System
          .currentTimeMillis());
      } else {
        int times = generator.nextInt(checkInterval);
        dt.triggerTime = Long.valueOf(times
                + System.currentTimeMillis());
      }
      addEntry(dt);
    }
  }

  /**
   * Changes only the first entry of this type; addEntry keeps at most one per type anyway.
   */
  public void updateTime(int type, long time) {
    synchronized (pending) {
      for (DelayedTask entry : pending) {
        if (type == entry.type) {
          entry.triggerTime = Long.valueOf(time);
          break;
        }
      }
    }
  }

  public static void main(String[] args) {
    TaskQueue queue = new TaskQueue();
    for (int i = 1001; i < 1010; i++) {
      DelayedTask te = new DelayedTask();
      te.type = i + 1010;
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
      }
      te.triggerTime = Long.valueOf(System.currentTimeMillis());
      if (i == 1008) {
        te.triggerTime = Long.valueOf(te.triggerTime.longValue() - 3000L);
      }
      queue.addEntry(te);
    }
  }

  /**
   * Uses the absolute difference, so a stored time in the future also counts as elapsed.
   */
  private boolean isTimeElapsed(Context context, long oldTime,
                                long interval) {
    boolean shouldUpdate = false;
    try {
      long nowTime = System.currentTimeMillis();
      oldTime = Math.abs(nowTime - oldTime);
      if (oldTime >= interval) {
        shouldUpdate = true;
      }
    } catch (Exception e) {
    }
    return shouldUpdate;
  }
}
