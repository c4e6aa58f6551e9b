/*
 * Shows one promotion for the app passed in the "extra_app" extra. onCreate reads that app and
 * asks OnlineManager for its promotion. handleDetailResponse parses the reply and fills the views
 * through showPromotion, then starts watching downloads and package broadcasts. Both watchers call
 * refresh on the InstallButtonController that showPromotion builds. The state field pairs every
 * register with one unregister across pause, resume and destroy.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.view.FullScreenLoadingView;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;

public class FragmentPromotionDetail extends VpiFragment
{
  /**
   * Watches the downloads provider so the install button follows download progress while the page
   * is visible.
   */
  class DownloadProgressObserver extends ContentObserver
  {

    int changeCount;
    private final Context context;

    /**
     * Removes this observer from the host activity's content resolver; registration itself happens
     * in registerObservers.
     */
    private void unregister()
    {
      context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean flag)
    {
      // Refresh the install button state on the UI handler
      uiHandler.post(new Runnable() {

          public void run()
          {
            installer.refresh();
          }
          
      });
    }

    public DownloadProgressObserver(Context context1)
    {
        // The observer's callbacks run on the looper of the thread that builds it, here the main
        // thread in onCreate.
        super(new Handler());
        context = context1;
    }

  }

  /**
   * Refreshes the install button when a package is installed, removed or changed, or when the
   * app's own package status action arrives.
   */
  private class PromotionDetailObserverReceiver extends BroadcastReceiver
  {

    final FragmentPromotionDetail detailActivity;

    private void doPackageManagerChanged(Intent intent)
    {
      detailActivity.uiHandler.post(new Runnable() {

          public void run()
          {
            installer.refresh();
          }
      });
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent != null)
      {
        String action = intent.getAction();
        // The filter is registered with the "package" data scheme, so an intent reaches here only
        // if it carries a package: URI, the custom status action included.
        if ("android.intent.action.PACKAGE_ADDED".equals(action) || "android.intent.action.PACKAGE_REMOVED".equals(action) || "android.intent.action.PACKAGE_CHANGED".equals(action) || GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED.equals(action))
          doPackageManagerChanged(intent);
      }
    }

    public PromotionDetailObserverReceiver(FragmentPromotionDetail detailActivity)
    {
        super();
        this.detailActivity = detailActivity;
    }

  }

  /**
   * Attached only when promotion.linkUrl is non-null, so the URI parsed on click comes from a real
   * link.
   */
  private class PromotionDetailWebClickListener implements View.OnClickListener
  {

    final FragmentPromotionDetail detailActivity;

    @Override
    public void onClick(View view)
    {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.valueOf(detailActivity.promotion.linkUrl)));
      // Passing null as the chooser title lets the system use its default title.
      detailActivity.startActivity(Intent.createChooser(intent, null));
    }

    public PromotionDetailWebClickListener(FragmentPromotionDetail detailActivity)
    {
        super();
        this.detailActivity = detailActivity;
    }
  }


  public static final String EXTRA_PROMOTION = "extra_promotion";
  public static final int REQUEST_PROMOTION = 101;
  private OnlineManager requestManager;
  protected PromotionInfo promotion;
  private ImageView detailImageView;
  private ImageView thumbnailView;
  private TextView titleView;
  private TextView descriptionView;
  private CustomProgress installProgress;
  InstallButtonController installer;
  private Button actionButton;
  private ImageView gameFlagView;
  private TextView contentView2;
  private TextView contentDetailView;
  private Handler responseHandler;
  private FullScreenLoadingView loadingView4;
  DownloadProgressObserver progressObserver;
  private AppInfo app;
  private Handler uiHandler = new Handler();
  /**
   * 0 means observers were never registered, 1 means they are registered, 2 means they were
   * removed. Example: the response arrives (0 to 1), onPause (1 to 2), onResume (2 to 1), then
   * onPause (1 to 2) and onDestroy leaves it at 2.
   */
  private int state = 0;
  /**
   * One receiver instance is used for the fragment's whole life, so unregisterReceiver gets the
   * same object that was registered.
   */
  private final BroadcastReceiver packageReceiver = new PromotionDetailObserverReceiver(this);

  /**
   * Does nothing without an app or promotion id, so the loading view stays up. Request code 101 is
   * the value handleDetailResponse checks for success.
   */
  private void loadPromotion()
  {
    if(app != null && app.promotionId != null)
      requestManager.requestPromotionActivity(app.promotionId, 101, responseHandler);
  }

  /**
   * A failed request (what 0); the loading view stays.
   */
  final void handleJoinResponse(Message message)
  {
  }

  /**
   * Only error code 101 is handled. Any other code returns with the loading view still shown.
   */
  final void handleDetailResponse(Message message)
  {
    HttpManager.HttpRequest httprequest = (HttpManager.HttpRequest)message.obj;
    switch(httprequest.errorCode)
    {
    default:
        return;

    case 101:
        ArrayList<PromotionInfo> arraylist;
        arraylist = XmlParser.parsePromotions((String)httprequest.result, hostActivity);
        // A null or empty parse result leaves the screen unchanged; only the first promotion in
        // the list is shown.
        if(arraylist == null || arraylist.size() <= 0)
            return;
        promotion = arraylist.get(0);
        showPromotion();
        // Observers are registered here and not in onCreate because installer exists only after
        // showPromotion. Their callbacks call installer.refresh().
        if(state == 0)
        {
            registerObservers();
            state = 1;
            return;
        }
        return;
    }
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    requestManager = OnlineManager.getInstance(hostActivity);
    responseHandler = new PromotionDetailHandler(this);
    // On a fresh start the app comes from the launching intent; after recreation it comes from the
    // saved bundle.
    if(bundle == null)
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            app = (AppInfo) intent.getSerializableExtra("extra_app");
        }
        else
        {
            hostActivity.finish();
        }
    }
    else
    {
        app =(AppInfo)bundle.getSerializable("extra_app");
    }
    // Without an app there is nothing to request, so the host activity is closed and no request is
    // sent.
    if(app != null)
    {
        loadPromotion();
    }
     else
     {
         hostActivity.finish();
     }
    // Built even when the activity is finishing, so progressObserver is never null once onCreate
    // returns.
    progressObserver = new DownloadProgressObserver(hostActivity);
  }

  @Override
  protected View createContentView(LayoutInflater layoutinflater)
  {
    return layoutinflater.inflate(R.layout.promotion_detail, null);
  }

  @Override
  protected void setupContent(Bundle bundle)
  {
    detailImageView = (ImageView)contentView.findViewById(R.id.imageDetail);
    thumbnailView = (ImageView)contentView.findViewById(R.id.thumbnail);
    titleView = (TextView)contentView.findViewById(R.id.title);
    descriptionView = (TextView)contentView.findViewById(R.id.desc);
    installProgress = (CustomProgress)contentView.findViewById(R.id.install_btn);
    actionButton = (Button)contentView.findViewById(R.id.imageButton);
    gameFlagView = (ImageView)contentView.findViewById(R.id.game_flag);
    contentView2 = (TextView)contentView.findViewById(R.id.content);
    contentDetailView = (TextView)contentView.findViewById(R.id.contentDetail);
    loadingView4 = (FullScreenLoadingView)contentView.findViewById(R.id.loading_indicator);
    // Stays visible until showPromotion hides it after a successful response.
    loadingView4.setVisibility(View.VISIBLE);

  }

  private void showPromotion()
  {
    if(promotion != null)
    {
      ImageLoader.getInstance().displayImage(promotion.imageUrl, detailImageView, (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build(), null);
      ImageLoader.getInstance().displayImage(promotion.app.iconUrl, thumbnailView, (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build(), null);
      titleView.setText(promotion.app.name);
      // Joins the two formatted dates with " - ", as in "start - end".
      descriptionView.setText((new StringBuilder(String.valueOf(DateUtils.formatSlashDate(promotion.startDate)))).append(" - ").append(DateUtils.formatSlashDate(promotion.endDate)).toString());
      // A new controller is built for each successful response, bound to this promotion's app and
      // the UI handler.
      installer = new InstallButtonController(hostActivity, installProgress, promotion.app, uiHandler);
      installer.refresh();
      contentView2.setText(promotion.content);
      contentDetailView.setText(promotion.contentDetail);
        // With no link the action button is hidden, so the web listener never sees a null URL.
        if (promotion.linkUrl == null)
        {
            actionButton.setVisibility(View.GONE);
        }
        else
        {
            actionButton.setOnClickListener(new PromotionDetailWebClickListener(this));
        }
      loadingView4.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    // Saving "extra_app" lets onCreate rebuild the request after the fragment is recreated.
    bundle.putSerializable("extra_promotion", promotion);
    bundle.putSerializable("extra_app", app);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Only unregisters when registered, since unregisterReceiver throws IllegalArgumentException
    // for a receiver that is not registered.
    if(state == 1)
    {
      unregisterObservers();
      state = 2;
    }
  }

  private void unregisterObservers()
  {
    if(progressObserver != null)
      progressObserver.unregister();
    if(packageReceiver != null)
      hostActivity.unregisterReceiver(packageReceiver);
  }

  private void registerObservers()
  {
    // True also reports changes to URIs below CONTENT_URI, such as single download rows.
    hostActivity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, progressObserver);
    // Forces one refresh at once so the button matches downloads that changed before registration.
    progressObserver.onChange(true);
    IntentFilter intentfilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
    intentfilter.addAction("android.intent.action.PACKAGE_REMOVED");
    intentfilter.addAction("android.intent.action.PACKAGE_CHANGED");
    intentfilter.addAction(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
    intentfilter.addDataScheme("package");
    hostActivity.registerReceiver(packageReceiver, intentfilter);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Re-registers only after a pause removed the observers. From state 0 the first response has
    // not arrived yet, and handleDetailResponse will register them.
    if(state == 2)
    {
      registerObservers();
      state = 1;
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // If onPause already moved the state to 2, nothing is unregistered a second time.
    if(state == 1)
    {
      unregisterObservers();
      state = 2;
    }
  }

}
