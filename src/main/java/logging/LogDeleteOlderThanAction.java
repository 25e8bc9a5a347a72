/*
 * Deletes log entries whose timestamp is below the stored cutoff, on the connection passed to
 * invoke, and returns the number of changed rows. The switch has only a default branch, so the
 * stored opcode never changes what runs.
 */
package logging;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs the log DAO's delete (opcode 2): the timestamp is the cutoff, and older log entries are
 * deleted.
 */
public final class LogDeleteOlderThanAction implements Function1 {
    public final int opcode;
    /**
     * Compared with strict less-than: with a cutoff of 1000, an entry at 999 is deleted and one at
     * 1000 is kept.
     */
    public final long timestamp;

    public LogDeleteOlderThanAction(int opcode, long timestamp) {
        this.opcode = opcode;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            default:
                SQLiteConnection connection = (SQLiteConnection) obj;
                // A null connection fails here with an exception, before any statement is
                // prepared.
                Intrinsics.checkNotNullParameter(connection, "_connection");
                long cutoff = this.timestamp;
                SQLiteStatement statement = connection.prepare("DELETE FROM log_entries WHERE timestamp < ?");
                try {
                    statement.bindLong(1, cutoff);
                    statement.step();
                    // The changed-row count is read before finally closes the statement; when no
                    // entries match, it is 0.
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(connection));
                } finally {
                    statement.close();
                }
        }
    }
}
