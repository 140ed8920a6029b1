/*
 * A test content provider whose query builds a MatrixCursor from the static columns and rows. A
 * test sets those arrays before the provider is queried. Writes do nothing and report no change.
 */
package com.elretro.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** A content provider for tests (contacts, the album) that answers every query with the set rows. */
public class RowsProvider extends ContentProvider {
	/**
	 * Static and shared by every instance and every test, so each test must set both arrays
	 * itself.
	 */
	public static String[] columns;
	public static Object[][] rows;

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The URI, projection, selection and order are ignored. Each row must have as many values
		// as columns has, or MatrixCursor rejects it with IllegalArgumentException.
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : rows)
			cursor.addRow(row);
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
