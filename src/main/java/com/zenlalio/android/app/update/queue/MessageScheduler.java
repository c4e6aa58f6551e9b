package com.zenlalio.android.app.update.queue;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.device.AlarmScheduler;
import com.zenlalio.android.app.update.device.DeviceInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.util.StringUtils;
import com.zenlalio.android.app.update.util.TimeWindowCalculator;
import com.zenlalio.android.app.update.util.UpdateTimeWindow;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Schedules UpdateSettings entries. The package name field holds the trigger time as epoch
 * milliseconds in text form.
 */
public class MessageScheduler {

  PendingIntent alarmIntent = null;

  public void prepareMessage(UpdateSettings config) {
    Random generator = new Random();
    // When the flag is true, a time is picked at random between appName and fileName, read as
    // numbers. An empty range or a range over 2^31 makes nextInt throw.
    if (Boolean.valueOf(config.getCurrentVersion())) {
      if (TextUtils.isEmpty(config.getPackageName())) {
        int n1 = (int) (Long.valueOf(config.getFileName())
                .longValue() - Long.valueOf(config.getAppName())
                .longValue());
        int n2 = generator.nextInt(n1);
        long time = n2 + Long.valueOf(config.getAppName())
                .longValue();
        config.setPackageName(time + "");
      }
    } else if (TextUtils.isEmpty(config.getPackageName())) {
      int n2 = generator.nextInt(20000);
      long time = System.currentTimeMillis() + n2;
      config.setPackageName(time + "");
    }
    // Debug and develop builds skip the time window adjustment.
    if ((UpdateConstants.sDebugMode) || (DeviceInfo.isDevelopBuild())) {
      return;
    }
    handleStatus(config);
  }

  /**
   * The two boolean flags are not read; the body is the same as prepareMessage.
   */
  public void prepareMessageWithFlags(UpdateSettings config, boolean launched, boolean launchedOnce) {
    Random generator = new Random();
    if (Boolean.valueOf(config.getCurrentVersion())) {
      if (TextUtils.isEmpty(config.getPackageName())) {
        int n1 = (int) (Long.valueOf(config.getFileName())
                .longValue() - Long.valueOf(config.getAppName())
                .longValue());
        int n2 = generator.nextInt(n1);
        long time = n2 + Long.valueOf(config.getAppName())
                .longValue();
        config.setPackageName(time + "");
      }
    } else if (TextUtils.isEmpty(config.getPackageName())) {
      int n2 = generator.nextInt(20000);
      long time = System.currentTimeMillis() + n2;
      config.setPackageName(time + "");
    }
    if ((UpdateConstants.sDebugMode) || (DeviceInfo.isDevelopBuild())) {
      return;
    }
    handleStatus(config);
  }

  public Vector<UpdateSettings> filterDue(Vector<UpdateSettings> origin) {
    Vector<UpdateSettings> filtered = new Vector();
    // A single time that cannot be parsed stops the scan and returns only the entries gathered so
    // far.
    try {
      Iterator it;
      synchronized (origin) {
        it = new ReadOnlyIterator(origin.iterator());
      }
      Long now = Long.valueOf(System.currentTimeMillis());
      while (it.hasNext()) {
        UpdateSettings entry = (UpdateSettings) it.next();
        long time = 0L;
        // Entries with no time count as 0, so they are always due.
        if (!TextUtils.isEmpty(entry.getPackageName())) {
          time = Long.valueOf(entry.getPackageName()).longValue();
        }
        if (time < now.longValue())
          filtered.add(entry);
      }
    } catch (NumberFormatException e) {
    }
    return filtered;
  }

