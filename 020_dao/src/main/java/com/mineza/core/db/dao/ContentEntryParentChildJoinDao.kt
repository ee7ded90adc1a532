/*
 * Declares two bulk updates on parent-child join rows, each keyed by a list of join uids and
 * stamped with a caller-given lct.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

abstract class ContentEntryParentChildJoinDao: BaseDao<ContentEntryParentChildJoin> {

    abstract suspend fun reparentChildren(newParentUid: Long, childJoinUids: List<Long>, lct: Long)

    abstract suspend fun updateDeleted(childJoinUids: List<Long>, deleted: Boolean, lct: Long)

}
