package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.composites.ActorSyncStatus
import java.sql.ResultSet

/**
 * Reads the current row of the captured result set (not the argument).
 */
class ActorRowMapper(private val resultSet: ResultSet) : (ResultSet) -> ActorSyncStatus {

    override fun invoke(mapTo: ResultSet): ActorSyncStatus {
        val _result: ActorSyncStatus
        _result = ActorSyncStatus()
        // These labels must match the query's column aliases, which are actorEtag and actorLct
        // rather than the property names.
        _result.actorUid = resultSet.getLong("actorUid")
        _result.etag = resultSet.getLong("actorEtag")
        _result.lastChanged = resultSet.getLong("actorLct")

        return _result
    }
}
