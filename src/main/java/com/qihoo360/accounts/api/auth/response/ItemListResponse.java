/*
 * Error-coded reply meant to hold ListItem entries. The inherited fillFields never fills items, so
 * it stays null unless assigned directly.
 */
package com.qihoo360.accounts.api.auth.response;

import java.util.List;

public class ItemListResponse extends BaseResponse {

	public static final int NO_VALUE = -1;

	public List<ListItem> items;

	public ItemListResponse(int error_code) {
		this.errorCode = error_code;
	}
}
