/*
 * Orders cities by their sortLetters string, with "#" placed after every other value.
 */
package com.elretro.share.utils;

import com.elretro.share.entity.City;

import java.util.Comparator;

/**
 * 按城市的首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<City> {

	@Override
	public int compare(City o1, City o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		if (other1 || other2) {
			// "#" against "A" gives 1 - 0 = 1, so "#" sorts later. Two "#" values give 0. A null
			// sortLetters throws NullPointerException.
			return (other1 ? 1 : 0) - (other2 ? 1 : 0);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
