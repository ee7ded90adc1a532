/*
 * Declares four reads of ClazzAssignment rows and no writes: a paged list with metrics, a suspend
 * lookup by uid, a blocking single-row read, and live data by uid.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentWithMetrics

/**
 * The ClazzAssignmentDao queries; ClazzAssignmentDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzAssignmentDao {

    /**
     * sortOrder picks the ORDER BY key; permission is a bit mask tested against grants.
     */
    abstract fun getAllAssignments(clazzUid: Long, timestamp: Long, accountPersonUid: Long, sortOrder: Int, searchText: String, permission: Long): DataSource.Factory<Int, ClazzAssignmentWithMetrics>

    abstract suspend fun findByUidAsync(uid: Long): ClazzAssignment?

    abstract fun findClazzAssignment(): ClazzAssignment?

    abstract fun findByUidLive(uid: Long): DoorLiveData<ClazzAssignment?>

}
