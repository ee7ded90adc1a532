/*
 * Each call builds a new ClazzDao_Repo from the repo, its delegate's clazzDao and connection
 * settings.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzDao_Repo

internal class ClazzDaoRepoFactory(private val repo: UmAppDatabase_Repo): () -> Any {

    override fun invoke(): ClazzDao_Repo = ClazzDao_Repo(repo.delegate, repo, repo.delegate.clazzDao, repo.httpClient, repo.clientId, repo.endpoint)
}
