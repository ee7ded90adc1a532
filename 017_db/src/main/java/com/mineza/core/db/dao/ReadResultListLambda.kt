/*
 * Maps a result set through ResultSetMapper.mapRows, using a ContentEntryResultSetMapper bound to
 * that same set.
 */
package com.mineza.core.db.dao

import com.dbmapper.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

internal object ReadResultListLambda: Function1<ResultSet, Any?> {
    override fun invoke(p1: ResultSet): Any? {
        return ResultSetMapper.mapRows(p1, ContentEntryResultSetMapper(p1))
    }
}
