/*
 * Reads the raw city resource once in the constructor into a flat list of rows, each with its
 * level, code, name and parent code. All the queries are linear scans of that list, filtered by
 * level and, for getAreas, by parent code. A parent code is taken from the most recent row one
 * level up, so the file's order defines the tree.
 */
package com.elretro.share.db;

import android.content.Context;

import com.elretro.share.R;
import com.elretro.share.entity.Area;
import com.elretro.share.entity.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据，读自 res/raw/city：每行 "编号 名称"，不缩进是省，缩进一个 tab 是市，两个 tab 是区县
 */
public class CityDB {

	private static final int PROVINCE = 0, CITY = 1, DISTRICT = 2;

	private static class Row {
		int level;
		String code, name, parentCode;
	}

	private List<Row> rows = new ArrayList<Row>();

	public CityDB(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.city), "UTF-8"));
			// parents[i] holds the code of the latest row at level i; a row at level n takes
			// parents[n - 1] as its parent.
			String[] parents = new String[3];
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				int level = 0;
				// The level is the number of leading tabs, so 0, 1 or 2.
				while (line.charAt(level) == '\t') {
					level++;
				}
				// The split happens only at the first space, so names may contain spaces. For
				// example, "\t\tC1 Some Name" gives level 2, code "C1" and name "Some Name".
				String[] codeName = line.trim().split(" ", 2);
				Row row = new Row();
				row.level = level;
				row.code = codeName[0];
				row.name = codeName[1];
				row.parentCode = level == 0 ? null : parents[level - 1];
				parents[level] = row.code;
				rows.add(row);
			}
			reader.close();
		} catch (IOException e) {
			// A read error is rethrown unchecked, so the constructor declares no exception.
			throw new RuntimeException(e);
		}
	}

	/** 所有的市 */
	public List<City> getAllCity() {
		List<City> citys = new ArrayList<City>();
		for (Row row : rows) {
			if (row.level == CITY) {
				City city = new City();
				city.setId(row.code);
				city.setCity(row.name);
				citys.add(city);
			}
		}
		return citys;
	}

	/** 市名对应的编号，没有这个市时为 null */
	public String getCode(String cityName) {
		for (Row row : rows) {
			// The first city with that exact name wins, and only city-level rows are searched.
			if (row.level == CITY && row.name.equals(cityName)) {
				return row.code;
			}
		}
		return null;
	}

	public List<Area> getProvince() {
		return getAreas(PROVINCE, null);
	}

	public List<Area> getCity(String provinceCode) {
		return getAreas(CITY, provinceCode);
	}

	public List<Area> getDistrict(String cityCode) {
		return getAreas(DISTRICT, cityCode);
	}

	private List<Area> getAreas(int level, String parentCode) {
		List<Area> areas = new ArrayList<Area>();
		for (Row row : rows) {
			// A null parentCode matches every row at that level, which is how getProvince lists
			// all provinces.
			if (row.level == level
					&& (parentCode == null || parentCode.equals(row.parentCode))) {
				Area area = new Area();
				area.setCode(row.code);
				area.setName(row.name);
				areas.add(area);
			}
		}
		return areas;
	}
}
