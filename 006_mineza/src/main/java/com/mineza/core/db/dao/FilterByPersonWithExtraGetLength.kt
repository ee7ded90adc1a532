/*
 * Binds personGroupUid to an already prepared query, runs it and stores the first column of the
 * first row in liveResult, which keeps its old value when no row returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

suspend fun PreparedStatement.filterByPersonWithExtraGetLength(personGroupUid: Long, liveResult: Ref.IntRef) {
    setLong(1, personGroupUid)
    val _result = executeQueryAsyncKmp()
    _result.useResults { _resultSet ->
        if (_resultSet.next()) {
            val _entity = _resultSet.getInt(1)
            liveResult.element = _entity
        }
    }
}
