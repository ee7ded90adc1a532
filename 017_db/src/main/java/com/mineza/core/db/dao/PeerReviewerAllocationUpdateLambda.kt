/*
 * Captures a uid, an active flag and a timestamp so an allocation update can run later as a
 * suspending call; invoke passes them to the dao's update in exactly that order.
 */
package com.mineza.core.db.dao

class PeerReviewerAllocationUpdateLambda(repo: PeerReviewerAllocationDao_Repo, uid: Long, active: Boolean, timestamp: Long) {
    private val repo: PeerReviewerAllocationDao_Repo;
    private val uid: Long;
    private val active: Boolean;
    private val timestamp: Long;
    init {
        this.repo = repo
        this.uid = uid
        this.active = active
        this.timestamp = timestamp
    }
    suspend operator fun invoke() {
        repo.dao.update(uid, active, timestamp)
    }
}
