/*
 * Checks a suggestion filter that asks its adapter's querySuggestions for rows and hands the
 * returned cursor to that adapter, closing the cursor it replaces. The adapter here records every
 * query as "text/limit" and throws once failing is set. Its view sits in a visible window, so the
 * filter's visibility check sees real state. The first test goes through filter(), whose work
 * finishes on another thread, so it pumps the main looper until the cursor changes. The second
 * test calls performFiltering and publishResults directly on the test thread.
 */
package app.search.cursor

import android.app.*
import android.database.*
import android.os.Looper
import android.view.View
import android.view.ViewRootImpl
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CursorFilterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val searchView = View(activity).also {
        activity.setContentView(it)
        (activity.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true) // as the window manager does
        // Runs pending main-thread work so the window and view are attached before any test reads
        // visibility.
        shadowOf(Looper.getMainLooper()).idle()
    }
    private val queries = mutableListOf<String>()
    private var failing = false
    private val suggestions = MatrixCursor(arrayOf("_id", SearchManager.SUGGEST_COLUMN_QUERY)).apply { addRow(arrayOf(1, "apple")) }
    private val owner = object : CursorAdapter(activity, searchView, null) {
        override fun querySuggestions(searchable: SearchableInfo?, query: String, limit: Int): Cursor {
            queries += "$query/$limit"
            check(!failing) { "provider gone" }
            return suggestions
        }
    }
    /**
     * This is the cursor on show before filtering; the tests check whether it gets replaced and
     * closed.
     */
    private val shown = MatrixCursor(arrayOf("_id")).also { owner.cursor = it }

    @Test
    fun filtersOnABackgroundThreadAndHandsTheCursorToItsOwner() {
        val filter = CursorFilter(owner)
        filter.filter("ap")
        // Runs up to 500 rounds of 10 ms looper time plus 2 ms real sleep, and stops once the
        // adapter holds the new cursor.
        for (i in 0 until 500) if (owner.cursor !== suggestions) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)).also { Thread.sleep(2) }
        assertSame(suggestions, owner.cursor)
        assertTrue(shown.isClosed)
        // A limit of 50 reaches the provider even though filter() was given only the text.
        assertEquals(listOf("ap/50"), queries)
        suggestions.moveToFirst()
        assertEquals("apple", filter.convertResultToString(suggestions))
    }

    @Test
    fun aHiddenViewOrAFailedQueryKeepsTheShownRows() {
        val filter = CursorFilter(owner)
        searchView.visibility = View.GONE
        // With the view gone, the "x" query never reaches the provider, as the single recorded
        // query below shows.
        filter.publishResults(null, filter.performFiltering("x"))
        searchView.visibility = View.VISIBLE
        failing = true
        // A null constraint is sent as empty text, giving "/50"; the thrown error leaves the shown
        // cursor in place and open.
        filter.publishResults(null, filter.performFiltering(null))
        assertEquals(listOf("/50"), queries)
        assertSame(shown, owner.cursor)
        assertFalse(shown.isClosed)
    }
}
