/*
 * Defers inserting a whole list of attendance records through the repository's DAO in a single
 * insertList call, returning nothing.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord

class AttendanceRecordListInsertLambda(private val repo: ClazzLogAttendanceRecordDao_Repo, private val entityList: List<ClazzLogAttendanceRecord>) : suspend () -> Unit {

    override suspend fun invoke() {
        repo.dao().insertList(entityList)
    }
}
