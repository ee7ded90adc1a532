package com.mineza.core.db.dao.xapi

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

/**
 * Binds the actor update parameters (actorUid is bound at positions 1 and 4)
 * and runs the update.
 *
 * @param actorUid uid of the actor to update
 * @param etag new eTag value
 * @param lastChanged
 */
class ActorUpdateStatementLambda(
    private val actorUid: String,
    private val etag: Long,
    private val lastChanged: Long
): suspend (PreparedStatement)->Int {

    override suspend fun invoke(stmt: PreparedStatement): Int {
        // The uid is bound as a string, and the same value must fill both position 1 and position
        // 4.
        stmt.setString(1, actorUid)
        // Positions 2 and 3 must follow the placeholder order in the SQL.
        stmt.setLong(2, etag)
        stmt.setLong(3, lastChanged)
        stmt.setString(4, actorUid)
        return stmt.executeUpdateAsyncKmp()
    }
}
