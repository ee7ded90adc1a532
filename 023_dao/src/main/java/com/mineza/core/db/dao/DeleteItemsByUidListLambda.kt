/*
 * Captures a uid list, an attachment flag and a timestamp, then passes them to the dao's
 * deleteItemsByUidList when invoked.
 */
package com.mineza.core.db.dao

class DeleteItemsByUidListLambda (
    private val _repo: DeletedItemDao_Repo,
    private val uidList: List<Long>,
    private val hardDeleteAttachments: Int,
    private val timestamp: Long
 ){

    public suspend fun invoke() {
        _repo.dao.deleteItemsByUidList(uidList,hardDeleteAttachments,timestamp);
    }

}
