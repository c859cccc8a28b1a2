/*
 * Counts loaded items and remembers the first and last loaded objects as batches are added at the
 * head or tail. A tail batch that is empty or shorter than PAGESIZE fixes the total, which hasMore
 * then compares with the loaded count.
 */
package com.garratia.easycar.utils;

import java.util.List;

/**
 * 加载具体列表类型的分页类,协助实现上拉加载刷新
 *  
 * ex. 该类将批量查询结果当做一个整体，忽略每次查询的具体行为，只处理返回结果，一般用于以下情况：
 * （1）通过firstObj/lastObj的比较可判断是否进行了刷新
 * （2）由新到旧排序，则可用lastObj(从何处加载）判断需查询的日期以优化查询
 */
public class PageUtils <T> {
	public static final int PAGESIZE  = 20;
	private int currentSize;
	private T firstObj;
	private T lastObj;
	private int totalSize;
	
	
	public PageUtils() {
		clear();
	}
	
	public void clear() {
		this.totalSize = -1;
		this.currentSize = 0;
		this.lastObj = null;
	}
	
	/**
	 * 添加队头批量对象
	 */
	public void addHead(List<T> objs) {
		if (objs == null) return;
		int size = objs.size();
		if (size != 0) {
			currentSize += size;
			setFirstObj(objs.get(0));
		}
	}
	
	/**
	 * 添加队尾批量对象
	 */
	public void addTail(List<T> objs) {
		if (objs == null) return;
		int size = objs.size();
		if (size == 0) {
			// An empty batch means the previous load already reached the end.
			totalSize = currentSize;
		} else {
			// Batches of 20 and then 5 give currentSize 25 and totalSize 25, so hasMore becomes
			// false.
			if (size < PAGESIZE) {
				currentSize += size;
				totalSize = currentSize;
				setLastObj(objs.get(size - 1));
			} else {
				currentSize += size;
				setLastObj(objs.get(size - 1));
			}

			// This holds only for the first tail batch after clear, since currentSize was zero
			// before it. It applies only while no head batch has set a first object.
			if (currentSize == size && getFirstObj() == null) {
				setFirstObj(objs.get(0));
			}
		}
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	
	public int getTotalSize() {
		return totalSize;
	}

	private void setFirstObj(T firstObj) {
		this.firstObj = firstObj;
	}
	
	public T getFirstObj() {
		return firstObj;
	}

	private void setLastObj(T lastObj) {
		this.lastObj = lastObj;
	}
	
	public T getLastObj() {
		return lastObj;
	}
	
	/**
	 * 判断是否有后续页数，总数不存在情况:有后续; -1
	 * 总数为0情况：没有后续; 0 
	 * 总数大于0情况 :当前已读数小于总数时,有后续;  >0
	 */
	public boolean hasMore() {
		boolean result = true;
		// A totalSize of -1 means the total is not yet known, so more items are assumed.
		if (totalSize != -1) {
			if (totalSize == 0) {
				result = false;
			} else if (totalSize > 0 && currentSize >= totalSize) {
				result = false;
			}
		}
		return result;
	}
	
}
