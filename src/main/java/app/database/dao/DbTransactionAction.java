/*
 * Packs many small callbacks into a single Function1. The constructor fixes an opcode plus a
 * target and a payload, and invoke casts those two fields and its own argument to the types the
 * chosen case needs. Most cases take a SQLite connection and write through it, either by giving an
 * entity to a DAO's insert adapter, by delegating to a static helper of an MQTT DAO, or by
 * preparing and stepping an UPDATE or INSERT statement directly. Other cases adjust navigation
 * options, map a back-stack entry through a navigator, remove a pending callback or signal a
 * channel. Any opcode not matched by cases 0 to 18 runs the log-entry batch insert.
 */
package app.database.dao;

import app.core.e0_2;

import androidx.room.w0_2;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkTag;

import c5.SQLiteConnection;
import c5.SQLiteStatement;

import com.google.android.gms.internal.measurement.j4_2;
import com.pelmenix.common.data.local.database.entity.AdvertisingEntity;

import ef.Unit;

import info.mqtt.android.service.room.MqMessageDao_Impl;
import info.mqtt.android.service.room.PingDao_Impl;
import info.mqtt.android.service.room.entity.MqMessageEntity;
import info.mqtt.android.service.room.entity.PingEntity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import k4.NavController;
import k4.NavDestination;
import k4.NavGraph;
import k4.g0_2;
import k4.i0_2;
import k4.s0_2;
import k4.z_2;

import n4.l_2;

import ni.d1_2;
import ni.v_2;

import pi.s_2;
import pi.t_2;

import q5.q0_2;

import app.database.dao.AdvertisingDaoImpl;

import uf.Function1;

import vf.Intrinsics;

import y5.d0_2;
import y5.q_2;

import logging.LogDaoImpl;

public final class DbTransactionAction implements Function1 {
    /**
     * Chooses the case that invoke runs; a value outside 0 to 18 falls through to the log insert.
     */
    public final int opcode;
    /**
     * Receiver of the action, such as a DAO, navigator or destination, cast to a different type in
     * each case.
     */
    public final Object target;
    /**
     * Second input, such as an entity, a statement argument or a channel; its meaning depends on
     * opcode.
     */
    public final Object payload;

    public DbTransactionAction(int opcode, Object target, Object payload) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The argument order differs from the other constructor: the String becomes payload and the
     * trailing int is the opcode, so ("id", dao, 6) builds the same action as (6, dao, "id").
     */
    public DbTransactionAction(String str, Object target, int opcode) {
        this.opcode = opcode;
        this.payload = str;
        this.target = target;
    }

