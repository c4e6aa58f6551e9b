/*
 * Shows paged comments for one app and lets the user add a comment once the app is installed.
 * onCreate restores the AppInfo from saved state or the launching intent. setupContent then binds
 * the views, builds the install-state record, requests the first page and registers a package
 * receiver that onDestroy unregisters. Each page is requested with the running comment count as
 * its offset and arrives in handleResult, which either creates the adapter or appends to it, and
 * marks the end when a page is short. A successful add or remove drops the adapter and the count,
 * so the list reloads from the start.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.dialog.CommentDialog;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.Comment;
import com.zenlalio.android.gamecenter.model.UpdateInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.AppUtils;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.ResourceUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.xml.XmlHandlerSet;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.net.URLDecoder;
import java.util.ArrayList;

public class FragmentListComments extends VpiFragment implements View.OnClickListener {

    private static final String TAG = FragmentListComments.class.getSimpleName();
    /**
     * Both values are passed to a request as its tag and come back as the result's errorCode,
     * which handleResult compares to choose its branch.
     */
    private static final int MSG_LOAD_COMMENTS = 900;
    private static final int MSG_REMOVE_COMMENT = 901;
    /**
     * Page length; a page that returns fewer rows than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    public static final String EXTRA_APP = "extra_app";
    OnlineManager apiCache;
    private int appId;
    /**
     * Number of comments loaded so far. loadComments sends it as the offset of the next page, so
     * it is reset to 0 together with dropping the adapter whenever the list is rebuilt.
     */
    int commentCount = 0;
    boolean loading;
    /**
     * Set once a short page arrives; while it is true, loadComments sends nothing.
     */
    boolean endReached = false;
    
    private ListView listView;
    CommentAdapter adapter;
    View loadingIndicator;
    private RelativeLayout addCommentLayout;
    private TextView addCommentText;
    
    private Handler loadHandler;
    private Handler delayHandler;
    boolean requestPending = true;
    /**
     * Holds the request that failed on the first load while the retry layout is shown.
     */
    HttpManager.HttpRequest pendingResult = null;
    
    AppInfo app = null;
    UpdateInfo appDetail;
    private final BroadcastReceiver packageReceiver = new CommentsPackageReceiver(FragmentListComments.this);
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    apiCache = OnlineManager.getInstance(hostActivity);
    loadHandler = new CommentsMessageHandler(FragmentListComments.this);
    delayHandler = new CommentsRefreshHandler(FragmentListComments.this);

    if (savedInstanceState != null) {
        // Saved state wins over the intent, so a recreated fragment keeps the app it showed;
        // onSaveInstanceState stores it under the same key.
        app = (AppInfo) savedInstanceState.getSerializable(EXTRA_APP);
    } else {
        app = (AppInfo) getIntent().getSerializableExtra(EXTRA_APP);
    }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_comments,null);
    }
    
    @Override
    protected void setupContent(Bundle savedInstanceState) {	
        bindViews();
        initData();
        registerPackageReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(EXTRA_APP, app);
    }

    /**
     * Runs after bindViews: updateAddCommentButton has no effect while listView is null, and
     * loadComments needs the appDetail and appId set here first.
     */
    public void initData() {
        // Now all the pieces are ready for the first load
        // First, we have to determine the installed status of the application
        appDetail = new UpdateInfo();
        appDetail.id = app.id;
        appDetail.packageName = app.packageName;
        appDetail.versionName = app.versionName;
        // The install status drives the add button; updateAddCommentButton treats status 0 as not
        // installed.
        appDetail.status = ResourceUtils.getInstallState(hostActivity, appDetail.packageName, app.versionCode, appDetail.id);
        appId = appDetail.id;     
        // Then load the comments 
        loadComments();
        // And finally update the button state and show a message 
        // for applications that are not installed
        updateAddCommentButton();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
    super.onPause();
    }
    
    @Override
    public void onDestroy() {
    unregisterPackageReceiver();
    super.onDestroy();
    }
    
    public boolean isCommentEnabled() {
    return false;
    }
    /**
     * Listens for packages being added or removed. The package data scheme is needed because these
     * broadcasts carry a package URI, and a filter without a scheme would not match them.
     */
    private void registerPackageReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
      filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addDataScheme("package");
    hostActivity.registerReceiver(packageReceiver, filter);
    }
    
    private void unregisterPackageReceiver() {
    if (packageReceiver != null) {
    	hostActivity.unregisterReceiver(packageReceiver);
    }
    }
   
    /**
     * Does nothing until both the install state and the views exist. With status 0 the row shows
     * the need-install text and ignores clicks; any other status enables it.
     */
    final void updateAddCommentButton() {
    	if (appDetail != null && listView != null) {
    		if (appDetail.status == 0) {
    			addCommentText.setText(R.string.comment_needinstall);
    			addCommentLayout.setClickable(false);
    			addCommentLayout.setBackgroundResource(R.drawable.detailapp_circleline_bg);
        } else {
        	addCommentText.setText(R.string.comment_add);
        	addCommentLayout.setClickable(true);
        	addCommentLayout.setBackgroundResource(R.drawable.detailapp_circleline_bg_focus);
        }
    }
    }
    
    View retryLayout;
    private Button retryButton;

    private AbsListView.OnScrollListener scrollListener = new CommentsScrollListener(this);
    
    private void bindViews() {
		listView = (ListView) contentView.findViewById(android.R.id.list);
		listView.setSelector(android.R.color.transparent);
		addCommentLayout = (RelativeLayout)contentView.findViewById(R.id.addcommentLayout);
		addCommentText = (TextView)contentView.findViewById(R.id.addcommentText);
		addCommentLayout.setOnClickListener(this);
    	loadingIndicator = contentView.findViewById(R.id.comments_activity_fullscreen_loading_indicator);
    	listView.setOnScrollListener(scrollListener);
    	retryLayout = contentView.findViewById(R.id.retry_layout);
    	retryButton = (Button) contentView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new CommentsRetryClickListener(this));
        
    }

    int pageIndex = 0;
    
    /**
     * Handles both request kinds. Here errorCode holds the tag the request was sent with.
     */
    protected void handleResult(android.os.Message msg) {
	final HttpManager.HttpRequest result = ((HttpManager.HttpRequest) msg.obj);
	int errorcode = result.errorCode;

	if(errorcode == MSG_LOAD_COMMENTS){
		XmlHandlerSet.IndexedResult res = XmlParser.parseIndexed((String)result.result);
		// An unparsable reply only hides the spinner. Paging state is left as it was, so the next
		// load asks for the same offset.
		if(res == null)
		{
			loadingIndicator.setVisibility(View.GONE);
			return;
		}

		ArrayList comments = res.getItems();
		// A null adapter marks a fresh load (the first page, or the first page after a reset), so
		// this page becomes the adapter's backing list; later pages are appended to it.
		if (adapter == null) {
		adapter = new CommentAdapter(hostActivity, comments);
		listView.setAdapter(adapter);
		if (comments!=null && comments.size()!=0) {
			final Comment comment = (Comment)comments.get(0);
			if (!comment.liked && comment.deleted && comment.title.equals("comment")) {
			}else if (appDetail.status == 0 || (comment.deleted && comment.title.equals("comment")) || (comment.deleted && comment.liked && comment.title.equals("comment"))) {
			}
		}
		else if (appDetail.status != 0) {
		}
	} else {
		if(comments != null) {
		int len = comments.size();
		// here we add the real comments
		for (int i = 0; i < len; ) {
			adapter.add(comments.get(i++));
		}
		adapter.notifyDataSetChanged();
		}
	}
	// Example: two full pages give 20, so the third request asks from offset 20.
	if(comments != null)
		commentCount += comments.size();
	
	// A short page ends paging. For example, 10 and then 4 comments leave commentCount at 14 and
	// hide the loading footer. An empty or missing list also counts as the end.
	if(comments == null || comments.size() == 0 || comments.size() < PAGE_SIZE) {
		endReached = true;
		adapter.hideFooter();
	}
	
	loadingIndicator.setVisibility(View.GONE);
	listView.setVisibility(View.VISIBLE);
    
    } else if (errorcode == MSG_REMOVE_COMMENT) {
    	// Only HTTP 200 counts as a successful removal.
    	final boolean success = (result.statusCode == 200);
    	
    	if (success) {
    		PackageUtils.showLongToastRes(hostActivity, R.string.toast_remove_comment_success);
    		if(endReached)
    			endReached = false;
    		// Clearing the adapter and the count makes the next load build a new adapter from
    		// offset 0, replacing the old rows instead of appending to them.
    		adapter = null;
    		commentCount = 0;
    		loadComments();
    	
    	}else{
    		PackageUtils.showLongToastRes(hostActivity, R.string.toast_remove_comment_failed);
    	}
    	} 
    	requestPending = true;

    }

    /**
     * There are two cases. If the full-screen indicator is still up, the first load failed, so the
     * request is kept and the retry layout replaces the spinner. Otherwise, for requestType 1, the
     * user sees a slow-network toast, the footer goes away and the refresh handler gets an empty
     * message after one second.
     */
    protected void handleLoadError(android.os.Message msg) {
	final HttpManager.HttpRequest result = ((HttpManager.HttpRequest) msg.obj);

	if (loadingIndicator.getVisibility() == View.VISIBLE) {
		pendingResult = result;
		loadingIndicator.setVisibility(View.GONE);
		retryLayout.setVisibility(View.VISIBLE);
	} else if (result.requestType == 1) {
			PackageUtils.showShortToastRes(hostActivity, R.string.low_speed);
		
			if (adapter != null)
				adapter.hideFooter();
			delayHandler.sendEmptyMessageDelayed(0, 1000);
		
		requestPending = true;
	}

    }

    /**
     * The reply comes back on loadHandler tagged MSG_LOAD_COMMENTS and is handled by the
     * MSG_LOAD_COMMENTS branch of handleResult.
     */
    final void loadComments() {
        
        if(!endReached)
    	apiCache.requestComments(appId, appDetail.packageName, commentCount, PAGE_SIZE, MSG_LOAD_COMMENTS, loadHandler);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.addcommentLayout:
	    // After the dialog reports success, the list is rebuilt from the first page with the same
	    // reset used after a removal.
	    new CommentDialog(hostActivity, appId)
	    .setSuccessCallback(new Runnable() {
		
		@Override
		public void run() {
			    if(endReached)
			    	endReached = false;
			    
			    adapter = null;
			    commentCount = 0;
			    loadComments();
			}
	    }).create().show();
	    break;
	}
    }

    /**
     * Wraps the page list and adds one extra footer row at the end while footerVisible is true;
     * hideFooter removes that row once paging ends.
     */
    public class CommentAdapter extends ArrayAdapter {

	private ArrayList<Comment> comments;
	private LayoutInflater inflater;
	private boolean footerVisible = true;

	public CommentAdapter(Context context, ArrayList<Comment> comments) {
	super(context, 0, comments);
	this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.comments = comments;
	}

	@Override
	public Object getItem(int position) {
	return getComment(position);
	}

	public void showFooter() {
	footerVisible = true;
	notifyDataSetChanged();
	}

	public void hideFooter() {
	footerVisible = false;
	notifyDataSetChanged();
	}

	public Comment getComment(int position) {
	// The footer position yields null. For example, with 10 comments and the footer shown,
	// getCount is 11 and position 10 is the footer.
	return footerVisible && position == comments.size() ? null : comments.get(position);
	}

	@Override
	public int getCount() {
	return comments == null ? 0 : comments.size() + (footerVisible ? 1 : 0);
	}

	public int getDataSize() {
	return comments == null ? 0 : comments.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	if (footerVisible && position == comments.size()) {
	    convertView = inflater.inflate(R.layout.asset_list_footer, null);
	    // A null tag keeps a recycled footer view from being reused as a comment row, because the
	    // reuse check below requires a CommentViewHolder tag.
	    convertView.setTag(null);
	} else {
	    	final Comment comment = getComment(position);

		    CommentViewHolder holder;
		    if (convertView != null && convertView.getTag() instanceof CommentViewHolder) {
		    	holder = (CommentViewHolder) convertView.getTag();
		    } else {
		    	convertView = inflater.inflate(R.layout.comment_list_item, parent, false);

		    	holder = new CommentViewHolder();
		    	holder.author = (TextView) convertView.findViewById(R.id.author);
		    	holder.time = (TextView) convertView.findViewById(R.id.time);
		    	holder.content = (TextView) convertView.findViewById(R.id.content);
		    	holder.type = (TextView) convertView.findViewById(R.id.type);
		    	holder.rating = (RatingBar) convertView.findViewById(R.id.star_container);
		    	// The original colors are kept so that a recycled row that showed a deleted
		    	// comment in the hint color can be restored.
		    	holder.defaultContentColors = holder.content.getTextColors();
		    	convertView.setTag(holder);
		    }
		    
		    
		    String author = comment.deleted ? hostActivity.getString(R.string.my_author) :
		    StringUtil.isEmpty(comment.nickname) ? 
		    hostActivity.getString(R.string.anonymous) : comment.nickname;
		    
		    // For a comment entry, the content field feeds the author line as HTML, falling back
		    // to the unknown-device text, and avatarUrl holds the body, which is URL-decoded. When
		    // liked is set, the body is replaced by the deleted label with its icon.
		    if (StringUtil.isEqual(comment.title, "comment")) {
		    	holder.author.setText(Html.fromHtml(StringUtil.isEmpty(comment.content) ? hostActivity.getString(R.string.unknow_device): comment.content));
			    if (comment.liked) {
			    	holder.content.setTextColor(getResources().getColor(R.color.hint_foreground_light));
			    	holder.content.setText(hostActivity.getString(R.string.label_comment_deleted));
			    	Drawable drawable = getResources().getDrawable(R.drawable.ic_comment_deleted);
			    	// setCompoundDrawables draws nothing without bounds, so the icon is given its
			    	// intrinsic size.
			    	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			    	holder.content.setCompoundDrawables(drawable, null, null, null);
			    }else{
			    	holder.content.setTextColor(holder.defaultContentColors);
			    	holder.content.setCompoundDrawables(null, null, null, null);
			    	holder.content.setText(decodeContent(comment.avatarUrl));
			    }
		    } else if (StringUtil.isEqual(comment.title, "error")) {
		    	holder.author.setText(Html.fromHtml(StringUtil.isEmpty(comment.content) ? hostActivity.getString(R.string.unknow_device): comment.content));
		    	holder.content.setTextColor(holder.defaultContentColors);
		    	holder.content.setCompoundDrawables(null, null, null, null);
		    	// Error entries put the text for their level in front of the decoded body,
		    	// separated by a colon.
		    	holder.content.setText(getErrorText(comment.level)+":"+decodeContent(comment.avatarUrl));
		    }
		    
		    holder.time.setText(DateUtils.formatDate(comment.createTime, "yyyy-MM-dd HH:mm"));
		    holder.type.setText(comment.content);
		    // The raw score goes through AppUtils.normalizeScore before it reaches the rating bar.
		    holder.rating.setRating(AppUtils.normalizeScore((float) comment.score));
	    
	}
	
	return convertView;
	}
    }
	   
    /**
     * Caches a row's child views on its tag so recycled rows skip the lookups.
     */
    static class CommentViewHolder {
	TextView author;
	TextView time;
	TextView content;
	TextView type;
	RatingBar rating;
	ColorStateList defaultContentColors;
    }
    
    /**
     * A null input becomes an empty string. Otherwise standard URL decoding runs, so "a%20b+c"
     * becomes "a b c". If decoding throws, for example on a broken escape such as "%zz",
     * StringUtil.fallbackDecode gets the raw text instead.
     */
    private String decodeContent(String content) {
    	String string;
    	try {
    	    string = content == null ? "" : URLDecoder.decode(content);
    	} catch (Exception e) {
    	    string = StringUtil.fallbackDecode(content);
    	}
    	return string;
    }
    
    /**
     * Levels 0 to 4 map in order to the first five error strings, so level 2 gives error_type_3.
     * Any other value, including a negative one, gives error_type_6.
     */
    private String getErrorText(int level) {
		String levelStr = "";
		switch(level){
			case 0:
				levelStr = hostActivity.getString(R.string.error_type_1);
				break;
			case 1:
				levelStr = hostActivity.getString(R.string.error_type_2);
				break;
			case 2:
				levelStr = hostActivity.getString(R.string.error_type_3);
				break;
			case 3:
				levelStr = hostActivity.getString(R.string.error_type_4);
				break;
			case 4:
				levelStr = hostActivity.getString(R.string.error_type_5);
				break;
			default:
				levelStr = hostActivity.getString(R.string.error_type_6);
				break;
		}
		return levelStr;
	}
}
