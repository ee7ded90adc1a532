/*
 * Holds a list of actors and inserts them through the repository DAO's insertList when invoked.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.entities.xapi.Actor

class InsertActorListLambda(private val repo: ActorDao_Repo,
                            private val actors: List<Actor>): suspend () -> Unit {

    override suspend fun invoke() {
        repo.dao.insertList(actors)
    }
}
