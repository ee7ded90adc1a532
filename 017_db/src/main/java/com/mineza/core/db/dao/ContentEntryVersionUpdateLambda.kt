/*
 * Defers the repository DAO's update for the held uid and Int value into a suspend call.
 */
package com.mineza.core.db.dao

internal class ContentEntryVersionUpdateLambda(private val repo: ContentEntryVersionDao_Repo, private val uid: Long, private val value: Int): suspend () ->Unit {
    override suspend fun invoke() {
        val other = repo.dao
        other.update(uid, value)
    }
}
