/*
 * Holds an actor uid, key and change time, and passes them to the repository DAO's updateByUid
 * when invoked.
 */
package com.mineza.core.db.dao.xapi

class InsertActorLambda(private val repo: ActorDao_Repo,
                        private val actorUid: Long,
                        private val actorKey: String,
                        private val lastChanged: Long): suspend () -> Unit {

    override suspend fun invoke() {
        repo.dao.updateByUid(actorUid, actorKey, lastChanged)
    }
}
