/*
 * Each call assembles a new ActivityInteractionDao_Repo from the repo, its delegate and that
 * delegate's DAO, plus httpClient, clientId and endpoint.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActivityInteractionDao_Repo

internal class ActivityInteractionDaoRepoFactory(private val repo: UmAppDatabase_Repo): () -> Any {

    override fun invoke(): ActivityInteractionDao_Repo = ActivityInteractionDao_Repo(repo.delegate, repo, repo.delegate.activityInteractionDao, repo.httpClient, repo.clientId, repo.endpoint)
}
