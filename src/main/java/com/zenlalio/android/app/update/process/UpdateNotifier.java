package com.zenlalio.android.app.update.process;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.device.NetworkUtil;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
import com.zenlalio.android.app.update.model.OptionInfo;
import com.zenlalio.android.app.update.model.UpdateConfig;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.noha.AppUpdateDelService;
import com.zenlalio.android.app.update.noha.ProcessAppService;
import com.zenlalio.android.app.update.process.condition.ConditionApkInfoProcess;
import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.MiscUtil;
import com.zenlalio.android.app.update.util.PackageUtil;
import com.zenlalio.android.app.update.util.PictureUtils;
import com.zenlalio.android.app.update.util.ServiceInvoker;

public class UpdateNotifier extends BaseUpdateProcess
{
    public static final String TYPE_CODE_PREFIX = "001";

    public static final String TYPE_CODE_ONE = "1";
    public static final String TYPE_CODE_TWO = "2";
    public static final String TYPE_CODE_THREE = "3";
    public static final String TYPE_CODE_FOUR = "4";

    public static final String STATE_ONE = "1";
    public static final String STATE_TWO = "2";

    Context context;

    private OptionInfo bundleInfo;
    UpdateSettings updateMsg;
    UpdateConfig updateInfo;

    private int notificationId = 0;
    
    int priorityOne = 2;
    int priorityTwo = 2;
    int priorityThree = 2;
    int priorityFour = 2;
    private boolean autoCancel = true;

    boolean hasPackage = false;
    boolean hasPicture = false;
    boolean autoInstall = false;
    boolean hasStyle = false;

    private boolean silentMode = false;
    private boolean startServiceDirect = false;
    private boolean forceUpdate = false;
    private boolean pendingCheck = false;
    private boolean silentNotify = false;
    private boolean notifyAllowed = true;

    // Background tasks started by startFirstTask() to startFourthTask(): the big picture, the
    // background-only picture, the background picture and the icon are fetched in turn, and the
    // last task shows the notification
    Runnable firstTask = new UpdateNotifierBigPictureTask(this);
    Runnable secondTask = new UpdateNotifierOnlyBgPictureTask(this);
    Runnable thirdTask = new UpdateNotifierBgPictureTask(this);
    Runnable fourthTask = new UpdateNotifierIconTask(this);

    public UpdateNotifier(UpdateSettings update) {
        this.updateMsg = update;
        // The message creation time, narrowed to int, serves as the notification id and the
        // PendingIntent request code. Two messages with the same creation time overwrite each
        // other's notification.
        this.notificationId = updateMsg.getCreateTime().intValue();
    }

    @Override
    public boolean execute(Context context)
    {
        this.context = context;
        String content = this.updateMsg.getErrorMessage();
        Gson gson = new Gson();
        // The message's error-message field carries the JSON form of UpdateConfig. prepareUpdate
        // dereferences the result, so content that does not parse to an object fails there.
        this.updateInfo = gson.fromJson(content, UpdateConfig.class);

        prepareUpdate();
        // This always returns false, whatever prepareUpdate decides.
        return false;
    }

    private void prepareUpdate()
    {
        // This runs first so the bundle snapshot holds the values as parsed, before the overrides
        // below change updateInfo. The snapshot travels with the delete intent.
        copyUpdateInfo(this.updateInfo);

        String packageName;
        String appKey;
        String iconUrl;

        // When the message says not to notify the user, the notification is later posted with
        // lights only, provided the show-dialog value also parsed false.
        if (!this.updateMsg.isNotifyUser())
            this.silentNotify = true;

        if (!TextUtils.isEmpty(this.updateInfo.getShowDialog())) {
            this.notifyAllowed = com.zenlalio.android.app.update.util.StringUtils.parseBoolean(this.updateInfo.getShowDialog());
        }

        packageName = this.updateMsg.getInstallPath();
        if (!TextUtils.isEmpty(packageName)) {
            this.updateInfo.setPackageName(packageName);
        }

        appKey = this.updateMsg.getAppKey();
        if (!TextUtils.isEmpty(appKey)) {
            this.updateInfo.setDeltaUrl2(appKey);
        }

        iconUrl = this.updateMsg.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            this.updateInfo.setAuthor(iconUrl);
        }

        if (!TextUtils.isEmpty(this.updateInfo.getForced())) {
            this.silentMode = com.zenlalio.android.app.update.util.StringUtils.parseBoolean(this.updateInfo.getForced());
        }

