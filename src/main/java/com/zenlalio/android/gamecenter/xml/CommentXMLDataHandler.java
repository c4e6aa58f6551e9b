/*
 * Collects comments into an IndexedResult: each comment opening tag starts a new Comment, its
 * child tags fill that Comment, and its closing tag appends it to the result. The inComment flag
 * links these steps, so child tags outside a comment are ignored. totalcount sets the result's
 * count wherever it appears.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.Comment;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommentXMLDataHandler extends BaseXmlHandler {
	private Comment comment;
	private boolean inComment = false;

	@Override
	protected XmlResult createData() {
		return new XmlHandlerSet.IndexedResult();
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		if(tag.equals("comment")) {
			// Every comment gets the fixed title "comment"; the title child tag writes to content
			// instead.
			comment = new Comment();
			comment.title = "comment";
			inComment = true;
		}
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		// Checked before inComment, so the total is recorded both inside and outside a comment.
		if(tag.equals("totalcount")) {
			((XmlHandlerSet.IndexedResult)result).setCount(NumberUtils.parseInt(readText()));
			return;
		}
		if(inComment) {
			if(tag.equals("comment")) {
				((XmlHandlerSet.IndexedResult)result).addItem(comment);
				inComment = false;
			} else if(tag.equals("totalcount")) {
				// 服务器响应中的总列表项目数
				((XmlHandlerSet.IndexedResult)result).setCount(NumberUtils.parseInt(readText()));
			} else if(tag.equals("commentid")) {
				comment.likeCount = NumberUtils.parseInt(readText());
			} else if(tag.equals("userid")) {
				comment.replyCount = NumberUtils.parseInt(readText());
			} else if(tag.equals("nickname")) {
				comment.nickname = readText();
			} else if(tag.equals("content")) {
				comment.avatarUrl = readText();
			} else if(tag.equals("title")) {
				comment.content = readText();
			} else if(tag.equals("time")) {
				String timeText = readText();
				// If the text does not match yyyy-MM-dd HH:mm:ss, or parsing yields no Date, the
				// exception is swallowed and createTime keeps its prior value.
				try {
					Date date = DateUtils.parseDate(timeText, new String[] {"yyyy-MM-dd HH:mm:ss"});
					comment.createTime = date.getTime();
				} catch (Exception e) {
					// 忽略无法解析的时间
				}
			} else if(tag.equals("score")) {
				comment.score = NumberUtils.parseFloat(readText());
			}
		}
	}
}
