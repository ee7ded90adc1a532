package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

/**
 * The queries of ClazzLogAttendanceRecordDao that the server runs for a client node (`clientId`): [ClazzLogAttendanceRecordDao_KtorHelperMaster]
 * on the primary database, [ClazzLogAttendanceRecordDao_KtorHelperLocal] on a local one.
 */
interface ClazzLogAttendanceRecordDao_KtorHelper {

    fun findByUid(uid: Long, clientId: Int): ClazzLogAttendanceRecord?

    suspend fun findByClazzLogUid(clazzLogUid: Long, clientId: Int): List<ClazzLogAttendanceRecordWithPerson>
}