        // With the forced flag parsed true, every notification is cleared before this update is
        // processed.
        if (this.silentMode) {
            AndroidUtils.clearAllNotifications();
        }

        UpdateState state = null;

        if (!TextUtils.isEmpty(this.updateInfo.getDownloadUrl())) {
            this.hasPackage = true;
        }
        else {
            this.hasPackage = false;
        }
        if (!TextUtils.isEmpty(this.updateInfo.getNotes())) {
            if (AndroidUtils.isIceCreamSandwichOrLater()) {
                this.hasPicture = true;
            }
            else {
                this.hasPicture = false;
            }
        }
        else {
            this.hasPicture = false;
        }

        // The channel field is rewritten to "true" or "false" on every run, so any value received
        // for it is discarded. Auto-install requires a non-empty category and API 14 or later.
        if (!TextUtils.isEmpty(this.updateInfo.getCategory()))
            if (AndroidUtils.isIceCreamSandwichOrLater()) {
                this.autoInstall = true;
                this.updateInfo.setChannel("true");
            }
            else {
                this.autoInstall = false;
                this.updateInfo.setChannel("false");
            }
        else
        {
            this.autoInstall = false;
            this.updateInfo.setChannel("false");
        }

        if (!TextUtils.isEmpty(this.updateInfo.getIconUrl())) {
            if (AndroidUtils.isJellyBeanOrLater())
                this.hasStyle = true;
            else
                this.hasStyle = false;
        }
        else {
            this.hasStyle = false;
        }

        if (!TextUtils.isEmpty(this.updateInfo.getAutoDownload())) {
            this.startServiceDirect = com.zenlalio.android.app.update.util.StringUtils.parseBoolean(this.updateInfo.getAutoDownload());
        }

        // The debug field is overwritten with the current Wi-Fi state. forceUpdate reads it back
        // immediately below, so these two lines must stay in this order.
        this.updateInfo.setDebug(isWifiConnected());

        this.forceUpdate = this.updateInfo.isDebug();

        if (!TextUtils.isEmpty(this.updateInfo.getPausable())) {
            this.pendingCheck = com.zenlalio.android.app.update.util.StringUtils.parseBoolean(this.updateInfo.getPausable());
        }

        // This must run after all the flags above are set. checkUpdateCondition reads autoInstall,
        // and it also normalises two fields of updateInfo.
        state = checkUpdateCondition();

