package com.zenlalio.android.gamecenter.model;

import android.graphics.drawable.Drawable;

import com.zenlalio.android.gamecenter.xml.XmlResult;

/**
 * One app (game) as the server lists it, plus its local download and install state; passed
 * between screens as a Serializable extra, so the icon Drawable is transient.
 */
public class AppInfo extends XmlResult {

    // Identity.
    public int id;
    public int appId;
    public String pid;
    public long resourceId;
    public int rid;
    public String apkId;
    public String name;
    public String appName;
    public String title;
    public String apkName;
    public String packageName;
    public String pkgName;
    public String detailPackageName;
    public String detailContentId;
    public String activityName;
    public String prevAppId;
    public String nextAppId;

    // Version and size.
    public String version;
    public int versionCode;
    public String versionName;
    public int size;
    public String sizeText;
    public String formattedSize;
    public long fileSize;
    public String lastUpdate;
    public String lastModifiedTime;
    public long lastModified;
    public String uploadDate;

    // Images and links.
    public transient Drawable icon;
    public String iconUrl;
    public String iconPath;
    public String logoUrl;
    public String thumbUrl;
    public String imageUrl;
    public String bannerUrl;
    public String banner;
    public String picUrl;
    public String[] pics;
    public String[] picUrls;
    public String[] pictureUrls;
    public String[] screenshots;
    public String[] snapshotUrls;
    public String webUrl;
    public String apkUrl;
    public String downloadUrl;
    public String downloadUri;
    public String downloadExtra;
    public String apkPath;
    public String filePath;
    public String localPath;
    public String installPath;

    // Download and install state.
    public int status;
    public String statusText;
    public String errorText;
    public int downloadStatus;
    public int downloadType;
    public long totalBytes;
    public long downloadedBytes;
    public long totalSize;
    public long downloadedSize;
    public boolean downloaded;
    public boolean visible;
    public boolean hidden;
    public int action;
    public int lastAction;
    public int isUpdate;
    public int installed;
    public int installState;
    public int localState;
    public int installLocation;
    public int resourcePath;
    public int resPath;
    public int resources;
    public boolean isInstalled;
    public boolean isDownloaded;
    public boolean isLocal;
    public boolean systemApp;
    public boolean available;
    public String channel;
    public int referer;
    public int source;
    public int sourceId;
    public int sourceType;
    public String sourceName;
    public int statType;
    public int fromType;
    public int listType;
    public int viewType;
    public int bannerFlag;
    public String flag;
    public String showDetail;
    public String pubkeyHash;
    public String[] permissions;

    // Listing details.
    public String type;
    public String typeName;
    public String category;
    public String categoryName;
    public float rating;
    public int ratingCount;
    public double score;
    public long level;
    public String levelName;
    public String levels;
    public String strategyLevel;
    public String tagFlags;
    public String author;
    public String developer;
    public String company;
    public String pubTime;
    public String publishTime;
    public String date;
    public long commentCount;
    public int downloadCount;
    public long downloadTimes;
    public long downloadMin;
    public long downloadMax;
    public String summary;
    public String brief;
    public String intro;
    public String introduction;
    public String description;
    public String shortDesc;
    public String content;
    public String gameFlag;
    public String coolCoin;
    public String coolcoin;
    public String coolcoinSource;
    public float price;
    public String code;

    // Ids of related detail pages.
    public String promotionId;
    public String reviewId;
    public String strategyId;
    public String openServiceId;

    // Ad.
    public String adId;
    public String adType;
    public String adPicUrl;
    public String adUrl;
    public String adIntro;

    // News.
    public String newsId;
    public String newsTitle;
    public String newsTime;
    public String newsIcon;
    public String newsBanner;
    public String preNewsId;
    public String nextNewsId;

    // Rob (grab a number).
    public String robId;
    public String robName;
    public String robNumber;
    public String robSumNum;
    public String sumNum;
    public String robPicUrl;
    public String robImageUrl;
    public String robIntro;
    public String robDesc;
    public String robTitle;
    public String robContent;
    public String robCount;
    public String robRemain;
    public String robRemainCount;
    public String robCreateTime;
    public String createTime;

    // Gift.
    public String giftId;
    public String giftName;
    public String giftNumber;
    public String giftSumNum;
    public String giftPicUrl;
    public String giftImageUrl;
    public String giftIntro;
    public String giftDesc;
    public String giftTitle;
    public String giftSubtitle;
    public String giftContent;
    public String giftCount;
    public String giftRemainCount;
    public String giftTime;
    public String giftCreateTime;

    // Preempt.
    public String preemptId;
    public String preemptGift;
    public String preemptTitle;
    public String preemptSubtitle;
    public String preemptContent;
    public String preemptImageUrl;

    // Server (open service).
    public String serverId;
    public String serverName;
    public String serverPicUrl;
    public String serverIntro;
    public String serverTime;
    public String serviceTitle;
    public String serviceDesc;
    public String serviceContent;
    public String serviceImageUrl;
    public String serviceTime;
    public String serviceTimeId;
    public String serviceTimeTitle;
    public String serviceTimeSubtitle;
    public String serviceTimeContent;
    public String serviceTimeImageUrl;
}
