/*
 * Statement callback that binds a class uid and a person uid into the 25 placeholders of a
 * caller-prepared permission query. It then executes the query asynchronously and maps the result
 * into one nullable ClazzWithPermissions through ClazzWithPermissionsMapper.
 */
package com.mineza.core.db.dao

import com.mineza.database.jdbc.ext.AsyncQueryHelper
import com.sqlkit.jdbc.ext.ResultSetMapper
import com.mineza.model.db.composites.ClazzWithPermissions
import java.sql.PreparedStatement
import java.sql.ResultSet

class ClazzWithPermissionsQuery(private val clazzUid: Long, private val personUid: Long) : suspend (PreparedStatement) -> ClazzWithPermissions? {
    override suspend fun invoke(stmt: PreparedStatement): ClazzWithPermissions? {
                    // Binding is positional and must mirror the order of the SQL's placeholders.
                    // Indexes 1 to 18 are triples of clazzUid, personUid, personUid; then clazzUid
                    // goes at 19 and 20, personUid at 21 and 22, and a final triple fills 23 to
                    // 25.
                    stmt.setLong(1,clazzUid)
                    stmt.setLong(2,personUid)
                    stmt.setLong(3,personUid)
                            stmt.setLong(4,clazzUid)
                    stmt.setLong(5,personUid)
                    stmt.setLong(6,personUid)
                            stmt.setLong(7,clazzUid)
                    stmt.setLong(8,personUid)
                    stmt.setLong(9,personUid)
                            stmt.setLong(10,clazzUid)
                    stmt.setLong(11,personUid)
                    stmt.setLong(12,personUid)
                            stmt.setLong(13,clazzUid)
                    stmt.setLong(14,personUid)
                    stmt.setLong(15,personUid)
                            stmt.setLong(16,clazzUid)
                    stmt.setLong(17,personUid)
                    stmt.setLong(18,personUid)
                            stmt.setLong(19,clazzUid)
                    stmt.setLong(20,clazzUid)
                            stmt.setLong(21,personUid)
                    stmt.setLong(22,personUid)
                            stmt.setLong(23,clazzUid)
                    stmt.setLong(24,personUid)
                    stmt.setLong(25,personUid)
                    // If the SQL gains or loses a placeholder, this list and its indexes must
                    // change with it.
                    val resultSet = AsyncQueryHelper.executeQueryAsync(stmt) as ResultSet
            return ResultSetMapper.useResults(resultSet, ClazzWithPermissionsMapper) as ClazzWithPermissions?
    }
}
