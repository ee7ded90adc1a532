/*
 * When invoked, passes the first long, the uid list and the second long to the DAO's
 * updateChildUids, keeping this order.
 */
package com.mineza.core.db.dao

internal class ParentChildJoinLongListUpdateLambda(private val _repo: ContentEntryParentChildJoinDao_Repo,
        private val firstValue: Long, private val childUids: List<Long>, private val secondValue: Long) {
    suspend operator fun invoke() {
        _repo.dao().updateChildUids(firstValue, childUids, secondValue)
    }
}
