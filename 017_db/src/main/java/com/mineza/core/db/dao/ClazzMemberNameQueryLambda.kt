package com.mineza.core.db.dao

import com.sqlmapping.jdbc.ext.ResultSetMapper
import com.mineza.dbaccess.jdbc.ext.AsyncQueryHelper
import com.mineza.data.db.composites.ClazzMemberName
import java.sql.PreparedStatement

/**
 * Binds the two uids to the statement, runs the query and maps the first row to a ClazzMemberName.
 */
internal class ClazzMemberNameQueryLambda(val clazzUid: Long, val personUid: Long) :  suspend (PreparedStatement)-> ClazzMemberName?{

    /**
     * Binds clazzUid at index 1 and personUid at index 2, matching the order of the statement's
     * placeholders.
     */
    override suspend fun invoke(stmt: PreparedStatement): ClazzMemberName? {
        stmt.setLong(1,clazzUid)
        stmt.setLong(2,personUid)
        return ResultSetMapper.mapResultSet(AsyncQueryHelper.executeQuery(stmt), ClazzMemberNameRowsMapper)
    }
}
