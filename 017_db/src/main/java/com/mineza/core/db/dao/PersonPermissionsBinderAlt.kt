/*
 * Does the same binding as PersonPermissionsBinder but maps the first row with
 * PermissionResultMapperAlt; PersonPermissionsQueryRunner uses it for its SQL.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.jdbc.resultset.ext.ResultSetMapper
import com.mineza.lib.db.composites.PermissionFlags
import java.sql.PreparedStatement

class PersonPermissionsBinderAlt(private val personUid: Long, private val flags: Long,
                                 private val otherFlags: Long) : suspend (PreparedStatement) -> PermissionFlags{
    override suspend fun invoke(preparedStatement: PreparedStatement): PermissionFlags {
        // Each group fills one EXISTS subquery in that SQL, in the order non-zero guard,
        // spToPersonUid, then mask, so flags decides firstPermission and otherFlags decides
        // secondPermission.
        preparedStatement.setLong(1, personUid)
        preparedStatement.setLong(2, personUid)
        preparedStatement.setLong(3, flags)
        preparedStatement.setLong(4, personUid)
        preparedStatement.setLong(5, personUid)
        preparedStatement.setLong(6, otherFlags)
        return ResultSetMapper.mapFirst(preparedStatement.executeQueryAsyncKmp(), PermissionResultMapperAlt)
    }
}
