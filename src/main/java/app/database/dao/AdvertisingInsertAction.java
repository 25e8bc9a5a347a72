/*
 * Holds the DAO and one entity from construction, so a later call with a connection performs the
 * insert. Nothing guards repeat calls, so each call inserts the same entity again.
 */
package app.database.dao;

import androidx.sqlite.SQLiteConnection;

import com.pelmenix.common.data.local.database.entity.AdvertisingEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * AdvertisingDaoImpl.insertAdvertising: inserts the entity through the DAO's insert adapter on the
 * connection the runner passes in.
 */
public final class AdvertisingInsertAction implements Function1 {
    public final AdvertisingDaoImpl dao;
    public final AdvertisingEntity advertising;

    public AdvertisingInsertAction(AdvertisingDaoImpl dao, AdvertisingEntity advertising) {
        this.dao = dao;
        this.advertising = advertising;
    }

    @Override
    public final Object invoke(Object obj) {
        // A wrong argument type fails at this cast, and a null argument fails the check below,
        // both before any insert.
        SQLiteConnection _connection = (SQLiteConnection) obj;
        Intrinsics.checkNotNullParameter(_connection, "_connection");
        this.dao.__insertAdapterOfAdvertisingEntity.insert(_connection, this.advertising);
        // The insert's outcome is not passed back.
        return Unit.INSTANCE;
    }
}
