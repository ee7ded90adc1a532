/*
 * Holds a picture list and, when invoked as a suspending function, hands that same list to the
 * repository's DAO insertList.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContentEntryPicture2

internal class ContentEntryPicture2ListInsertLambda(private val _repo: ContentEntryPicture2Dao_Repo,
        private val pictures: List<ContentEntryPicture2>) {
    suspend operator fun invoke() {
        _repo.dao().insertList(pictures)
    }
}
