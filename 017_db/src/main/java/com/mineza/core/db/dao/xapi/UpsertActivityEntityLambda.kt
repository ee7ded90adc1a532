/*
 * Suspending callback that, when invoked, passes the stored activity id, IRI, type, flags and
 * message text in that order to the DAO's upsertActivityEntity.
 */
package com.mineza.core.db.dao.xapi

internal class UpsertActivityEntityLambda(
    private val repo: ActivityEntityDao_Repo,
    private val activityId: Long,
    private val activityIri: String,
    private val activityType: String,
    private val flags: Int,
    private val messageText: String
): suspend () -> Unit {
    override suspend fun invoke() {
        repo.dao().upsertActivityEntity(activityId, activityIri, activityType, flags,
            messageText)
    }
}
