/*
 * Holds a list of actors and updates them through the repository DAO's updateList when invoked.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.entities.xapi.Actor

class UpdateActorListLambda(private val repo: ActorDao_Repo,
                            private val actors: List<Actor>): suspend () -> Unit {

    override suspend fun invoke() {
        repo.dao.updateList(actors)
    }
}
