/*
 * Binds fifteen parameters for a course block count query, runs it asynchronously, and writes the
 * count into a shared int reference. The clazz uid, person uid, current time and collapse list are
 * each bound at several positions, so the SQL repeats those placeholders.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class CourseBlockLengthStatementSetter(
    private val clazzUid: Long,
    private val personUid: Long,
    private val dao: CourseBlockDao_JdbcKt,
    private val collapseList: List<Long>,
    private val currentTime: Long,
    private val liveResult: Ref.IntRef
) : suspend (PreparedStatement) -> Unit {

    /**
     * Positions must follow placeholder order in the SQL, and moving one bind shifts the meaning
     * of every later value.
     */
    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, clazzUid)
        _stmt.setLong(2, personUid)
        _stmt.setLong(3, clazzUid)
        _stmt.setLong(4, clazzUid)
        _stmt.setLong(5, clazzUid)
        // The collapse list becomes a SQL BIGINT array created through the database wrapper on the
        // statement's own connection.
        _stmt.setArray(6, dao._db.createArrayOf(_stmt.connection, "BIGINT",
            collapseList.toTypedArray()))
        _stmt.setLong(7, personUid)
        _stmt.setLong(8, personUid)
        _stmt.setLong(9, personUid)
        _stmt.setLong(10, personUid)
        _stmt.setLong(11, personUid)
        _stmt.setLong(12, clazzUid)
        _stmt.setLong(13, currentTime)
        _stmt.setLong(14, currentTime)
        // A fresh array object is built for this second slot instead of reusing the one bound at
        // position six.
        _stmt.setArray(15, dao._db.createArrayOf(_stmt.connection, "BIGINT",
            collapseList.toTypedArray()))
        _stmt.executeQueryAsyncKmp().useResults { _result ->
            // The count query yields a single row with the length in its first column
            if (_result.next()) {
                liveResult.element = _result.getInt(1)
            }
        }
    }
}
