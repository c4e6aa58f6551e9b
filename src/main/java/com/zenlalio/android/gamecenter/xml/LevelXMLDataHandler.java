/*
 * Turns level tags into CategoryInfo items in a QueryResult, in one of two modes chosen at
 * construction. Flat mode makes one item per level tag from its attributes and adds it when the
 * tag closes. Nested mode treats the first level tag of each group as a parent and the level tags
 * inside it as children of that parent. The parent is added only when its own closing tag is
 * recognised through the first and pending flags.
 */
package com.zenlalio.android.gamecenter.xml;

import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LevelXMLDataHandler extends BaseXmlHandler {
	protected CategoryInfo currentLevel;
	private boolean nested;
	/**
	 * True when the next level tag to open starts a new parent; it is reset after each parent is
	 * added.
	 */
	private boolean first = true;
	/**
	 * Set when a parent level tag opens or a level tag closes. If a close arrives while it is still
	 * set, with no new open since, the parent's own close has been reached.
	 */
	private boolean pending;
	
	public LevelXMLDataHandler(boolean nested) {
		this.nested = nested;
	}
	
	@Override
	protected XmlResult createData() {
		return new XmlHandlerSet.QueryResult();
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(isInBody() == false || result == null) {
			return;
		}
		
		if(tag.equals("level")) {
			if(nested) {
				// Example: the parent opens (pending true), a child opens (pending false), the
				// child closes (pending was false, so nothing is added and pending becomes true),
				// then the parent closes (pending is true, so the parent is added and first is
				// reset).
				if(pending) {
					((XmlHandlerSet.QueryResult)result).addItem(currentLevel);
					first = true;
				}
				pending = true;
			} else {
				((XmlHandlerSet.QueryResult)result).addItem(currentLevel);
			}
		} else if(tag.equals("briefdescription")) {
			// In nested mode currentLevel only ever holds the parent, so a child's
			// briefdescription lands on its parent.
			currentLevel.detailUrl = readText();
		}
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		if(tag.equals("level")) {
			if(nested) {
				pending = false;
				if(first) {
					// 父级分类
					currentLevel = new CategoryInfo();
					currentLevel.categoryId = NumberUtils.parseInt(attributes.getValue("id"));
					currentLevel.description = attributes.getValue("shortdescription");
					currentLevel.name = attributes.getValue("name");
					currentLevel.iconUrl = attributes.getValue("icon");
					first = false;
					pending = true;
				} else {
					// 子分类
					CategoryInfo child = new CategoryInfo();
					child.categoryId = NumberUtils.parseInt(attributes.getValue("id"));
					child.name = attributes.getValue("name");
					child.iconUrl = attributes.getValue("icon");
					child.parentId = NumberUtils.parseInt(attributes.getValue("categorytype"));
					currentLevel.addChild(child);
				}
			} else {
				// 普通列表
				currentLevel = new CategoryInfo();
				currentLevel.categoryId = NumberUtils.parseInt(attributes.getValue("id"));
				currentLevel.appCount = NumberUtils.parseInt(attributes.getValue("gamenumber"));
				currentLevel.browseCount = NumberUtils.parseInt(attributes.getValue("browsernumber"));
				currentLevel.date = attributes.getValue("pubdate");
				currentLevel.name = attributes.getValue("name");
				currentLevel.iconUrl = attributes.getValue("icon");
				currentLevel.extra = attributes.getValue("type");
			}
		}
	}
}
