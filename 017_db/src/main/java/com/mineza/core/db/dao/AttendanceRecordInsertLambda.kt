/*
 * Defers inserting one attendance record through the repository's DAO and returns the Long that
 * the insert gives back.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord

class AttendanceRecordInsertLambda(private val repo: ClazzLogAttendanceRecordDao_Repo, private val entity: ClazzLogAttendanceRecord) : suspend () -> Long {

    override suspend fun invoke(): Long {
        return repo.dao().insert(entity)
    }
}
