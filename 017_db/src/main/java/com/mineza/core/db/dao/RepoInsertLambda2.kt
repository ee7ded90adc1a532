/*
 * Suspending action that inserts the stored PersonPicture through the DAO and returns the Long
 * that insertAsync gives back.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonPicture

class RepoInsertLambda2(private val repo: PersonPictureDao_Repo, private val forPersonUid:PersonPicture):suspend () -> Long {

    override suspend fun invoke(): Long {
        return repo.dao.insertAsync(forPersonUid)
    }

}
