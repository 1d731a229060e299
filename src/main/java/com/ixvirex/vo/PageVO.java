/*
 * Tracks the current page and the page count so callers can tell when no more pages remain.
 */
package com.ixvirex.vo;

/**
 * 分页信息
 */
public class PageVO {
	private int page = 1;// 当前页，从1开始
	private int pagecount = 0;// 总页数

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	/** 当前页已是最后一页 */
	public boolean isLastPage() {
		// While pagecount is still 0, page 1 already counts as the last page; for example, page 3
		// of 3 is the last page and page 2 of 3 is not.
		return page >= pagecount;
	}
}
