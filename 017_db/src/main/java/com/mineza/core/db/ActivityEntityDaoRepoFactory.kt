/*
 * Each call builds a new ActivityEntityDao_Repo from the repo's delegate, its activityEntityDao,
 * httpClient, clientId and endpoint.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActivityEntityDao_Repo

internal class ActivityEntityDaoRepoFactory(private val repo: UmAppDatabase_Repo): () -> Any {

    override fun invoke(): ActivityEntityDao_Repo = ActivityEntityDao_Repo(repo.delegate, repo, repo.delegate.activityEntityDao, repo.httpClient, repo.clientId, repo.endpoint)
}
