/*
 * Maps a result set into a list of ActorSyncStatus, one per row; the single shared instance holds
 * no state, so every query reuses it.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.composites.ActorSyncStatus
import com.sqlresults.jdbc.resultset.ext.mapRows
import java.sql.ResultSet

class ActorResultSetMapper private constructor(): (ResultSet) -> List<ActorSyncStatus> {
    override operator fun invoke(_resultSet: ResultSet): List<ActorSyncStatus> {
        val _result: List<ActorSyncStatus>
        // A fresh ActorRowMapper captures this result set and reads its current row.
        _result = _resultSet.mapRows(ActorRowMapper(_resultSet))
        return _result
    }
    companion object {
        val INSTANCE: ActorResultSetMapper = ActorResultSetMapper()
    }
}
