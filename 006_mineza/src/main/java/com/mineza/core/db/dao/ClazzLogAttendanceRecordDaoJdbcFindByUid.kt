/*
 * Binds a uid to the prepared query, runs it, and passes the result set to a reader that fills the
 * shared result reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Callers read the outcome from result after invoking, and its type allows null.
 */
class ClazzLogAttendanceRecordDaoJdbcFindByUid(private val uid: Long, val result: Ref.ObjectRef<ClazzLogAttendanceRecord?>) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, uid)
        val rs = stmt.executeQuery()
        rs.useResults(ClazzLogAttendanceRecordDaoJdbcFindByUidResult(result))
    }
}
