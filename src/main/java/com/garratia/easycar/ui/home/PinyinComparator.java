/*
 * Orders cities by sortLetters, with "#" always last, and breaks ties between equal letters by
 * pinyin. For example, "#" against "A" returns 1, so "#" sorts after. A null sortLetters or pinyin
 * throws.
 */
package com.garratia.easycar.ui.home;

import com.garratia.easycar.model.City;

import java.util.Comparator;

/**
 * 按首字母排序城市，"#" 排在最后；首字母相同时按拼音排序。
 */
public class PinyinComparator implements Comparator<City> {

	@Override
	public int compare(City o1, City o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return o1.getPinyin().compareTo(o2.getPinyin());
		} else if ("#".equals(l1)) {
			return 1;
		} else if ("#".equals(l2)) {
			return -1;
		} else {
			return l1.compareTo(l2);
		}
	}
}
