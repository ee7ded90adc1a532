/*
 * Binds the content entry uid to both parameters and runs the query asynchronously. When a row
 * comes back, it fills a new ContentJobItemProgressAndStatus from that row and stores it in the
 * caller's ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentJobItemProgressAndStatus
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun PreparedStatement.statusForContentEntryList(contentEntryUid: Long, _result_: Ref.ObjectRef<com.mineza.lib.db.entities.ContentJobItemProgressAndStatus?>){
           var _stmtParamIndex = 1
                    setLong(_stmtParamIndex++, contentEntryUid)
                     setLong(_stmtParamIndex++, contentEntryUid)
            executeQueryAsyncKmp().useResults {_resultSet ->
        if(_resultSet.next()) {val _result: ContentJobItemProgressAndStatus?
            _result = com.mineza.lib.db.entities.ContentJobItemProgressAndStatus().apply {
    // Columns are looked up by label, so the query's result must name them status, progress and
    // total.
    this.status = _resultSet.getInt("status")
    this.progress = _resultSet.getLong("progress")
    this.total = _resultSet.getLong("total")

}
            _result_.element = _result
        }
               }
}