    @Override // uf.Function1
    public final Object invoke(Object obj) {
        try {
            switch (this.opcode) {
                case 0:
                    NamedItem namedItem = (NamedItem) this.target;
                    String value = (String) this.payload;
                    a1.c_2 preferences = (a1.c_2) obj;
                    // getClass() here only forces a NullPointerException on a null namedItem
                    // before the preferences are touched.
                    namedItem.getClass();
                    preferences.e(NamedItem.d, value);
                    namedItem.h(preferences, value);
                    return null;
                case 1:
                    NavDestination navDestination = (NavDestination) this.target;
                    l_2 controllerImpl = ((NavController) this.payload).b;
                    i0_2 optionsBuilder = (i0_2) obj;
                    Intrinsics.f(optionsBuilder, "$this$navOptions");
                    g0_2 builder = optionsBuilder.a;
                    // Both f and g on the options builder are reset to 0 for every destination,
                    // before the graph check.
                    builder.f = 0;
                    builder.g = 0;
                    // A non-graph destination leaves the builder with only those two resets.
                    if (navDestination instanceof NavGraph) {
                        NavDestination.Companion.getClass();
                        Iterator it = ji.l_2.p0(navDestination, new a1.a_2(16)).iterator();
                        // Applied only when no destination of the sequence is the current destination's parent.
                        while (true) {
                            if (!it.hasNext()) {
                                z_2 graphCompanion = NavGraph.Companion;
                                NavGraph graph = controllerImpl.g();
                                graphCompanion.getClass();
                                // Reached when the sequence runs out without a match: d is taken
                                // from field D.a of the element that s0 picks from the sequence
                                // started at the controller's graph, and e becomes true.
                                optionsBuilder.d = ((NavDestination) ji.l_2.s0(ji.l_2.p0(graph, new a1.a_2(17)))).D.a;
                                optionsBuilder.e = true;
                                break;
                            }
                            NavDestination navDestination2 = (NavDestination) it.next();
                            NavDestination current = controllerImpl.f();
                            // The comparison is against current.E, or null when there is no
                            // current destination; a match stops the walk and leaves d and e
                            // untouched.
                            if (Intrinsics.a(navDestination2, current != null ? current.E : null)) {
                                break;
                            }
                        }
                        return Unit.a;
                    }
                    return Unit.a;
                case 2:
                    s0_2 navigator = (s0_2) this.target;
                    k4.h0_2 navOptions = (k4.h0_2) this.payload;
                    k4.j_2 backStackEntry = (k4.j_2) obj;
                    Intrinsics.f(backStackEntry, "backStackEntry");
                    n4.e_2 entryImpl = backStackEntry.J;
                    NavDestination navDestination3 = backStackEntry.D;
                    if (navDestination3 == null) {
                        navDestination3 = null;
                    }
                    // Without a destination the entry maps to null.
                    if (navDestination3 == null) {
                        return null;
                    }
                    // The navigator may return null, a different destination or the same one; null
                    // drops the entry.
                    NavDestination newDestination = navigator.c(navDestination3, entryImpl.a(), navOptions);
                    if (newDestination == null) {
                        return null;
                    }
                    // A different destination gets a fresh entry built through navigator.b() with
                    // arguments from entryImpl.a(); the same destination keeps the original entry
                    // object.
                    if (!newDestination.equals(navDestination3)) {
                        return navigator.b().b(newDestination, newDestination.a(entryImpl.a()));
                    }
                    return backStackEntry;
                case 3:
                    oi.d_2 handlerContext = (oi.d_2) this.target;
                    e0_2 block = (e0_2) this.payload;
                    // Cancels block only if it is still queued on handlerContext.E; a block that
                    // has already run is unaffected.
                    handlerContext.E.removeCallbacks(block);
                    return Unit.a;
                case 4:
                    AdvertisingDaoImpl advertisingDaoImpl = (AdvertisingDaoImpl) this.target;
                    AdvertisingEntity advertisingEntity = (AdvertisingEntity) this.payload;
                    SQLiteConnection sqlConnection = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection, "_connection");
                    // The insert runs on the connection passed in rather than on one obtained by
                    // the DAO.
                    advertisingDaoImpl.insertAdapter.c(sqlConnection, advertisingEntity);
                    return Unit.a;
                case 5:
                    // Cases 5 to 8 delegate to static helpers on the MQTT DAO classes, each with
                    // its own argument order: case 5 passes the string before the DAO, and case 6
                    // passes two strings.
                    return MqMessageDao_Impl.a((String) this.payload, (MqMessageDao_Impl) this.target, (SQLiteConnection) obj);
                case 6:
                    return MqMessageDao_Impl.e((String) this.payload, (String) this.target, (SQLiteConnection) obj);
                case 7:
                    return MqMessageDao_Impl.f((MqMessageDao_Impl) this.target, (MqMessageEntity[]) this.payload, (SQLiteConnection) obj);
                case 8:
                    return PingDao_Impl.g((PingDao_Impl) this.target, (PingEntity[]) this.payload, (SQLiteConnection) obj);
                case 9:
                    d1_2 job = (ni.y_2) this.target;
                    t_2 channel = (t_2) this.payload;
                    u5.c_2 element = (u5.c_2) obj;
                    // job.k(null) runs before the element is handed to channel.e, and the two
                    // calls keep that order.
                    job.k(null);
                    ((s_2) channel).e(element);
                    return Unit.a;
                case 10:
                    File file = (File) this.target;
                    t_2 watchChannel = (t_2) this.payload;
                    // Only a string equal to the file's bare name, without its directory, triggers
                    // a signal; any other name returns Unit without sending.
                    if (Intrinsics.a((String) obj, file.getName())) {
                        s_2 producer = (s_2) watchChannel;
                        // The non-suspending attempt comes first; only a pi.l_2 result sends
                        // control to the blocking branch.
                        Object sendResult = producer.F.e(Unit.a);
                        if (!(sendResult instanceof pi.l_2)) {
                            Unit unit = (Unit) sendResult;
                            pi.m_2.Companion.getClass();
                        } else {
                            // The immediate send did not go through, so it is retried in a blocking call.
                            w0_2 blockingSend = new w0_2(producer, null, 21);
                            Object blockingResult = ((pi.m_2) v_2.x(kf.j_2.C, blockingSend)).a;
                        }
                    }
                    return Unit.a;
                case 11:
                    y5.b_2 dependencyDao = (y5.b_2) this.target;
                    Dependency dependency = (Dependency) this.payload;
                    SQLiteConnection sqlConnection2 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection2, "_connection");
                    // Cases 11 to 15 and 18 share one shape: the DAO's field b inserts the payload
                    // entity on the given connection.
                    dependencyDao.b.c(sqlConnection2, dependency);
                    return Unit.a;
                case 12:
                    y5.d_2 preferenceDao = (y5.d_2) this.target;
                    Preference preference = (Preference) this.payload;
                    SQLiteConnection sqlConnection3 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection3, "_connection");
                    preferenceDao.b.c(sqlConnection3, preference);
                    return Unit.a;
                case 13:
                    y5.l_2 systemIdInfoDao = (y5.l_2) this.target;
                    SystemIdInfo systemIdInfo = (SystemIdInfo) this.payload;
                    SQLiteConnection sqlConnection4 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection4, "_connection");
                    systemIdInfoDao.b.c(sqlConnection4, systemIdInfo);
                    return Unit.a;
                case 14:
                    y5.o_2 workNameDao = (y5.o_2) this.target;
                    WorkName workName = (WorkName) this.payload;
                    SQLiteConnection sqlConnection5 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection5, "_connection");
                    workNameDao.b.c(sqlConnection5, workName);
                    return Unit.a;
                case 15:
                    q_2 workProgressDao = (q_2) this.target;
                    WorkProgress workProgress = (WorkProgress) this.payload;
                    SQLiteConnection sqlConnection6 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection6, "_connection");
                    workProgressDao.b.c(sqlConnection6, workProgress);
                    return Unit.a;
                case 16:
                    q5.m_2 data = (q5.m_2) this.target;
                    String str = (String) this.payload;
                    SQLiteConnection sqlConnection7 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection7, "_connection");
                    // The statement is closed in finally, so a failing bind or step still releases
                    // it.
                    SQLiteStatement statement = sqlConnection7.l0("UPDATE workspec SET output=? WHERE id=?");
                    try {
                        q5.m_2.Companion.getClass();
                        // Parameter 1 gets data converted by q5.l_2.c, and parameter 2 is the work
                        // id; id "abc" updates only the row with that id, and none if no such row
                        // exists.
                        statement.f(1, q5.l_2.c(data));
                        statement.C(2, str);
                        statement.i0();
                        return Unit.a;
                    } finally {
                        statement.close();
                    }
                case 17:
                    q0_2 state = (q0_2) this.target;
                    String str2 = (String) this.payload;
                    SQLiteConnection sqlConnection8 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection8, "_connection");
                    SQLiteStatement statement2 = sqlConnection8.l0("UPDATE workspec SET state=? WHERE id=?");
                    try {
                        statement2.e(1, android.support.v4.media.session.a_2.U(state));
                        statement2.C(2, str2);
                        statement2.i0();
                        // Unlike case 16, this returns an Integer from j4_2.v on the same
                        // connection, read after the step and before the statement is closed.
                        return Integer.valueOf(j4_2.v(sqlConnection8));
                    } finally {
                        statement2.close();
                    }
                case 18:
                    d0_2 workTagDao = (d0_2) this.target;
                    WorkTag workTag = (WorkTag) this.payload;
                    SQLiteConnection sqlConnection9 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection9, "_connection");
                    workTagDao.b.c(sqlConnection9, workTag);
                    return Unit.a;
                // Every opcode not listed above, including 19 and any negative value, lands here.
                default:
                    LogDaoImpl logDaoImpl = (LogDaoImpl) this.target;
                    List list = (List) this.payload;
                    SQLiteConnection sqlConnection10 = (SQLiteConnection) obj;
                    Intrinsics.f(sqlConnection10, "_connection");
                    rc.a_2 insertAdapter = logDaoImpl.insertAdapter;
                    // A null list inserts nothing and still returns Unit.
                    if (list != null) {
                        // nullif(?, 0) binds an id of 0 as NULL, so an entry whose id is 0 is
                        // stored with a NULL id value.
                        SQLiteStatement statement3 = sqlConnection10.l0("INSERT OR ABORT INTO `log_entries` (`id`,`timestamp`,`level`,`category`,`source`,`message`,`stack_trace`) VALUES (nullif(?, 0),?,?,?,?,?,?)");
                        try {
                            for (Object logEntry : list) {
                                // Null elements are skipped, and the rest reuse one statement that
                                // is reset after each step; a list [a, null, b] runs two inserts.
                                if (logEntry != null) {
                                    insertAdapter.a(statement3, logEntry);
                                    statement3.i0();
                                    statement3.reset();
                                }
                            }
                        } catch (Throwable failure) {
                            // On any failure, including an abort from a constraint violation, the
                            // statement and the failure go to d_2.i, then the failure is rethrown
                            // and later entries are not inserted.
                            com.bumptech.glide.d_2.i(statement3, failure);
                            throw failure;
                        }
                        // The success path makes the same call with null in place of a failure.
                        com.bumptech.glide.d_2.i(statement3, null);
                    }
                    return Unit.a;
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, is rethrown as is; the throw keyword only satisfies
            // Java's return rules, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no ClassCastException occurs and the original
        // throwable propagates unchanged.
        throw (T) thrown;
    }
}
