/*
 * Binds the nineteen placeholders of a course block count query, runs it, and returns the Int that
 * CountResultMapper4 reads. The binding order must follow the SQL text: clazzUid and personUid
 * repeat across positions, timestamp fills 17 and 18, and uidList is bound twice as a BIGINT
 * array.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapResultSet
import com.mineza.door.jdbc.createSqlArray
import com.mineza.door.ext.statement.executeAsync
import java.sql.PreparedStatement

internal class CourseBlockArrayQueryLambda(private val clazzUid: Long,private val personUid: Long,private val uidList: List<Long>,private val timestamp: Long) : suspend (PreparedStatement) -> Int {
    @SuppressWarnings("unchecked")
    override suspend operator fun invoke(stmt: PreparedStatement): Int {
        stmt.setLong(1, clazzUid)
        stmt.setLong(2, personUid)
        stmt.setLong(3, clazzUid)
        stmt.setLong(4, clazzUid)
        stmt.setLong(5, clazzUid)
        // Each array placeholder, 6 and 19, gets its own SQL array object built from the same
        // uidList.
        val uidList_joined_0 = stmt.connection.createSqlArray("BIGINT", uidList.toTypedArray())
        stmt.setArray(6, uidList_joined_0)
        stmt.setLong(7, personUid)
        stmt.setLong(8, personUid)
        stmt.setLong(9, personUid)
        stmt.setLong(10, personUid)
        stmt.setLong(11, personUid)
        stmt.setLong(12, personUid)
        stmt.setLong(13, personUid)
        stmt.setLong(14, personUid)
        stmt.setLong(15, personUid)
        stmt.setLong(16, clazzUid)
        stmt.setLong(17, timestamp)
        stmt.setLong(18, timestamp)
        val uidList_joined_1 = stmt.connection.createSqlArray("BIGINT", uidList.toTypedArray())
        stmt.setArray(19, uidList_joined_1)
        val result = stmt.executeAsync()
        // CountResultMapper4 reads the single count row, so the mapped value is returned directly
        // as the Int result.
        val mapped = result.mapResultSet(CountResultMapper4)
        return mapped
    }

}
