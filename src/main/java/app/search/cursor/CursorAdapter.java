package app.search.cursor;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

/**
 * Owner of a {@link CursorFilter}: holds the current suggestions cursor, the search view whose
 * visibility gates the query, and the searchable whose suggestions provider is queried.
 */
public class CursorAdapter implements CursorFilter.CursorFilterOwner {
  public final Context context;
  /** Queries run only while this view and its window are visible. */
  public final View searchView;
  /** Describes the suggestions provider; null means there is nothing to query. */
  public final SearchableInfo searchable;
  /** The cursor currently shown; null until the first query delivers one. */
  public Cursor cursor;

  public CursorAdapter(Context context, View searchView, SearchableInfo searchable) {
    this.context = context;
    this.searchView = searchView;
    this.searchable = searchable;
  }

  /**
   * Queries the searchable's suggestions provider for {@code query}, asking for at most
   * {@code limit} rows (no limit when it is 0 or less). Returns null when there is no searchable
   * or it names no suggestions authority.
   */
  public Cursor querySuggestions(SearchableInfo searchable, String query, int limit) {
    if (searchable == null) {
      return null;
    }
    String authority = searchable.getSuggestAuthority();
    if (authority == null) {
      return null;
    }
    Uri.Builder uriBuilder = new Uri.Builder()
        .scheme(ContentResolver.SCHEME_CONTENT)
        .authority(authority)
        .query("")
        .fragment("");
    String suggestPath = searchable.getSuggestPath();
    if (suggestPath != null) {
      uriBuilder.appendEncodedPath(suggestPath);
    }
    uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
    // With a selection the query goes in as its argument, otherwise as the last path segment.
    String selection = searchable.getSuggestSelection();
    String[] selectionArgs = null;
    if (selection != null) {
      selectionArgs = new String[] {query};
    } else {
      uriBuilder.appendPath(query);
    }
    if (limit > 0) {
      uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
    }
    return context.getContentResolver().query(uriBuilder.build(), null, selection, selectionArgs, null);
  }

  /**
   * The text a chosen suggestion puts into the query field: its query column, else (when the
   * searchable asks for it) its intent data or its first text line. Null when none applies.
   */
  public CharSequence convertToString(Cursor cursor) {
    if (cursor == null) {
      return null;
    }
    String query = getColumnString(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
    if (query != null) {
      return query;
    }
    if (searchable != null && searchable.shouldRewriteQueryFromData()) {
      String data = getColumnString(cursor, SearchManager.SUGGEST_COLUMN_INTENT_DATA);
      if (data != null) {
        return data;
      }
    }
    if (searchable != null && searchable.shouldRewriteQueryFromText()) {
      String text = getColumnString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
      if (text != null) {
        return text;
      }
    }
    return null;
  }

  /** Replaces the current cursor with {@code newCursor} and closes the old one. */
  public void changeCursor(Cursor newCursor) {
    if (newCursor == cursor) {
      return;
    }
    Cursor oldCursor = cursor;
    cursor = newCursor;
    if (oldCursor != null) {
      oldCursor.close();
    }
  }

  private static String getColumnString(Cursor cursor, String columnName) {
    int index = cursor.getColumnIndex(columnName);
    if (index == -1) {
      return null;
    }
    try {
      return cursor.getString(index);
    } catch (Exception e) {
      return null;
    }
  }
}
