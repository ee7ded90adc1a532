/*
 * Holds the arguments for one clearDeletedItems call and passes them unchanged to the repository's
 * dao when invoked.
 */
package com.mineza.core.db.dao

class ClearDeletedItemsLambda (
    private val _repo: DeletedItemDao_Repo,
    private val uid1: Long,
    private val hardDeleteAttachments: Long,
    private val timestamp: Long
 ){

    public suspend fun invoke() {
        _repo.dao.clearDeletedItems(uid1,hardDeleteAttachments,timestamp);
    }

}
