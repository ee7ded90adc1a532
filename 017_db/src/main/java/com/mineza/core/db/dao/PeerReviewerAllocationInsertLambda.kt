/*
 * Bundles a repository and one PeerReviewerAllocation so the insert can run later as a suspending
 * call; invoke returns the Long that the dao's insert yields.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PeerReviewerAllocation

class PeerReviewerAllocationInsertLambda(repo: PeerReviewerAllocationDao_Repo, entity: PeerReviewerAllocation) {
    private val repo: PeerReviewerAllocationDao_Repo;
    private val entity: PeerReviewerAllocation;
    init {
        this.repo = repo
        this.entity = entity
    }
    suspend operator fun invoke() : Long{
        return repo.dao.insert(entity)
    }
}
