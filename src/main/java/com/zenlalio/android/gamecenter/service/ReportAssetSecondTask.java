package com.zenlalio.android.gamecenter.service;

import com.zenlalio.android.gamecenter.model.AppInfo;

/**
 * Push "promotion" of query type 2 (gift): the same notification as {@link ReportAssetTask}.
 */
class ReportAssetSecondTask extends ReportAssetTask {

    ReportAssetSecondTask(GameCenterService service, AppInfo app) {
        super(service, app);
    }
}
