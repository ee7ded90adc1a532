/*
 * Each call builds a new ActorDao_Repo from the repo, its delegate's actorDao and its connection
 * settings.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActorDao_Repo

internal class ActorDaoRepoFactory(private val repo: UmAppDatabase_Repo): () -> Any {

    override fun invoke(): ActorDao_Repo = ActorDao_Repo(repo.delegate, repo, repo.delegate.actorDao, repo.httpClient, repo.clientId, repo.endpoint)
}
