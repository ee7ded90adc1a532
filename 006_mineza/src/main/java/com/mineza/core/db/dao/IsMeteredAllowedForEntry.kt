/*
 * Binds the content entry uid as the single parameter, runs the query asynchronously and stores
 * the first row's first column, as a boolean, in the caller's ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun PreparedStatement.isMeteredAllowedForEntry(contentEntryUid: Long, _result_: Ref.BooleanRef){
           var _stmtParamIndex = 1
                    setLong(_stmtParamIndex++, contentEntryUid)
            executeQueryAsyncKmp().useResults {_resultSet ->
        if(_resultSet.next()) {val _result: Boolean
            _result = _resultSet.getBoolean(1)
            _result_.element = _result
        }
            }
}
