/*
 * Shows an app's screenshots full screen in a SlowSpeedGallery, one image per URL from the
 * snapshotUrls extra, with a row of dot indicators. The position and count extras pick the first
 * image and the number of dots. A missing id or a count below 1 finishes the activity.
 * ScreenshotAdapter loads each URL through Universal Image Loader, and ScreenshotSelectionListener
 * receives the gallery's selection changes.
 */
package com.zenlalio.android.gamecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.widget.SlowSpeedGallery;

public class ActivityDetailScreenshot extends Activity
{
  private ScreenshotAdapter adapter;
  private SlowSpeedGallery gallery;
  private int screenshotId;
  private String[] snapshotUrls;
  /**
   * Number of indicator dots, read from the count extra. It is independent of snapshotUrls.length,
   * which sets how many gallery items there are.
   */
  int count;
  LinearLayout indicatorLayout;
  int selectedIndex;
  Drawable selectedDot;
  Drawable normalDot;

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    getWindow().setFlags(1024, 1024);
    setContentView(R.layout.asset_info_screenshort_full);
    Intent localIntent = getIntent();
    this.selectedIndex = localIntent.getIntExtra("position", 0);
    this.screenshotId = localIntent.getIntExtra("id", -1);
    this.count = localIntent.getIntExtra("count", 0);
    this.snapshotUrls = localIntent.getStringArrayExtra("snapshotUrls");
    // -1 is the default when there is no id extra, and count defaults to 0, so a missing extra of
    // either kind ends the activity.
    if ((this.screenshotId == -1) || (this.count < 1))
    {
      finish();
    }
    initViews();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public boolean onSearchRequested()
  {
    return false;
  }

  @Override
  protected void onResume()
  {
    com.umeng.analytics.MobclickAgent.onResume(this);
    super.onResume();
  }

  @Override
  protected void onPause()
  {
    com.umeng.analytics.MobclickAgent.onPause(this);
    super.onPause();
  }

  protected void initViews()
  {
    this.selectedDot = getResources().getDrawable(R.drawable.screenpoint_select);
    this.normalDot = getResources().getDrawable(R.drawable.screenpoint_normal);
    this.gallery = ((SlowSpeedGallery)findViewById(R.id.screen_gallery));
    this.adapter = new ScreenshotAdapter(this);
    this.gallery.setAdapter(this.adapter);
    this.gallery.setSelection(this.selectedIndex);
    this.gallery.setOnItemSelectedListener(new ScreenshotSelectionListener(this));
    this.indicatorLayout = ((LinearLayout)findViewById(R.id.gallery_indicator));
    // Adds one dot per count and draws it as selected only at selectedIndex. With count 4 and
    // selectedIndex 2, the dots read normal, normal, selected, normal. Each dot has 5 pixels of
    // margin on the left and right.
    for (int i = 0; i < this.count; i++)
    {
      ImageView localImageView = new ImageView(this);
      if (i == this.selectedIndex)
        localImageView.setBackgroundDrawable(this.selectedDot);
      else
        localImageView.setBackgroundDrawable(this.normalDot);
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
      localLayoutParams.setMargins(5, 0, 5, 0);
      localImageView.setLayoutParams(localLayoutParams);
      this.indicatorLayout.addView(localImageView);
    }
  }

  /**
   * Feeds snapshotUrls to the gallery. Item ids are the positions, and getItem returns the URL.
   */
  private class ScreenshotAdapter extends BaseAdapter
  {
    private Context context;

    @Override
    public Object getItem(int paramInt)
    {
      return getUrl(paramInt);
    }

    public ScreenshotAdapter(Context paramContext)
    {
      this.context = paramContext;
    }

    @Override
    public int getCount()
    {
      // A missing snapshotUrls extra gives an empty gallery instead of a crash.
      if (ActivityDetailScreenshot.this.snapshotUrls == null)
        return 0;
      return ActivityDetailScreenshot.this.snapshotUrls.length;
    }

    public String getUrl(int paramInt)
    {
      return ActivityDetailScreenshot.this.snapshotUrls[paramInt];
    }

    @Override
    public long getItemId(int paramInt)
    {
      return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ImageView localObject;
      // Reuses the recycled view when the gallery offers one, so scrolling does not create a new
      // ImageView for every item.
      if (paramView != null)
        localObject = (ImageView)paramView;
      else
        localObject = new ImageView(this.context);
      String str = getUrl(paramInt);
      // Images are cached in memory and on disc, drawn with corners rounded by 5, and their EXIF
      // orientation is honoured. The null listener means no load callbacks are made.
      ImageLoader.getInstance().displayImage(str, localObject, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).considerExifParams(true).build(), null);
      localObject.setScaleType(ImageView.ScaleType.FIT_XY);
      localObject.setLayoutParams(new Gallery.LayoutParams(-1, -1));
      return localObject;
    }
  }
}
