/*
 * Contract shared by the banner implementations: a list of EntryBase entries or AppInfo apps, plus
 * a load request through bindLoader; each implementation shown ignores one of the list setters.
 */
package com.zenlalio.android.gamecenter.fragment.banner;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.online.HttpManager;

import java.util.ArrayList;

public interface BannerView {
    public abstract void setItems(ArrayList<EntryBase> items);

    public abstract void setApps(ArrayList<AppInfo> apps);

    public abstract void bindLoader(HttpManager.HttpRequest loadListener);

}
