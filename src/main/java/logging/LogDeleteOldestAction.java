/*
 * Runs on the connection passed in; LogSink.pruneLogs asks for the rows over MAX_ENTRIES, e.g.
 * 10,250 stored rows give a count of 250.
 */
package logging;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * LogDaoImpl.deleteOldest: deletes the count entries with the lowest ids and returns the number
 * of rows deleted.
 */
public final class LogDeleteOldestAction implements Function1 {
    public final int count;

    public LogDeleteOldestAction(int count) {
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection _connection = (SQLiteConnection) obj;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        // The subquery picks the count lowest ids; a count of zero deletes nothing, and a count
        // above the row total deletes every row.
        SQLiteStatement _stmt = _connection.prepare("DELETE FROM log_entries WHERE id IN (SELECT id FROM log_entries ORDER BY id ASC LIMIT ?)");
        try {
            _stmt.bindLong(1, this.count);
            _stmt.step();
            // This is read before the statement closes, on the same connection, so it counts this
            // delete's rows.
            return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(_connection));
        } finally {
            _stmt.close();
        }
    }
}
