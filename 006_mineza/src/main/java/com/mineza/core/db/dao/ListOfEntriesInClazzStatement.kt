/*
 * Runs a query for one clazz uid and passes the first column of every row back as a list of Longs
 * through the result reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun listOfEntriesInClazzStatement(stmt: PreparedStatement, clazzUid: Long,
                result: Ref.ObjectRef<List<Long>>) {
    stmt.setLong(1, clazzUid)
    stmt.executeQueryAsyncKmp().useResults { _result ->
        val _list = mutableListOf<Long>()
        while (_result.next()) {
            _list.add(_result.getLong(1))
        }
        // A query with no rows still sets an empty list.
        result.element = _list
    }
}
