/*
 * Holds one parsed page of a video list; the lists and info start non-null so the parser can add
 * to them directly.
 */
package com.zendalia.data.content.raw.video;

import com.zendalia.data.content.raw.info.ListInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoListResult {

	/** 是否还有更多 */
	public boolean hasMore = false;

	/** 总计有多少项 */
	public long totalCount = 0;

	public ListInfo info = new ListInfo();

	public List<String> tags = new ArrayList<String>();

	public List<HjVideoListItem> items = new ArrayList<HjVideoListItem>();

	@Override
	public String toString() {
		// Items are appended with no separator between them.
		StringBuffer buf = new StringBuffer();
		buf.append("totalCount=" + totalCount + ";hasMore=" + hasMore);
		for (HjVideoListItem item : items) {
			buf.append(item.toString());
		}
		return new String(buf);
	}
}
