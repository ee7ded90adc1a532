/*
 * Each call builds a new ClazzAssignmentDao_Repo from the repo, its delegate and
 * clazzAssignmentDao, httpClient, clientId and endpoint.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzAssignmentDao_Repo

internal class ClazzAssignmentDaoRepoFactory(private val repo: UmAppDatabase_Repo): () -> Any {

    override fun invoke(): ClazzAssignmentDao_Repo = ClazzAssignmentDao_Repo(repo.delegate, repo, repo.delegate.clazzAssignmentDao, repo.httpClient, repo.clientId, repo.endpoint)
}
