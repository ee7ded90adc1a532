/*
 * Each call returns a new ClazzLogAttendanceRecordDao_JdbcImpl; every instance shares the single
 * database supplied at construction.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcImpl

internal class ClazzLogAttendanceRecordDaoJdbcFactory(private val database: UmAppDatabase_JdbcImpl): () -> Any {

    override fun invoke(): ClazzLogAttendanceRecordDao_JdbcImpl = ClazzLogAttendanceRecordDao_JdbcImpl(database)
}
