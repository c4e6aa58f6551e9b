/*
 * Holds paging state for a list request: a page index starting at 0, a page size defaulting to 20,
 * and the counts of returned and total records, each with a plain getter and setter.
 */
package com.zenlalio.android.gamecenter.c;

public class PageParams {

	/**
	 * 起始记录
	 */
	private int page=0;	
	/**
	 * 返回的记录数
	 */
	private int count;
	/**
	 * 每页数目
	 */
	private int pageSize=20;
	/**
	 * 服务器获取的记录总数
	 */
	private int total;
	
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getCount() {
		return this.count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	

}
