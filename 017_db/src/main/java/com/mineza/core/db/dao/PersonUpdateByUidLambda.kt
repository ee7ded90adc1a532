/*
 * Defers a username change for one person: invoke calls the dao's updateUsername with the captured
 * uid, value and timestamp and returns its Int result.
 */
package com.mineza.core.db.dao

class PersonUpdateByUidLambda(repo: PersonDao_Repo, uid: Long, value: String, timestamp: Long) {
    private val repo: PersonDao_Repo;
    private val uid: Long;
    private val value: String;
    private val timestamp: Long;
    init {
        this.repo = repo
        this.uid = uid
        this.value = value
        this.timestamp = timestamp
    }
    suspend operator fun invoke() : Int{
        return repo.dao.updateUsername(uid, value, timestamp)
    }
}
