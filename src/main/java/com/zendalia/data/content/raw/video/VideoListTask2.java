/*
 * Fetches a page of videos using string channel and source ids plus a timestamp, then reports it
 * to a PagedListCallback through onEmpty, onSuccess or onError, parsing with a VideoListParser2
 * from createParser.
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

public class VideoListTask2 extends BaseDataTask<VideoListResult> {

	private Context context = null;
	private String keyword = "";
	private int pageSize = 10;
	private int pageNo = 1;
	private String sourceId = "";
	private String channelId = "";
	private int sortType = 0;
	private int timeStamp = 0;
	private PagedListCallback<HjVideoListItem> listener;

	public VideoListTask2(Context context, String keyword, String sourceId,
			String channelId, int sortType, int pageSize, int pageNo,
			int timeStamp) {
		super();
		// Only the application context is kept, so the task doesn't hold on to an Activity.
		this.context = context.getApplicationContext();
		this.keyword = keyword;
		this.sourceId = sourceId;
		this.channelId = channelId;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.sortType = sortType;
		this.timeStamp = timeStamp;

	}

	@Override
	protected BaseRequest createRequest() {
		// Arguments are passed by position, with sortType first and timeStamp last.
		return new VideoFilterRequest(sortType, context, keyword, sourceId,
				channelId, pageSize, pageNo, timeStamp);
	}

	/**
	 * Without a listener, responses are ignored and never parsed.
	 */
	public void setListener(PagedListCallback<HjVideoListItem> listener) {
		this.listener = listener;
	}

	@Override
	public void handleResponse(HttpResponse response) {
		if (null != listener) {
			// Parsing goes through the parser returned by createParser.
			VideoListResult result = parser.parse(response); // 调用解析器
			if (null != result) {
				// A result with zero items goes to onEmpty, never onSuccess, even when
				// totalCount is positive.
				if (result.items.size() == 0) {
					listener.onEmpty();
				} else {
					listener.onSuccess(result.totalCount, result.hasMore,
							result.tags, result.info, result.items);
				}
			} else {
				// A null parse result reports the actual HTTP status with the parse error code.
				listener.onError(response.getStatusLine().getStatusCode(),
						ErrorCodes.PARSE_ERROR_CODE,
						ErrorCodes.PARSE_ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void onNetworkError() {
		if (null != listener) {
			// The status is passed as 0 because no response was received.
			listener.onError(0,
					ErrorCodes.NETWORK_ERROR_CODE, ErrorCodes.NETWORK_ERROR_MESSAGE);
		}
	}

	@Override
	public void onErrorReceived(HttpResponse response) {
		if (null != listener) {
			ErrorResult error = parser.parseError(response); // 调用解析器
			// An unparseable error body still reports the HTTP status, but with the network error
			// code and message.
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
		// VideoListParser2 yields null for a body without total_cnt, and handleResponse reports
		// that as a parse error.
		return new VideoListParser2();
	}
}
