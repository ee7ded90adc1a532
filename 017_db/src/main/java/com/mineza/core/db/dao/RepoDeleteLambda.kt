/*
 * Suspending action that passes the stored PersonPicture to the DAO's insertAsync and discards its
 * result.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonPicture

class RepoDeleteLambda(private val repo: PersonPictureDao_Repo, private val personPicture:PersonPicture):suspend () -> Unit {

    override suspend fun invoke() {
        repo.dao.insertAsync(personPicture)
    }

}
