/*
 * Streams search keyword entries straight into a content provider instead of building a result.
 * Each resname tag with a name attribute adds an entry, and a batch insert is sent whenever more
 * than 50 entries are pending after a resname closes. The end of the document sends whatever
 * remains.
 */
package com.zenlalio.android.gamecenter.xml;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.zenlalio.android.gamecenter.provider.MarketContract;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchAutoListXMLDataHandler extends BaseXmlHandler {
	private ContentResolver resolver;
	private KeywordEntry currentEntry;
	private ArrayList<KeywordEntry> entries;
	
	public SearchAutoListXMLDataHandler(Context context) {
		resolver = context.getContentResolver();
		entries = new ArrayList<KeywordEntry>();
	}
	
	private class KeywordEntry {
		String keyword;
		String packageName;
		String iconUrl;
	}

	@Override
	protected XmlResult createData() {
		// No result object exists, so the closing-tag logic below skips the body and null-result
		// checks.
		return null;
	}

	@Override
	protected void onStartElement(String tag, Attributes attributes) throws SAXException {
		if(tag.equals("resname")) {
			currentEntry = new KeywordEntry();
			currentEntry.keyword = attributes.getValue("name");
			currentEntry.packageName = attributes.getValue("packageName");
			currentEntry.iconUrl = attributes.getValue("iconPath");
			// Entries without a name are dropped; packageName and iconPath may still be null.
			if(currentEntry.keyword != null) {
				entries.add(currentEntry);
			}
		}
	}

	@Override
	protected void onEndElement(String tag) throws SAXException {
		if(tag.equals("resname")) {
			// The batch is sent once the 51st pending entry's tag closes.
			if(entries.size() > 50) {
				flushEntries();
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		if(entries.size() > 0) {
			flushEntries();
		}
	}
	
	private void flushEntries() {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for(KeywordEntry entry : entries) {
			ContentValues values = new ContentValues();
			values.put("keyword", entry.keyword);
			values.put("packagename", entry.packageName);
			values.put("iconurl", entry.iconUrl);
			operations.add(
					android.content.ContentProviderOperation.newInsert(MarketContract.SearchKeywords.CONTENT_URI).withValues(values).build()
					);
		}
		
		try {
			resolver.applyBatch("com.zenlalio.android.gamecenter.provider.Market", operations);
			
			// The list is cleared only after a successful batch; on failure it is kept, so those
			// entries are sent again with the next flush.
			entries.clear();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
