/*
 * Calls the repository's own insert, not its DAO's, with null and returns the Long.
 */
package com.mineza.core.db.dao

internal suspend fun contentEntryPictureRepoContinuation(_repo: ContentEntryPictureDao_Repo): Long {
    return _repo.insert(null)
}