        // An enabled state means a condition failed and the normal update path must not run. A
        // disabled state means every check passed.
        if (state.isEnabled())
        {
            boolean special = false;

            if ((state.getCode() == 10) || (state.getCode() == 13)) {
                special = true;
            }
            if ((this.pendingCheck) && (special))
            {
                dispatchUpdate(this.updateMsg);
            }
            else
            {
                ErrorCodes.reportError(this.updateMsg, state);

            }

        }
        else
            startUpdateService();
    }

    /**
     * This builds a custom-layout notification. Tapping it starts ProcessAppService; dismissing it
     * starts AppUpdateDelService. It returns true only if posting raised no exception.
     */
    public boolean showNotification(UpdateConfig info)
    {
        boolean bool;
        try
        {
            PictureUtils picUtils = new PictureUtils(this.context);
            RemoteViews rv = new RemoteViews(this.context.getPackageName(), ResourceLoader.getInstance().getIdValue2("R.layout.general_layout"));
            Bitmap lBitmap = null;
            int noteIconWidth = (int)this.context.getResources().getDimension(ResourceLoader.getInstance().getIdValue2("R.dimen.notification_icon_width"));
            int noteIconHeight = (int)this.context.getResources().getDimension(ResourceLoader.getInstance().getIdValue2("R.dimen.notification_icon_height"));

            // If the cached preview path cannot be decoded, the bundled icon is used instead, so
            // the icon bitmap is never left null from the cache path alone.
            if (info.isCached()) {
                lBitmap = BitmapFactory.decodeFile(info.getPreviewUrl());
                if (lBitmap == null)
                    lBitmap = BitmapFactory.decodeResource(this.context.getResources(), ResourceLoader.getInstance().getIdValue2("R.drawable.coolmart_icon"));
            }
            else {
                lBitmap = BitmapFactory.decodeResource(this.context.getResources(), ResourceLoader.getInstance().getIdValue2("R.drawable.coolmart_icon"));
            }
            // The scaled result is discarded here, so the unscaled bitmap is the one set on the
            // view.
            picUtils.scaleBitmap(lBitmap, noteIconWidth, noteIconHeight);
            rv.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.icon"), lBitmap);

            // A decodable background image hides the title, the description and the icon, so only
            // the picture shows. If it cannot be decoded, the retry image is tried as a plain
            // background and the text stays visible.
            if (info.isMandatory()) {
                Bitmap bgBitmap = BitmapFactory.decodeFile(info.getProvider());
                if (bgBitmap != null) {
                    rv.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), bgBitmap);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), View.VISIBLE);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.title"), View.INVISIBLE);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.description"), View.INVISIBLE);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.icon"), View.INVISIBLE);
                }
                else if (info.isRetry()) {
                    bgBitmap = BitmapFactory.decodeFile(info.getSourceTag());
                    if (bgBitmap != null) {
                        rv.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), bgBitmap);
                        rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), View.VISIBLE);
                    }

                }

            }
            else if (info.isRetry()) {
                Bitmap bgBitmap = BitmapFactory.decodeFile(info.getSourceTag());
                if (bgBitmap != null) {
                    rv.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), bgBitmap);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), View.VISIBLE);
                }

            }

            rv.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.title"), info.getFileName());
            rv.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.description"), info.getChangeLog());
            rv.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.time"), MiscUtil.getCurrentDate());

            Intent downloadIntent = new Intent(this.context, ProcessAppService.class);
            downloadIntent.putExtra("ota_app_update_type", 201);
            downloadIntent.putExtra("ota_app_update_data", new Gson().toJson(info));
            downloadIntent.putExtra("ota_app_update_msg_id", this.updateMsg.getCreateTime());
            downloadIntent.putExtra("ota_app_update_msg_content", new Gson().toJson(this.updateMsg));
            // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so a later post with the same
            // request code replaces these extras instead of reusing stale ones. The request code
            // is the notification id, so the content intent and the delete intent must target
            // different service classes to stay distinct.
            PendingIntent downloadPendingIntent = PendingIntent.getService(this.context, this.notificationId, downloadIntent, 134217728);

            Intent deleteIntent = new Intent(this.context, AppUpdateDelService.class);
            deleteIntent.putExtra("ota_app_update_type", 201);
            deleteIntent.putExtra("ota_app_update_data", new Gson().toJson(info));
            deleteIntent.putExtra("ota_app_update_msg_id", this.updateMsg.getCreateTime());
            deleteIntent.putExtra("ota_app_update_msg_content", new Gson().toJson(this.updateMsg));
            deleteIntent.putExtra("ota_app_update_bundle_delete_not_remove_content", new Gson().toJson(this.bundleInfo));
            // Same request code and flag as the content intent. The two stay separate
            // PendingIntents only because they name a different component.
            PendingIntent deleteIntentPendingIntent = PendingIntent.getService(this.context, this.notificationId, deleteIntent, 134217728);

            // Once set to false, autoCancel stays false on this instance for any later
            // notification that has no enabled value of its own.
            if (!TextUtils.isEmpty(info.getEnabled())) {
                this.autoCancel = com.zenlalio.android.app.update.util.StringUtils.parseBoolean(info.getEnabled());
            }

            Notification notification = new Notification();
            notification.tickerText = info.getFileName();
            // 4 is Notification.DEFAULT_LIGHTS and 7 is DEFAULT_ALL (sound, vibrate, lights). Only
            // the lights are used when the message asked not to notify the user and the
            // show-dialog value parsed false.
            if ((this.silentNotify) && (!this.notifyAllowed))
                notification.defaults = 4;
            else
                notification.defaults = 7;
            // 16 is FLAG_AUTO_CANCEL and 32 is FLAG_NO_CLEAR. The assignment replaces all flags,
            // so exactly one of the two is ever set.
            if (this.autoCancel)
                notification.flags = 16;
            else
                notification.flags = 32;

            // Notification.priority only exists from API 16. 1 is PRIORITY_HIGH.
            if (AndroidUtils.isJellyBeanOrLater()) {
                notification.priority = 1;
            }
            notification.icon = ResourceLoader.getInstance().getIdValue2("R.drawable.appupdate_default_icon");
            notification.contentIntent = downloadPendingIntent;
            notification.deleteIntent = deleteIntentPendingIntent;
            notification.contentView = rv;

            ServiceInvoker.notifyService(this.context, this.notificationId, notification);
            bool = true;
        }
        catch (Exception localException)
        {
            bool = false;
        }

        return bool;
    }

    /**
     * This is the API 16+ variant with BigPictureStyle and the same content and delete intents. It
     * always returns false, even after a successful post.
     */
    public boolean showBigPictureNotification(UpdateConfig info)
    {
        try
        {
            PictureUtils picUtils = new PictureUtils(this.context);
            RemoteViews rv = new RemoteViews(this.context.getPackageName(), ResourceLoader.getInstance().getIdValue2("R.layout.general_layout"));
            Bitmap lBitmap = null;
            int noteIconWidth = (int)this.context.getResources().getDimension(ResourceLoader.getInstance().getIdValue2("R.dimen.notification_icon_width"));
            int noteIconHeight = (int)this.context.getResources().getDimension(ResourceLoader.getInstance().getIdValue2("R.dimen.notification_icon_height"));

            if (info.isCached()) {
                lBitmap = BitmapFactory.decodeFile(info.getPreviewUrl());
                if (lBitmap == null)
                    lBitmap = BitmapFactory.decodeResource(this.context.getResources(), ResourceLoader.getInstance().getIdValue2("R.drawable.coolmart_icon"));
            }
            else {
                lBitmap = BitmapFactory.decodeResource(this.context.getResources(), ResourceLoader.getInstance().getIdValue2("R.drawable.coolmart_icon"));
            }
            // The scaled icon is used only as the big large icon. The icon view still receives the
            // unscaled bitmap.
            Bitmap scaledIcon = picUtils.scaleBitmap(lBitmap, noteIconWidth, noteIconHeight);
            rv.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.icon"), lBitmap);

            if (info.isMandatory()) {
                Bitmap bgBitmap = BitmapFactory.decodeFile(info.getProvider());
                if (bgBitmap != null) {
                    rv.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), bgBitmap);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), View.VISIBLE);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.title"), View.INVISIBLE);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.description"), View.INVISIBLE);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.icon"), View.INVISIBLE);
                }
                else if (info.isRetry()) {
                    bgBitmap = BitmapFactory.decodeFile(info.getSourceTag());
                    if (bgBitmap != null) {
                        rv.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), bgBitmap);
                        rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), View.VISIBLE);
                    }

                }

            }
            else if (info.isRetry()) {
                Bitmap bgBitmap = BitmapFactory.decodeFile(info.getSourceTag());
                if (bgBitmap != null) {
                    rv.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), bgBitmap);
                    rv.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.bgpic"), View.VISIBLE);
                }

            }

            rv.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.title"), info.getFileName());
            rv.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.description"), info.getChangeLog());
            rv.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.time"), MiscUtil.getCurrentDate());

            Intent downloadIntent = new Intent(this.context, ProcessAppService.class);
            downloadIntent.putExtra("ota_app_update_type", 201);
            downloadIntent.putExtra("ota_app_update_data", new Gson().toJson(info));
            downloadIntent.putExtra("ota_app_update_msg_id", this.updateMsg.getCreateTime());
            downloadIntent.putExtra("ota_app_update_msg_content", new Gson().toJson(this.updateMsg));
            PendingIntent downloadPendingIntent = PendingIntent.getService(this.context, this.notificationId, downloadIntent, 134217728);

            Intent deleteIntent = new Intent(this.context, AppUpdateDelService.class);
            deleteIntent.putExtra("ota_app_update_type", 201);
            deleteIntent.putExtra("ota_app_update_data", new Gson().toJson(info));
            deleteIntent.putExtra("ota_app_update_msg_id", this.updateMsg.getCreateTime());
            deleteIntent.putExtra("ota_app_update_msg_content", new Gson().toJson(this.updateMsg));
            deleteIntent.putExtra("ota_app_update_bundle_delete_not_remove_content", new Gson().toJson(this.bundleInfo));
            PendingIntent deleteIntentPendingIntent = PendingIntent.getService(this.context, this.notificationId, deleteIntent, 134217728);

            if (!TextUtils.isEmpty(info.getEnabled())) {
                this.autoCancel = com.zenlalio.android.app.update.util.StringUtils.parseBoolean(info.getEnabled());
            }
            String contextText = info.getChangeLog();
            String tickerText = info.getFileName();
            String contentTitle = info.getFileName();
            Bitmap bigBitmap = null;

            // Without the notify flag, bigBitmap stays null and the style is built with no big
            // picture.
            if (info.isNotify()) {
                bigBitmap = BitmapFactory.decodeFile(info.getBigPicturePath());
                int bigPicWidth = (int)this.context.getResources().getDimension(ResourceLoader.getInstance().getIdValue2("R.dimen.notification_big_pic_width"));
                int bigPicHeight = (int)this.context.getResources().getDimension(ResourceLoader.getInstance().getIdValue2("R.dimen.notification_big_pic_height"));
                bigBitmap = picUtils.scaleBitmap(bigBitmap, bigPicWidth, bigPicHeight);
            }

            Notification.BigPictureStyle style = new Notification.BigPictureStyle().bigPicture(bigBitmap).bigLargeIcon(scaledIcon).setBigContentTitle(contentTitle).setSummaryText(contextText);
            // The content title receives the change log and the content text receives the file
            // name. This is the reverse of the names of the local variables.
            Notification.Builder builder = new Notification.Builder(this.context).setTicker(tickerText).setContentTitle(contextText).setContentText(contentTitle).setSmallIcon(ResourceLoader.getInstance().getIdValue2("R.drawable.hot")).setWhen(System.currentTimeMillis()).setContentIntent(downloadPendingIntent).setDeleteIntent(deleteIntentPendingIntent);
            builder.setStyle(style);
            builder.setContent(rv);
            // defaults, flags and icon are assigned after build(), so they replace whatever the
            // builder set.
            Notification notification = builder.build();
            if ((this.silentNotify) && (!this.notifyAllowed))
                notification.defaults = 4;
            else
                notification.defaults = 7;
            if (this.autoCancel)
                notification.flags = 16;
            else
                notification.flags = 32;

            notification.icon = ResourceLoader.getInstance().getIdValue2("R.drawable.appupdate_default_icon");
            if (AndroidUtils.isJellyBeanOrLater())
                notification.priority = 2;
            ServiceInvoker.notifyService(this.context, this.notificationId, notification);
        }
        catch (Exception localException)
        {
        }

        return false;
    }

    public void startFirstTask()
    {
        // Each call starts a new unpooled thread. Calling it twice posts twice under the same
        // notification id.
        new Thread(this.firstTask).start();
    }

    public void startSecondTask()
    {
        new Thread(this.secondTask).start();
    }

    public void startThirdTask()
    {
        new Thread(this.thirdTask).start();
    }

    public void startFourthTask()
    {
        new Thread(this.fourthTask).start();
    }

    /**
     * The checks run in a fixed order and the first failure wins. The returned state is enabled
     * only on failure. When every check passes it stays disabled, and its path becomes
     * OTHER_EXCEPTION.
     */
    public UpdateState checkUpdateCondition()
    {
        PackageUtil mPkgUtil = null;
        UpdateState state = null;
        boolean hasInstallPermission = false;
        boolean hasAppExit = false;
        boolean hasDownloadVersion = false;
        boolean isVersionSupport = false;
        boolean isFileSpaceOk = false;
        boolean isInstalledVersionNewer = false;
        boolean isAppEnabled = false;
        boolean isRegionMeet = false;

        state = new UpdateState();
        mPkgUtil = new PackageUtil(this.context);
        hasAppExit = mPkgUtil.isInstalled(this.updateInfo.getTitle());
        hasDownloadVersion = com.zenlalio.android.app.update.util.StringUtils.parseBoolean(this.updateInfo.getDownloadVersion());
        hasInstallPermission = com.zenlalio.android.app.update.util.StringUtils.parseBoolean(this.updateInfo.getInstallPermission());
        isVersionSupport = AndroidUtils.isSdkSupported(this.updateInfo.getVersionCode());
        isFileSpaceOk = checkFileSpace();
        isInstalledVersionNewer = mPkgUtil.isPackageVersionNotNewer(this.context, this.updateInfo.getTitle(), this.updateInfo.getMd5());

        if (hasAppExit)
        {
            isAppEnabled = mPkgUtil.isAppEnabled(this.updateInfo.getTitle());
        }
        else {
            // A package that is not installed counts as enabled, so code 28 can only come from an
            // installed, disabled app.
            isAppEnabled = true;
        }

        if (!TextUtils.isEmpty(this.updateInfo.getRegion())) {
            isRegionMeet = new ConditionApkInfoProcess(this.context).process(this.updateInfo.getRegion());
        }
        else {
            isRegionMeet = true;
        }

        // This must be one of "1" to "4". Empty or any other value is reset to "1", which writes
        // back into updateInfo.
        if (TextUtils.isEmpty(this.updateInfo.getSupportedAbis()))
        {
            this.updateInfo.setSupportedAbis("1");
        }
        else if ((!"1".equals(this.updateInfo.getSupportedAbis())) && (!"2".equals(this.updateInfo.getSupportedAbis())) && (!"3".equals(this.updateInfo.getSupportedAbis())) && (!"4".equals(this.updateInfo.getSupportedAbis())))
        {
            this.updateInfo.setSupportedAbis("1");
        }

        // This must be "1" or "2"; anything else becomes "1".
        if (TextUtils.isEmpty(this.updateInfo.getDeviceModel()))
        {
            this.updateInfo.setDeviceModel("1");
        }
        else if ((!"1".equals(this.updateInfo.getDeviceModel())) && (!"2".equals(this.updateInfo.getDeviceModel())))
        {
            this.updateInfo.setDeviceModel("1");
        }

        try
        {
            // The region check comes first, and it is the only failure that sets a specific path,
            // NEED_NOT_MEET.
            if (!isRegionMeet) {
                state.setEnabled(true);
                state.setCode(26);
                state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
                state.setPath("NEED_NOT_MEET");
            } else if (TextUtils.isEmpty(this.updateInfo.getDownloadUrl()))
            {
                state.setEnabled(true);
                state.setCode(0);
                state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
            } else if (TextUtils.isEmpty(this.updateInfo.getFileName()))
            {
                state.setEnabled(true);
                state.setCode(1);
                state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
            } else if (TextUtils.isEmpty(this.updateInfo.getChangeLog()))
            {
                state.setEnabled(true);
                state.setCode(2);
                state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
            }
            else if (TextUtils.isEmpty(this.updateInfo.getSize()))
            {
                state.setEnabled(true);
                state.setCode(4);
                state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
            } else if ((TextUtils.isEmpty(this.updateInfo.getNotes())) && (this.autoInstall))
            {
                state.setEnabled(true);
                state.setCode(18);
                state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
            }
            else if (!isVersionSupport)
            {
                state.setEnabled(true);
                state.setCode(11);
                // Example of the detailed title: "<message>! [Apk needs :<name>, Phone is
                // :<name>]". The names are produced from the required and the device SDK values.
                if (TextUtils.isEmpty(this.updateInfo.getVersionCode())) {
                    state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
                }
                else
                {
                    StringBuilder msg = new StringBuilder();
                    msg.append(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
                    msg.append("! [");
                    msg.append("Apk needs :").append(AndroidUtils.getVersionNameFromString(this.updateInfo.getVersionCode())).append(", ");
                    msg.append("Phone is :").append(AndroidUtils.getVersionNameFromString(String.valueOf(AndroidUtils.getSdkVersion()))).append("]");
                    state.setTitle(msg.toString());
                }
            }
            else if (!isFileSpaceOk)
            {
                state.setEnabled(true);
                state.setCode(0);
                // Code 0 is also used for a missing download URL. The space failure reads it from
                // the alternate table, so the two share a number but not a message.
                state.setTitle(ErrorCodes.ErrorCodeTableAlt.getMessage(state.getCode()));
            }
            else if (!hasInstallPermission)
            {
                // Without install permission, a failure is recorded only for an installed app:
                // code 10 if the download-version flag is false, else 13 if the version check
                // holds. A package that is not installed passes this branch, and so do the
                // remaining checks.
                if (hasAppExit)
                {
                    if (!hasDownloadVersion)
                    {
                        state.setEnabled(true);
                        state.setCode(10);
                        state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
                    }
                    else if (isInstalledVersionNewer)
                    {
                        state.setEnabled(true);
                        state.setCode(13);
                        state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
                    }
                }

            }
            else if (!isAppEnabled)
            {
                state.setEnabled(true);
                state.setCode(28);
                state.setTitle(ErrorCodes.ErrorCodeTable.getMessage(state.getCode()));
            }

            // Every returned state has a non-empty path.
            if (TextUtils.isEmpty(state.getPath())) {
                state.setPath("OTHER_EXCEPTION");
            }
        }
        catch (Exception localException)
        {
        }

        return state;
    }

    /**
     * The temp-path field holds the required byte count as a decimal string. When it is empty, or
     * a parse or space check throws, the result stays true.
     */
    public boolean checkFileSpace()
    {
        boolean retn = true;
        try {
            if (!TextUtils.isEmpty(this.updateInfo.getTempPath())) {
                long diskSpace = Long.parseLong(this.updateInfo.getTempPath());
                FileOperationController fileOprCtrl = new FileOperationController();
                retn = fileOprCtrl.isSpaceAvailable(diskSpace, UpdateConstants.DOWNLOAD_DIR);
            }
            else {
                retn = true;
            }

        }
        catch (Exception localException)
        {
        }

        return retn;
    }

    private boolean isWifiConnected()
    {
        boolean flag;
        try
        {
            // Any exception from the network query counts as not connected.
            if (NetworkUtil.getNetworkType(this.context) == 1)
                flag = true;
            else
                flag = false;
        }
        catch (Exception localException)
        {
            flag = false;
        }

        return flag;
    }

    private void startUpdateService()
    {
        try
        {
            // The download service starts without a notification only when auto-download parsed
            // true and the Wi-Fi result stored through setDebug is true. Otherwise the
            // notification path runs on a new thread.
            if ((this.startServiceDirect) && (this.forceUpdate))
            {
                Intent downloadIntent = new Intent(this.context, ProcessAppService.class);
                downloadIntent.putExtra("ota_app_update_type", 201);
                downloadIntent.putExtra("ota_app_update_data", new Gson().toJson(this.updateInfo));
                downloadIntent.putExtra("ota_app_update_msg_id", this.updateMsg.getCreateTime());
                downloadIntent.putExtra("ota_app_update_msg_content", new Gson().toJson(this.updateMsg));
                this.context.startService(downloadIntent);
            }
            else {
                startFirstTask();
            }

        }
        catch (Exception localException)
        {
        }
    }

    /**
     * This repackages updateInfo as an AppUpdateInfo JSON inside the given message, sets update
     * type 202 and hands it to PushUpdateProcess, whose picture tasks post the notification on
     * their own threads. Errors are swallowed.
     */
    private void dispatchUpdate(UpdateSettings push)
    {
        try
        {
            AppUpdateInfo info = new AppUpdateInfo();
            info.setAppName(this.updateInfo.getTitle());
            info.setAppId(this.updateInfo.getOrigin());
            info.setAppVersion(this.updateInfo.getAppVersion());
            info.setLang(this.updateInfo.getSilent());
            info.setIconPath(this.updateInfo.getFileName());
            info.setDescription(this.updateInfo.getChangeLog());
            info.setEnabled(this.updateInfo.getEnabled());
            info.setApkUrl(this.updateInfo.getDownloadUrl());
            info.setApkPath(this.updateInfo.getPackageName());
            info.setSign(this.updateInfo.getNotes());
            info.setExtra(this.updateInfo.getExtra());
            info.setChannelId(this.updateInfo.getCategory());
            info.setMaxRetry(this.updateInfo.getMaxSdk());
            info.setStartDate(this.updateInfo.getIconUrl());
            info.setEndDate(this.updateInfo.getEndDate());
            info.setInstalled(this.updateInfo.getPatchUrl());
            info.setStatus(this.updateInfo.getRegion());
            info.setPaused(this.updateInfo.getForced());
            info.setActive(false);

            // This overwrites the caller's message in place; when called from prepareUpdate, that
            // message is updateMsg itself.
            push.setErrorMessage(new Gson().toJson(info));
            push.setUpdateType(Integer.valueOf(202));
            push.setInstallPath(this.updateInfo.getPackageName());
            // When push is updateMsg, this re-applies its own value.
            push.setIconUrl(this.updateMsg.getIconUrl());

            PushUpdateProcess push4dw = new PushUpdateProcess(push);
            push4dw.execute(this.context);
        }
        catch (Exception localException)
        {
        }
    }

    /**
     * This copies four fields into the bundle sent with the delete intent. It must run before any
     * notification is built, or a null bundle is serialized.
     */
    private void copyUpdateInfo(UpdateConfig info)
    {
        this.bundleInfo = new OptionInfo();
        this.bundleInfo.setAutoUpdate(info.getLastChecked());
        this.bundleInfo.setServerUrl(info.getMark());
        this.bundleInfo.setLastVersion(info.getErrorCode());
        this.bundleInfo.setShowNotification(info.getShowDialog());
    }
}
