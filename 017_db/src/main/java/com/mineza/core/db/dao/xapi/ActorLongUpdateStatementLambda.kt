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
class ActorLongUpdateStatementLambda constructor(
    private val actorUid: Long,
    private val etag: Long,
    private val lastChanged: Long
): suspend (PreparedStatement)->Int{

    override suspend fun invoke(stmt: PreparedStatement): Int {
        // Same layout as ActorUpdateStatementLambda, but the uid is bound as a long at both
        // positions 1 and 4.
        stmt.setLong(1, actorUid)
        stmt.setLong(2, etag)
        stmt.setLong(3, lastChanged)
        stmt.setLong(4, actorUid)
        return stmt.executeUpdateAsyncKmp()
    }
}
