package com.zenlalio.android.app.update.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.zenlalio.android.app.update.util.ServiceInvoker;

/**
 * Process-wide singleton created eagerly; the context it holds is replaced on every init call.
 */
public class NotificationHelper {

  private Context context;

  private NotificationManager notificationManager;

  private static NotificationHelper instance = new NotificationHelper();

  public static NotificationHelper getInstance() {
    return instance;
  }

  /**
   * Returns false on a null context; a manager already cached survives and is not looked up again.
   */
  public boolean init(Context context) {
    this.context = context;
    if (this.context == null) {
      return false;
    }
    if (notificationManager == null) {
      notificationManager = ServiceInvoker.getNotificationManager(this.context);
    }
    if (notificationManager != null) {
      return true;
    }
    return false;
  }

  /**
   * The given context is used only if none is stored yet; it never replaces an existing one.
   */
  public NotificationManager getNotificationManager(Context context) {
    if (this.context == null) {
      this.context = context;
    }
    if ((this.notificationManager == null) && (this.context != null)) {
      this.notificationManager =
        ServiceInvoker.getNotificationManager(this.context);
    }
    return this.notificationManager;
  }

  /**
   * Silently does nothing until init or getNotificationManager has obtained a manager.
   */
  public void cancel(int notificationId) {
    if (notificationManager != null) {
      notificationManager.cancel(notificationId);
    }
  }

  public void cancelAll() {
    if (notificationManager != null) {
      notificationManager.cancelAll();
    }
  }

  private NotificationHelper() {
  }
}
