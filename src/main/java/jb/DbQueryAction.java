package jb;

import androidx.work.impl.model.WorkSpec;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.util.SQLiteConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;


import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

/**
 * Runs the log DAO's delete (opcode 2): the timestamp is the cutoff, and older log entries are
 * deleted.
 */
public final class DbQueryAction implements Function1 {
    public final int opcode;
    public final long timestamp;

    public DbQueryAction(int opcode, long timestamp) {
        this.opcode = opcode;
        this.timestamp = timestamp;
    }

    @Override // uf.Function1
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            default:
                SQLiteConnection sqlConnection2 = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(sqlConnection2, "_connection");
                long cutoff = this.timestamp;
                // Only strictly older entries are deleted; an entry stamped exactly at the cutoff
                // is kept.
                SQLiteStatement statement2 = sqlConnection2.prepare("DELETE FROM log_entries WHERE timestamp < ?");
                try {
                    statement2.bindLong(1, cutoff);
                    statement2.step();
                    // The result is read on the same connection right after the delete, before the
                    // statement is closed.
                    return Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(sqlConnection2));
                } finally {
                    statement2.close();
                }
        }
    }
}
