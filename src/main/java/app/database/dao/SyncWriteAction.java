/*
 * Carries one sync entity and its owning DAO into a database block that SyncDaoImpl passes to
 * performSuspending. It writes the entity through that DAO's adapters on the given connection and
 * always returns Unit.
 */
package app.database.dao;

import com.pelmenix.common.data.local.database.entity.SyncEntity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.sqlite.SQLiteConnection;

public final class SyncWriteAction implements Function1 {
    // 0 inserts the entity, any other value updates it
    public final int kind;
    public final SyncDaoImpl dao;
    public final SyncEntity syncEntity;

    public SyncWriteAction(SyncDaoImpl dao, SyncEntity syncEntity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.syncEntity = syncEntity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // The connection arrives as Object and is cast before use. The null check fails
                // with a named parameter before the adapter is reached.
                SQLiteConnection _connection = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                this.dao.__insertAdapterOfSyncEntity.insert(_connection, this.syncEntity);
                return Unit.INSTANCE;
            }
            default: {
                SQLiteConnection _connection = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(_connection, "_connection");
                // The update goes through the adapter's handle method, using the adapter built in
                // SyncDaoImpl's constructor.
                this.dao.__updateAdapterOfSyncEntity.handle(_connection, this.syncEntity);
                return Unit.INSTANCE;
            }
        }
    }
}
