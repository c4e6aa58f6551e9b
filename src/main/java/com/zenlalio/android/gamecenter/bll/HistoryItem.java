/*
 * Holds a timestamp with text, compares equal when both match, round-trips through JSON, and sorts
 * newest first because compareTo returns the other item's date minus this one's.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.Context;

import org.json.JSONObject;

public class HistoryItem implements Comparable {
	@SuppressWarnings("unused")
	private static final String TAG = HistoryItem.class.getSimpleName();

	public long date;
	public String text;
	
	@Override
	@SuppressWarnings("unchecked")
	public int compareTo(Object o) {
		return compareDate((HistoryItem)o);
	}

	public HistoryItem() {
	}
	
	public HistoryItem(long date, String text) {
		this.date = date;
		this.text = text;
	}

	/**
	 * Casting date to int keeps its low 32 bits; equal items still hash alike since both fields
	 * feed the hash.
	 */
	@Override
    public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + (int) date;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
    }

	@Override
    public boolean equals(Object obj) {
	    if (this == obj) 
	    	return true;
	    if (obj == null)
	    	return false;
	    if (getClass() != obj.getClass()) 
	    	return false;
	    HistoryItem other = (HistoryItem) obj;
	    if (date != other.date)
	    	return false;
	    if (text == null) {
	    	if (other.text != null)
	    	return false;
	    } else if (!text.equals(other.text))
	    	return false;
	    return true;
    }
	
	@Override
	public String toString() {
		return "HistoryBean [date=" + date + ", text=" + text + "]";
	}

	/**
	 * Android's JSONObject drops a key put with a null value, so null text is omitted, and
	 * fromJson then reads it back as an empty string.
	 */
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("date", date);
			json.put("text", text);
		} catch (Exception e) {
		}
		return String.valueOf(json);
	}

	/**
	 * Invalid JSON yields an item with date 0 and null text.
	 */
	public static HistoryItem fromJson(Context context, String jsonString) {
		HistoryItem bean = new HistoryItem();
		try {
			JSONObject json = new JSONObject(jsonString);
			bean.text = json.optString("text");
			bean.date = json.optLong("date");
		} catch (Exception e) {
		}
		return bean;
	}
	
	/**
	 * Clamps the difference to int range: other 6,000,000,000 and this 0 give Integer.MAX_VALUE,
	 * while other 300 and this 100 give 200, placing this item after the later one.
	 */
	public int compareDate(HistoryItem i2) {
		long lhs = i2.date;
		long rhs = this.date;
		return lhs > rhs ?  (lhs - rhs > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)(lhs - rhs)) 
				: (lhs - rhs < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int)(lhs - rhs));
	}
}
