/*
 * Each call builds a new ActivityExtensionDao_Repo from the repo itself plus its delegate,
 * delegate's activityExtensionDao, httpClient, clientId and endpoint.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActivityExtensionDao_Repo

internal class ActivityExtensionDaoRepoFactory(private val repo: UmAppDatabase_Repo): () -> Any {

    override fun invoke(): ActivityExtensionDao_Repo = ActivityExtensionDao_Repo(repo.delegate, repo, repo.delegate.activityExtensionDao, repo.httpClient, repo.clientId, repo.endpoint)
}
