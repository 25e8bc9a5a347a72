package jb;

import androidx.work.impl.model.WorkSpec;

import c5.SQLiteConnection;
import c5.SQLiteStatement;

import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.gms.internal.measurement.j4_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import q5.b0_2;
import q5.k0_2;
import q5.l_2;
import q5.q0_2;

import vf.Intrinsics;

import uf.Function1;

/**
 * Each opcode selects one action, and the timestamp is its only argument. It serves as a stored
 * preference value, a lower bound on enqueue time, or a deletion cutoff.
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
            case 0:
                ((a1.c_2) obj).e(NamedItem.b, this.timestamp);
                return null;
            case 1:
                SQLiteConnection sqlConnection = (SQLiteConnection) obj;
                Intrinsics.f(sqlConnection, "_connection");
                long minEnqueueTime = this.timestamp;
                // The bound is inclusive, so a row enqueued exactly at the timestamp is returned.
                // Only states 2, 3 and 5 match, and the newest enqueue comes first.
                SQLiteStatement statement = sqlConnection.l0("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC");
                try {
                    statement.e(1, minEnqueueTime);
                    // Each column index is resolved once by name before the loop and reused for
                    // every row. The column order of SELECT * therefore does not matter.
                    int idColumn = g5_2.q(statement, "id");
                    int stateColumn = g5_2.q(statement, "state");
                    int workerClassNameColumn = g5_2.q(statement, "worker_class_name");
                    int inputMergerClassNameColumn = g5_2.q(statement, "input_merger_class_name");
                    int inputColumn = g5_2.q(statement, "input");
                    int outputColumn = g5_2.q(statement, "output");
                    int initialDelayColumn = g5_2.q(statement, "initial_delay");
                    int intervalDurationColumn = g5_2.q(statement, "interval_duration");
                    int flexDurationColumn = g5_2.q(statement, "flex_duration");
                    int runAttemptCountColumn = g5_2.q(statement, "run_attempt_count");
                    int backoffPolicyColumn = g5_2.q(statement, "backoff_policy");
                    int backoffDelayDurationColumn = g5_2.q(statement, "backoff_delay_duration");
                    int lastEnqueueTimeColumn = g5_2.q(statement, "last_enqueue_time");
                    int minimumRetentionDurationColumn = g5_2.q(statement, "minimum_retention_duration");
                    int scheduleRequestedAtColumn = g5_2.q(statement, "schedule_requested_at");
                    int runInForegroundColumn = g5_2.q(statement, "run_in_foreground");
                    int outOfQuotaPolicyColumn = g5_2.q(statement, "out_of_quota_policy");
                    int periodCountColumn = g5_2.q(statement, "period_count");
                    int generationColumn = g5_2.q(statement, "generation");
                    int nextScheduleTimeOverrideColumn = g5_2.q(statement, "next_schedule_time_override");
                    int nextScheduleTimeOverrideGenerationColumn = g5_2.q(statement, "next_schedule_time_override_generation");
                    int stopReasonColumn = g5_2.q(statement, "stop_reason");
                    int traceTagColumn = g5_2.q(statement, "trace_tag");
                    int backoffOnSystemInterruptionsColumn = g5_2.q(statement, "backoff_on_system_interruptions");
                    int requiredNetworkTypeColumn = g5_2.q(statement, "required_network_type");
                    int requiredNetworkRequestColumn = g5_2.q(statement, "required_network_request");
                    int requiresChargingColumn = g5_2.q(statement, "requires_charging");
                    int requiresDeviceIdleColumn = g5_2.q(statement, "requires_device_idle");
                    int requiresBatteryNotLowColumn = g5_2.q(statement, "requires_battery_not_low");
                    int requiresStorageNotLowColumn = g5_2.q(statement, "requires_storage_not_low");
                    int triggerContentUpdateDelayColumn = g5_2.q(statement, "trigger_content_update_delay");
                    int triggerMaxContentDelayColumn = g5_2.q(statement, "trigger_max_content_delay");
                    int contentUriTriggersColumn = g5_2.q(statement, "content_uri_triggers");
                    // With no matching rows, the result is an empty list, never null.
                    ArrayList arrayList = new ArrayList();
                    while (statement.i0()) {
                        String id = statement.T(idColumn);
                        q0_2 state = android.support.v4.media.session.a_2.E((int) statement.getLong(stateColumn));
                        String workerClassName = statement.T(workerClassNameColumn);
                        String inputMergerClassName = statement.T(inputMergerClassNameColumn);
                        byte[] blob = statement.getBlob(inputColumn);
                        q5.m_2.Companion.getClass();
                        q5.m_2 input = l_2.a(blob);
                        q5.m_2 output = l_2.a(statement.getBlob(outputColumn));
                        long initialDelay = statement.getLong(initialDelayColumn);
                        long intervalDuration = statement.getLong(intervalDurationColumn);
                        long flexDuration = statement.getLong(flexDurationColumn);
                        // A narrowing cast keeps only the low 32 bits, so a stored 4294967297
                        // reads as 1. The same holds for every (int) read below.
                        int runAttemptCount = (int) statement.getLong(runAttemptCountColumn);
                        q5.a_2 backoffPolicy = android.support.v4.media.session.a_2.B((int) statement.getLong(backoffPolicyColumn));
                        long backoffDelayDuration = statement.getLong(backoffDelayDurationColumn);
                        long lastEnqueueTime = statement.getLong(lastEnqueueTimeColumn);
                        long minimumRetentionDuration = statement.getLong(minimumRetentionDurationColumn);
                        long scheduleRequestedAt = statement.getLong(scheduleRequestedAtColumn);
                        // Flag columns read any nonzero value as true; a stored 2 is true.
                        boolean runInForeground = ((int) statement.getLong(runInForegroundColumn)) != 0;
                        k0_2 outOfQuotaPolicy = android.support.v4.media.session.a_2.D((int) statement.getLong(outOfQuotaPolicyColumn));
                        int periodCount = (int) statement.getLong(periodCountColumn);
                        int generation = (int) statement.getLong(generationColumn);
                        long nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideColumn);
                        int nextScheduleTimeOverrideGeneration = (int) statement.getLong(nextScheduleTimeOverrideGenerationColumn);
                        int stopReason = (int) statement.getLong(stopReasonColumn);
                        String traceTag;
                        // trace_tag and backoff_on_system_interruptions are the only columns
                        // checked for NULL. For these two, a NULL stays null instead of being read
                        // as a value.
                        if (statement.isNull(traceTagColumn)) {
                            traceTag = null;
                        } else {
                            traceTag = statement.T(traceTagColumn);
                        }
                        Integer number = statement.isNull(backoffOnSystemInterruptionsColumn) ? null : Integer.valueOf((int) statement.getLong(backoffOnSystemInterruptionsColumn));
                        b0_2 requiredNetworkType = android.support.v4.media.session.a_2.C((int) statement.getLong(requiredNetworkTypeColumn));
                        z5.j_2 requiredNetworkRequest = android.support.v4.media.session.a_2.V(statement.getBlob(requiredNetworkRequestColumn));
                        boolean requiresCharging = ((int) statement.getLong(requiresChargingColumn)) != 0;
                        boolean requiresDeviceIdle = ((int) statement.getLong(requiresDeviceIdleColumn)) != 0;
                        boolean requiresBatteryNotLow = ((int) statement.getLong(requiresBatteryNotLowColumn)) != 0;
                        boolean requiresStorageNotLow = ((int) statement.getLong(requiresStorageNotLowColumn)) != 0;
                        long triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayColumn);
                        long triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayColumn);
                        LinkedHashSet contentUriTriggers = android.support.v4.media.session.a_2.d(statement.getBlob(contentUriTriggersColumn));
                        Boolean backoffOnSystemInterruptions;
                        // The result is three-valued: NULL gives null, 0 gives false, and any
                        // other number gives true.
                        if (number == null) {
                            backoffOnSystemInterruptions = null;
                        } else {
                            backoffOnSystemInterruptions = Boolean.valueOf(number.intValue() != 0);
                        }
                        arrayList.add(new WorkSpec(id, state, workerClassName, inputMergerClassName, input, output, initialDelay, intervalDuration, flexDuration, new q5.h(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers), runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, minimumRetentionDuration, scheduleRequestedAt, runInForeground, outOfQuotaPolicy, periodCount, generation, nextScheduleTimeOverride, nextScheduleTimeOverrideGeneration, stopReason, traceTag, backoffOnSystemInterruptions));
                    }
                    return arrayList;
                } finally {
                    // The statement is closed on every path. If a column decoder throws partway
                    // through, the rows read so far are not returned.
                    statement.close();
                }
            default:
                SQLiteConnection sqlConnection2 = (SQLiteConnection) obj;
                Intrinsics.f(sqlConnection2, "_connection");
                long cutoff = this.timestamp;
                // Only strictly older entries are deleted; an entry stamped exactly at the cutoff
                // is kept.
                SQLiteStatement statement2 = sqlConnection2.l0("DELETE FROM log_entries WHERE timestamp < ?");
                try {
                    statement2.e(1, cutoff);
                    statement2.i0();
                    // The result is read on the same connection right after the delete, before the
                    // statement is closed.
                    return Integer.valueOf(j4_2.v(sqlConnection2));
                } finally {
                    statement2.close();
                }
        }
    }
}
