/*
 * Suspending callback that, when invoked, calls the DAO's findActivityEntity with the stored
 * activity id, IRI string and registration id.
 */
package com.mineza.core.db.dao.xapi

internal class FindActivityEntityLambda(
    private val repo: ActivityEntityDao_Repo,
    private val activityId: Long,
    private val activityIri: String,
    private val registrationId: Long
): suspend () -> Unit {
    override suspend fun invoke() {
        repo.dao().findActivityEntity(activityId, activityIri, registrationId)
    }
}
