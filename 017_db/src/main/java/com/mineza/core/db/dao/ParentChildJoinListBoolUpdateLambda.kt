/*
 * When invoked, forwards the child uid list, the flag and the long to the DAO's
 * updateChildUidsBool in that order.
 */
package com.mineza.core.db.dao

internal class ParentChildJoinListBoolUpdateLambda(private val _repo: ContentEntryParentChildJoinDao_Repo,
        private val childUids: List<Long>, private val flag: Boolean, private val value: Long) {
    suspend operator fun invoke() {
        _repo.dao().updateChildUidsBool(childUids, flag, value)
    }
}
