/*
 * Binds a person uid and two permission masks to a prepared statement, runs it with
 * executeQueryAsyncKmp, and maps the first row to PermissionFlags with PermissionResultMapper.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.ResultSetMapper
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.composites.PermissionFlags
import java.sql.PreparedStatement

class PersonPermissionsBinder(private val personUid: Long, private val flags: Long,
                              private val otherFlags: Long) : suspend (PreparedStatement) -> PermissionFlags{
    override suspend fun invoke(preparedStatement: PreparedStatement): PermissionFlags {
        // The indices form two groups of three: uid, uid, flags, then uid, uid, otherFlags.
        preparedStatement.setLong(1, personUid)
        preparedStatement.setLong(2, personUid)
        preparedStatement.setLong(3, flags)
        preparedStatement.setLong(4, personUid)
        preparedStatement.setLong(5, personUid)
        preparedStatement.setLong(6, otherFlags)
        return ResultSetMapper.mapFirst(preparedStatement.executeQueryAsyncKmp(), PermissionResultMapper)
    }
}
