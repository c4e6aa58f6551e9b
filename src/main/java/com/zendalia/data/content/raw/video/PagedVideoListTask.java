/*
 * Fetches one page of videos and reports it to a PagedListCallback. createRequest builds the
 * filter request from the constructor values, and createParser supplies the parser that
 * handleResponse and onErrorReceived reach through the inherited parser field. Each outcome goes
 * to exactly one listener call: onEmpty, onSuccess or onError. With no listener set, every
 * response is dropped without being parsed.
 */
package com.zendalia.data.content.raw.video;

import android.content.Context;

import com.zendalia.data.common.ErrorCodes;
import com.zendalia.data.content.raw.BaseDataTask;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.ErrorResult;
import com.zendalia.data.content.raw.callback.PagedListCallback;
import com.zendalia.data.net.BaseRequest;

import org.apache.http.HttpResponse;

/**
 * Same callback handling as VideoListTask2, but sent through VideoFilterRequest with channel, extra
 * and sort parameters; autoLoad goes only to the parser.
 */
public class PagedVideoListTask extends BaseDataTask<VideoListResult> {

	private Context context = null;
	private String keyword = "";
	private String extra = "";
	private int pageSize = 10;
	private int pageNo = 1;
	private int channelId = 1;
	private int sortType = 0;
	private String sourceId = null;
	private boolean autoLoad = true;
	private PagedListCallback<HjVideoListItem> listener = null;

	public PagedVideoListTask(Context context, int channelId, String keyword,
			String extra, String sourceId, int pageSize, int pageNo,
			int sortType, boolean autoLoad) {
		super();
		// Only the application context is kept, so the task doesn't hold on to an Activity.
		this.context = context.getApplicationContext();
		this.channelId = channelId;
		this.keyword = keyword;
		this.sourceId = sourceId;
		this.extra = extra;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.sortType = sortType;
		this.autoLoad = autoLoad;
	}

	@Override
	protected BaseRequest createRequest() {
		// Arguments are passed by position, with channelId first and sortType last.
		return new VideoFilterRequest(channelId, context, keyword, extra,
				sourceId, pageSize, pageNo, sortType);
	}

	/**
	 * Set the listener before the task runs, because responses that arrive while it is null are
	 * ignored.
	 */
	public void setListener(PagedListCallback<HjVideoListItem> listener) {
		this.listener = listener;
	}

	@Override
	public void handleResponse(HttpResponse response) {
		if (null != listener) {
			// Uses the parser that createParser returns.
			VideoListResult result = parser.parse(response); // 调用解析器
			if (null != result) {
				// An empty item list goes to onEmpty even if totalCount is above zero.
				if (result.items.size() == 0) {
					listener.onEmpty();
				} else {
					listener.onSuccess(result.totalCount, result.hasMore,
							result.tags, result.info, result.items);
				}
			} else {
				// A body that parses to null is reported with the real HTTP status and the parse
				// error code.
				listener.onError(response.getStatusLine().getStatusCode(),
						ErrorCodes.PARSE_ERROR_CODE,
						ErrorCodes.PARSE_ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void onNetworkError() {
		if (null != listener) {
			// No response exists here, so the status argument is 0.
			listener.onError(0,
					ErrorCodes.NETWORK_ERROR_CODE, ErrorCodes.NETWORK_ERROR_MESSAGE);
		}
	}

	@Override
	public void onErrorReceived(HttpResponse response) {
		if (null != listener) {
			ErrorResult error = parser.parseError(response); // 调用解析器
			// When the error body can't be parsed, the HTTP status is still passed, but with the
			// network error code and message.
			if (null != error) {
				listener.onError(
						response.getStatusLine().getStatusCode(),
						error.code, error.message);
			} else {
				// 解析错误
				listener.onError(
						response.getStatusLine().getStatusCode(),
						ErrorCodes.NETWORK_ERROR_CODE, ErrorCodes.NETWORK_ERROR_MESSAGE);
			}
		}
	}

	@Override
	protected BaseParser<VideoListResult> createParser() {
		// autoLoad tells the parser to skip package_name.
		return new VideoListParser(autoLoad);
	}
}
