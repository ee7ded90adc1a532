/*
 * Runs the paged course block query and maps each row through CourseBlockResultSetMapper into a
 * list of CourseBlock2. Placeholders 1 to 19 are bound exactly as in CourseBlockArrayQueryLambda,
 * so the two must change together whenever the shared SQL changes. Limit and offset take the last
 * two positions.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapResultSet
import com.mineza.door.jdbc.createSqlArray
import com.mineza.door.ext.statement.executeAsync
import com.mineza.serializers.clazz.CourseBlock2
import java.sql.PreparedStatement

internal class CourseBlockListQueryLambda(private val clazzUid: Long,private val personUid: Long,private val uidList: List<Long>,private val timestamp: Long,private val limit: Int,private val offset: Int) : suspend (PreparedStatement) -> List<CourseBlock2> {
    @SuppressWarnings("unchecked")
    override suspend operator fun invoke(stmt: PreparedStatement): List<CourseBlock2> {
        stmt.setLong(1, clazzUid)
        stmt.setLong(2, personUid)
        stmt.setLong(3, clazzUid)
        stmt.setLong(4, clazzUid)
        stmt.setLong(5, clazzUid)
        // Placeholders 6 and 19 each receive a separate BIGINT array built from uidList.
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
        // Limit and offset come after every filter parameter, so they bind last, at 20 and 21.
        stmt.setInt(20, limit)
        stmt.setInt(21, offset)
        val result = stmt.executeAsync()
        val mapped = result.mapResultSet(CourseBlockResultSetMapper)
        return mapped
    }

}
