/*
 * Wraps one picture entity so that invoking it inserts the entity through the repository's DAO and
 * returns that call's Long.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntryPicture

internal class ContentEntryPictureInsertLambda(private val _repo: ContentEntryPictureDao_Repo,
        private val entity: ContentEntryPicture) {
    suspend operator fun invoke(): Long {
        return _repo.dao().insert(entity)
    }
}
