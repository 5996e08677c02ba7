/*
 * Runs the cursor mappers against in-memory data, with rows() building a one-column MatrixCursor
 * that has one row per value. The tests cover joining blobs, reading the first long row by row,
 * checking for a next row, and AdLoadCallback, which queries an in-memory database and groups
 * dropped events by log source into ClientMetrics.
 */
package app.language

import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import app.ads.AdLoadCallback
import com.google.android.datatransport.runtime.firebase.transport.*
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CursorMappersTest {
    private fun rows(vararg values: Any) = MatrixCursor(arrayOf("c")).apply { values.forEach { addRow(arrayOf(it)) } }

    @Test
    fun blobConcatenatorJoinsTheBlobsOfTheRemainingRows() {
        // The two blobs are joined in row order, and a cursor with no rows gives an empty array.
        assertEquals(listOf(listOf<Byte>(1, 2, 3, 4, 5), listOf()), listOf(rows(byteArrayOf(1, 2, 3), byteArrayOf(4, 5)), rows()).map { (BlobConcatenator.FIRST_BLOB.apply(it) as ByteArray).toList() })
    }

    @Test
    fun firstLongAndNextRowMappers() {
        val ids = rows(7L, 8L)
        // Each apply moves to the next row, so three calls on two rows give 7, 8 and then null.
        assertEquals(listOf(7L, 8L, null), List(3) { FirstLongCursorMapper.FIRST_LONG.apply(ids) })
        // ZERO reports whether a row is present: true for a cursor with one row, false for an
        // empty one.
        assertEquals(listOf(true, false), listOf(rows(1), rows()).map { DownloadedLanguageSync.ZERO.apply(it) })
    }

    @Test
    fun adLoadCallbackGroupsTheDroppedEventsByLogSource() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)")
        // Reasons 1 and 2 map to MESSAGE_TOO_OLD and CACHE_FULL. Reason 99 matches no constant and
        // becomes REASON_UNKNOWN, still grouped under a after the earlier a row.
        db.execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)", arrayOf("a", 1, 3, "a", 99, 4, "b", 2, 5))
        val metrics = AdLoadCallback("SELECT * FROM log_event_dropped", null, HashMap<String, List<LogEventDropped>>(), ClientMetrics.newBuilder()).apply(db) as ClientMetrics
        assertEquals(mapOf("a" to listOf(Reason.MESSAGE_TOO_OLD to 3L, Reason.REASON_UNKNOWN to 4L), "b" to listOf(Reason.CACHE_FULL to 5L)),
            metrics.logSourceMetricsList.associate { it.logSource to it.logEventDroppedList.map { e -> e.reason to e.eventsDroppedCount } })
    }
}
