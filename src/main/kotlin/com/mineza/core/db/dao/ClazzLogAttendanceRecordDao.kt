/*
 * Declares the attendance-record reads and writes. The list writes suspend, and insertListAsync's
 * result is what the route sends back to the client.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

/**
 * The ClazzLogAttendanceRecordDao queries; ClazzLogAttendanceRecordDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzLogAttendanceRecordDao : BaseDao<ClazzLogAttendanceRecord> {

    abstract fun findByUid(uid: Long): ClazzLogAttendanceRecord?

    abstract suspend fun findByClazzLogUid(clazzLogUid: Long): List<ClazzLogAttendanceRecordWithPerson>

    /**
     * The route's insertListAsync handler writes this Array<Long> unchanged as its JSON response.
     */
    abstract suspend fun insertListAsync(entities: List<ClazzLogAttendanceRecord>): Array<Long>

    abstract suspend fun updateListAsync(entities: List<ClazzLogAttendanceRecord>)

    abstract fun updateRescheduledClazzLogUids(oldClazzLogUid: Long, newClazzLogUid: Long)

}
