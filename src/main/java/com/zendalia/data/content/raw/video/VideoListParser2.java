/*
 * Turns a JSON video list response into a VideoListResult. parseVideoList requires total_cnt,
 * has_more and list, and reads tags, info and banner_list as optional sections, each in its own
 * try block, so a missing section keeps its defaults without discarding the rest. Items missing a
 * required field are dropped one at a time, because parseVideoItem returns null for them.
 */
package com.zendalia.data.content.raw.video;

import android.text.TextUtils;

import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.info.BannerItem;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoListParser2 extends BaseParser {

	private static HjVideoListItem parseVideoItem(JSONObject obj) {
		HjVideoListItem video = new HjVideoListItem();
		try {
			// A missing required field makes the whole item null, and parseVideoList then skips
			// it.
			video.id = obj.getString("id");
			video.title = obj.getString("title");
			video.source = obj.getString("source");
			video.typeTag = obj.getString("type_tag");
			String keyword = obj.getString("keywords");
			// Splits on a literal '|': "a|b" gives ["a","b"], and an empty string gives one empty
			// element.
			video.keywords = keyword.split("\\|");
			video.preview = obj.getString("preview");
			try {
				// v_cnt is optional, and when it is absent viewCount keeps its default.
				long viewCount = obj.getLong("v_cnt");
				video.viewCount = viewCount;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Converts seconds to milliseconds, so 1500000000 becomes 1500000000000.
			video.ctime = obj.getLong("ctime") * 1000;
		} catch (JSONException e) {
			e.printStackTrace();
			video = null;
		}
		return video;
	}

	private static ArrayList<String> parseTagList(String str) {
		ArrayList<String> tags = new ArrayList<String>();
		// Strings of two characters or fewer, such as "[]", give an empty list.
		if (str == null || str.length() <= 2) {
			return tags;
		}
		String jsonStr;
		int beginIndex = 0;
		int endIndex = 0;
		// 去掉引号、反斜杠和首尾的方括号，再按逗号拆分
		jsonStr = str.replaceAll("\"", "").replaceAll("\\\\", "");
		jsonStr = jsonStr.substring(1, jsonStr.length() - 1);

		// The last piece is added when no comma remains, which sets endIndex to -1 and ends the
		// loop.
		while (endIndex != -1) {
			endIndex = jsonStr.indexOf(",", beginIndex);
			if (endIndex != -1) {
				tags.add(jsonStr.substring(beginIndex, endIndex));
				beginIndex = endIndex + 1;
			} else {
				tags.add(jsonStr.substring(beginIndex, jsonStr.length()));
			}
		}
		return tags;
	}

	private static ArrayList<BannerItem> parseBannerList(JSONArray array)
			throws JSONException {
		ArrayList<BannerItem> bannerItems = new ArrayList<BannerItem>();
		// Every field is required, so a missing one throws out of the method and the caller leaves
		// banners unset.
		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject obj = array.getJSONObject(i);
			BannerItem item = new BannerItem();
			item.id = obj.getString("id");
			item.title = obj.getString("title");
			item.banner = obj.getString("banner");
			item.source = obj.getString("source");
			item.thumbImageList = parseTagList(obj
					.getString("thumb_image_list"));
			item.typeTag = obj.getString("type_tag");
			String[] keywords = obj.getString("keywords").split("\\|");
			item.keywords = keywords;
			item.articleType = obj.getString("article_type");
			item.packageName = obj.getString("package_name");
			item.ctime = obj.getLong("ctime");
			bannerItems.add(item);
		}

		return bannerItems;
	}

	@Override
	public Object parse(HttpResponse response) {
		VideoListResult result = parseVideoList(response);
		return result;
	}

	public VideoListResult parseVideoList(HttpResponse response) {
		VideoListResult result = null;
		String content = ResponseParser.readString(response);
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject rootObj = new JSONObject(content);
				// Without total_cnt the method returns null, and a missing has_more or list throws
				// to the outer catch, which also leaves the result null.
				if (rootObj.has("total_cnt")) {
					VideoListResult parsed = new VideoListResult();
					parsed.totalCount = rootObj.getInt("total_cnt");
					// A zero or negative count returns at once with no items and hasMore false.
					if (parsed.totalCount <= 0) {
						return parsed;
					}
					// Only the value 1 means there are more pages.
					if (rootObj.getInt("has_more") == 1) {
						parsed.hasMore = true;
					} else {
						parsed.hasMore = false;
					}

					JSONArray array = rootObj.getJSONArray("list");
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject obj = array.getJSONObject(i);
						HjVideoListItem video = parseVideoItem(obj);
						if (null != video) {
							parsed.items.add(video);
						}
					}
					try {
						JSONArray tagArray = rootObj.getJSONArray("tags");

						int size = tagArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject tagObj = tagArray.getJSONObject(i);
							String tag = tagObj.getString("tag_name");
							parsed.tags.add(tag);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// info
					try {
						// Fields set before a missing one keep their values, so info can end up
						// partly filled.
						JSONObject infoObj = rootObj.getJSONObject("info");
						parsed.info.name = infoObj.getString("name");
						parsed.info.cover = infoObj.getString("cover");
						parsed.info.desc = infoObj.getString("desc");
						parsed.info.moduleType = infoObj
								.getString("module_type");
						parsed.info.mtime = infoObj.getString("mtime");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// banner_list
					try {
						JSONArray bannerArray = rootObj
								.getJSONArray("banner_list");
						ArrayList<BannerItem> banners = parseBannerList(bannerArray);
						parsed.info.banners = banners;
					} catch (Exception e) {
						e.printStackTrace();
					}
					result = parsed;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
