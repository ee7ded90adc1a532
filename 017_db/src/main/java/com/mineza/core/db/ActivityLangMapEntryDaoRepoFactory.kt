/*
 * Each call assembles a new ActivityLangMapEntryDao_Repo, passing the repo, its delegate, the
 * delegate's activityLangMapEntryDao, httpClient, clientId and endpoint.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.xapi.ActivityLangMapEntryDao_Repo

internal class ActivityLangMapEntryDaoRepoFactory(private val repo: UmAppDatabase_Repo): () -> Any {

    override fun invoke(): ActivityLangMapEntryDao_Repo = ActivityLangMapEntryDao_Repo(repo.delegate, repo, repo.delegate.activityLangMapEntryDao, repo.httpClient, repo.clientId, repo.endpoint)
}