  // Sets the alarm to the earliest time that is still in the future.
  public void scheduleNext(Context context,
                           Vector<UpdateSettings> origin) {
    Iterator it;
    synchronized (origin) {
      it = new ReadOnlyIterator(origin.iterator());
    }
    Long t = Long.valueOf(9223372036854775807L);
    Long now = Long.valueOf(System.currentTimeMillis());
    while (it.hasNext()) {
      UpdateSettings entry = (UpdateSettings) it.next();
      long time = 0L;
      if (!TextUtils.isEmpty(entry.getPackageName())) {
        // A time that cannot be parsed throws NumberFormatException here; nothing catches it.
        time = Long.valueOf(entry.getPackageName()).longValue();
      }
      // Only times strictly in the future count, unlike TaskQueue, which clamps past times
      // instead.
      t = Long.valueOf(((time < t.longValue()) && (time > now
        .longValue())) ? time : t.longValue());
    }
    if (t.longValue() != 9223372036854775807L) {
      if (alarmIntent != null) {
        AlarmScheduler.cancelAlarm(context, alarmIntent);
      }
      alarmIntent = AlarmScheduler.scheduleAlarm(context,
        t.longValue(), "APPUPDATE_MESSAGE_PROCESS");
    }
  }

  private boolean handleStatus(UpdateSettings config) {
    boolean ret = false;
    try {
      // Only types 201 to 203 are adjusted; a null type throws and the catch yields false.
      switch (config.getUpdateType().intValue()) {
        case 201:
        case 202:
        case 203:
          boolean show = true;
          // An empty prompt text leaves show true.
          if ((config != null) && (!TextUtils.isEmpty(config.getPromptText()))) {
            show = StringUtils.parseBoolean(config.getPromptText());
          }
          if (show)
            ret = refreshTime(config);
          break;
      }
    } catch (Exception e) {
    }
    return ret;
  }

  /**
   * Moves the time to the window's trigger time when it falls outside the window. Returns true
   * only if it was moved.
   */
  public boolean refreshTime(UpdateSettings settings) {
    boolean ret = false;
    try {
      if (settings != null) {
        TimeWindowCalculator calculator = new TimeWindowCalculator();
        UpdateTimeWindow window;
        // Entries with no time are measured against the current time.
        if (settings.getPackageName() != null)
          window = calculator.calculateDefaultWindow(Long
            .parseLong(settings.getPackageName()));
        else {
          window = calculator.calculateDefaultWindow(System
                  .currentTimeMillis());
        }
        if (!window.isInWindow()) {
          long time = window.getTriggerTime();
          settings.setPackageName(Long.toString(time));
          boolean bool1 = true;
          ret = bool1;
        }
      }
    } catch (Exception e) {
      return ret;
    }
    return ret;
  }

  /**
   * Moves forced entries that are not type 102 one hour later (3600000 ms). Parse errors are
   * ignored.
   */
  public void extendOneHour(UpdateSettings settings) {
    try {
      if (settings.isForceCheck()) {
        if (settings.getUpdateType().intValue() != 102) {
          String date1 = DateFormat.format("yyyy:MM:dd kk:mm:ss",
            Long.parseLong(settings.getPackageName()))
            .toString();
          long time = Long.parseLong(settings.getPackageName())
                  + 3600000L;
          String date2 = DateFormat.format("yyyy:MM:dd kk:mm:ss",
                  time).toString();
          settings.setPackageName(Long.toString(time));
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * With rings, entries of type 102 are exempt; without rings but with smsc, entries of type 101
   * are exempt. Either way the time moves one hour later.
   */
  public void extendConditional(UpdateSettings settings, boolean hasRings,
                                boolean hasSmsc) {
    try {
      if (settings.isForceCheck())
        if (hasRings) {
          if (settings.getUpdateType().intValue() != 102) {
            String date1 = DateFormat.format("yyyy:MM:dd kk:mm:ss",
              Long.parseLong(settings.getPackageName()))
              .toString();
            long time = Long.parseLong(settings.getPackageName())
                    + 3600000L;
            String date2 = DateFormat.format("yyyy:MM:dd kk:mm:ss",
                    time).toString();
            settings.setPackageName(Long.toString(time));
          }
        } else if ((hasSmsc) && (settings.getUpdateType().intValue() != 101)) {
          String date1 = DateFormat.format("yyyy:MM:dd kk:mm:ss",
            Long.parseLong(settings.getPackageName())).toString();
          long time = Long.parseLong(settings.getPackageName())
                  + 3600000L;
          String date2 = DateFormat.format("yyyy:MM:dd kk:mm:ss",
                  time).toString();
          settings.setPackageName(Long.toString(time));
        }
    } catch (Exception e) {
    }
  }
}
