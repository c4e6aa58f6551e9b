package com.zenlalio.android.gamecenter.service;

import com.zenlalio.android.gamecenter.model.AppInfo;

/**
 * Push "promotion" of query type 1 (open server): the same notification as {@link ReportAssetTask}.
 */
class ReportAssetRetryTask extends ReportAssetTask {

    ReportAssetRetryTask(GameCenterService service, AppInfo app) {
        super(service, app);
    }
}
