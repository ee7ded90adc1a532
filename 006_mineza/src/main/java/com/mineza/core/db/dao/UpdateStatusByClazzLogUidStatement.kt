package com.mineza.core.db.dao

import java.sql.PreparedStatement

/**
     * This will update the status of the ClazzLog
     */
    fun ClazzLogDao_JdbcKt.updateStatusByClazzLogUidStatement(stmt: PreparedStatement, newStatus: Int, timeChanged: Long, clazzLogUid: Long) {
        // Order must match the SQL: status, change time, then the uid.
        stmt.setInt(1, newStatus)

        stmt.setLong(2, timeChanged)

        stmt.setLong(3, clazzLogUid)

        stmt.executeUpdate()
    }
