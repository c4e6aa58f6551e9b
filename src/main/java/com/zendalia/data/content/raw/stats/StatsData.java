package com.zendalia.data.content.raw.stats;

/**
 * Content counts of one package, with the growth of each count since the stored baseline.
 */
public class StatsData {
    public String packageName = "";
    public int entertainmentCount = 0;
    public int strategyCount = 0;
    public int judgementCount = 0;
    public int videoCount = 0;
    public int entertainmentDiff = 0;
    public int strategyDiff = 0;
    public int judgementDiff = 0;
    public int videoDiff = 0;

    public StatsData() {
    }

    public StatsData(String packageName, int entertainmentCount, int strategyCount,
                     int judgementCount, int videoCount) {
        this.packageName = packageName;
        this.entertainmentCount = entertainmentCount;
        this.strategyCount = strategyCount;
        this.judgementCount = judgementCount;
        this.videoCount = videoCount;
    }
}
