/*
 * Suspending action that forwards its two stored values to the DAO's updateAsync.
 */
package com.mineza.core.db.dao

class RepoUpdateLambda2(private val repo: PersonPictureDao_Repo, private val activeUid:Long, private val personUid:Int):suspend () -> Unit {

    override suspend fun invoke() {
        repo.dao.updateAsync(activeUid, personUid)
    }

}
