package app.search.cursor;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

/**
 * Queries on a background thread and hands the resulting cursor to its owner. The owner must be a
 * CursorAdapter, because every method casts to that type.
 */
public class CursorFilter extends Filter {
  public CursorFilterOwner owner;
  @Override
  public CharSequence convertResultToString(Object resultValue) {
    CursorFilterOwner adapterOwner = owner;
    Cursor cursor = (Cursor) resultValue;
    return ((CursorAdapter) adapterOwner).convertToString(cursor);
  }

  @Override
  public FilterResults performFiltering(CharSequence constraint) {
    CursorAdapter adapter = (CursorAdapter) owner;
    Cursor cursor = null;
    // A null constraint is queried as an empty string, not skipped.
    String text = constraint == null ? "" : constraint.toString();
    // only query while the search view is actually shown
    if (adapter.searchView.getVisibility() == View.VISIBLE && adapter.searchView.getWindowVisibility() == View.VISIBLE) {
      try {
        cursor = adapter.querySuggestions(adapter.searchable, text, 50);
        if (cursor != null) {
          // forces the query to run on this background thread
          cursor.getCount();
        }
      } catch (RuntimeException e) {
        // A failing query is reported as zero results instead of propagating.
        cursor = null;
      }
    }
    FilterResults results = new FilterResults();
    if (cursor != null) {
      results.count = cursor.getCount();
      results.values = cursor;
    } else {
      results.count = 0;
      results.values = null;
    }
    return results;
  }
  @Override
  public void publishResults(CharSequence constraint, FilterResults results) {
    CursorFilterOwner adapter = owner;
    Cursor oldCursor = ((CursorAdapter)adapter).cursor;
    // A null result, or the cursor already held, leaves the owner untouched, so a failed or hidden
    // query keeps the previous rows.
    if (results.values != null && results.values != oldCursor) {
      ((CursorAdapter)adapter).changeCursor((Cursor)results.values);
    }
  }
  public CursorFilter(CursorFilterOwner owner) {
    this.owner = owner;
  }

  public interface CursorFilterOwner {

  }
}
