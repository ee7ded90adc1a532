/*
 * Binds one class, assignment and person uid into a twelve-placeholder statement and runs it
 * asynchronously. Each uid fills two adjacent positions, and the six-value pattern repeats twice,
 * so the SQL must reference them in exactly that order.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun bindCacheBestStatements(
    _stmt: PreparedStatement,
    clazzUid: Long,
    assignmentUid: Long,
    personUid: Long,
) {
    _stmt.setLong(1, clazzUid)
    _stmt.setLong(2, clazzUid)
    _stmt.setLong(3, assignmentUid)
    _stmt.setLong(4, assignmentUid)
    _stmt.setLong(5, personUid)
    _stmt.setLong(6, personUid)
    _stmt.setLong(7, clazzUid)
    _stmt.setLong(8, clazzUid)
    _stmt.setLong(9, assignmentUid)
    _stmt.setLong(10, assignmentUid)
    _stmt.setLong(11, personUid)
    _stmt.setLong(12, personUid)
    _stmt.executeUpdateAsyncKmp()
}
