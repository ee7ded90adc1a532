/*
 * Suspending action that forwards the active uid, uri, thumbnail uri and person uid, in that
 * order, to the DAO's updateUrisAsync.
 */
package com.mineza.core.db.dao

class RepoStringUpdateLambda(private val repo: PersonPictureDao_Repo, private val activeUid:Long, private val uri:String?, private val thumbUri:String?, private val personUid:Long):suspend () -> Unit {

    override suspend fun invoke() {
        repo.dao.updateUrisAsync(activeUid, uri, thumbUri, personUid)
    }

}
