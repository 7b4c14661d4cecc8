/*
 * Abstracts table access with parameters shaped like Android's SQLiteDatabase calls; update and
 * delete give back an int, query gives a Cursor, and insert gives nothing.
 */
package app.core2;

import android.content.ContentValues;
import android.database.Cursor;

public interface DbAccess {
   int update(String table, ContentValues values, String whereClause, String[] whereArgs);

   int delete(String table, String whereClause, String[] whereArgs);

   Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

   void insert(String table, ContentValues values);
}
