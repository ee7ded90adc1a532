/*
 * Room DAO for ScheduledCheck rows: deleting a check, loading one by uid, and listing ClazzLog
 * rows that have no check of a given type yet.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import com.mineza.lib.database.annotation.UmDao
import com.mineza.lib.database.annotation.UmRepository
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ScheduledCheck
import java.sql.SQLException

@Dao
@UmDao
@UmRepository
abstract class ScheduledCheckDao: BaseDao<ScheduledCheck> {

    @Delete
    @Throws(SQLException::class)
    abstract fun deleteCheck(scheduledCheck: ScheduledCheck)

    /**
     * Only checks of the same type exclude a log: a log with a type 1 check is still returned when
     * checkType is 2. A logDate equal to fromDate is included.
     */
    @Query("SELECT ClazzLog.* FROM ClazzLog " +
            " WHERE NOT EXISTS(SELECT scClazzLogUid FROM ScheduledCheck WHERE " +
            " scClazzLogUid = ClazzLog.clazzLogUid AND ScheduledCheck.checkType = :checkType) " +
            " AND ClazzLog.logDate >= :fromDate")
    @Throws(SQLException::class)
    abstract fun findPendingLogsWithoutScheduledCheck(checkType: Int, fromDate: Long): List<ClazzLog>

    @Query("SELECT * FROM ScheduledCheck WHERE scheduledCheckUid = :uid")
    @Throws(SQLException::class)
    abstract fun findByUid(uid: Long):ScheduledCheck?
}
