/*
 * Maps rows of a result set to PersonParentJoin values, building the row mapper on that same set.
 */
package com.mineza.core.db.dao

import com.dbmapping.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

internal val personParentJoinResultSetLambda = { stmtSet: ResultSet ->
    ResultSetMapper.mapRows(stmtSet, PersonParentJoinRowMapper(stmtSet))
}
