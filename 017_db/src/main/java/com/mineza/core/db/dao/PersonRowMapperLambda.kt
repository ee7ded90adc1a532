/*
 * Hands the result set to mapNextRow with PersonWithParentJoinMapper, and the cast throws
 * ClassCastException unless the result is a PersonRecord or null.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonRecord
import com.dbmapping.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

internal val personRowMapperLambda = { stmtSet: ResultSet ->
    ResultSetMapper.mapNextRow(stmtSet, null, PersonWithParentJoinMapper(
            stmtSet)) as PersonRecord?
}
