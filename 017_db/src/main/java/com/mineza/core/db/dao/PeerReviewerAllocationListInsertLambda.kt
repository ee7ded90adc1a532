/*
 * Holds a repository and a list of PeerReviewerAllocation rows so a bulk insert can be run later;
 * invoke hands the whole list to the dao's insertList in one call and returns nothing.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PeerReviewerAllocation

class PeerReviewerAllocationListInsertLambda(repo: PeerReviewerAllocationDao_Repo, entities: List<PeerReviewerAllocation>) {
    private val repo: PeerReviewerAllocationDao_Repo;
    private val entities: List<PeerReviewerAllocation>;
    init {
        this.repo = repo
        this.entities = entities
    }
    suspend operator fun invoke() {
        repo.dao.insertList(entities)
    }
}
