/*
 * Tracks which page was requested and which one last loaded, so only a response for the awaited
 * page is accepted and a repeated scroll cannot load a page twice.
 */
package com.garratia.easycar.utils;

// 加载某页的控制类：通过todoPage控制只读取下一页，
// 防止用户在拖动到列表底部时重复读取该页
public class PageControl {
	private static final int PAGESIZE  = 1;
	private static final int PAGE_FIRST  = 0;
	private int currentPage;
	private int todoPage;
	private boolean hasMore;
	
	public PageControl() {
		clear();
	}
	
	public void clear() {
		this.currentPage = -1;
		this.todoPage = PAGE_FIRST;
		this.hasMore = false;
	}
	
	public int first() {
		todoPage = PAGE_FIRST;
		return todoPage;
	}
	
	public int next() {
		todoPage = currentPage + 1;
		return todoPage;
	}
	
	// 更新查询结果,设置当前页码,判断是否存在后续页
	public boolean success(int page, int size) {
		boolean result = false;
		if (todoPage == page) {
			currentPage = todoPage;
			// With a page size of 1, any non-empty result means more pages may follow.
			if (size >= PAGESIZE) {
				hasMore = true;
			} else {
				hasMore = false;
			}
			result = true;
		}
		return result;
	}
	
	// 查询失败，允许重新刷新同一页
	public boolean error(int page) {
		// currentPage is left unchanged, so the next call to next() asks for the same page again.
		boolean equal = false;
		if (todoPage == page) {
			equal = true;
		}
		return equal;
	}
	
	public boolean hasMore() {
		return hasMore;
	}
	
}
