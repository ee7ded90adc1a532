/*
 * Declares the reads and writes on the join rows that link a parent content entry to its child
 * entries. The insert and update methods called through this type (insert, insertAsync,
 * insertList, update, updateList) are inherited from BaseDao rather than declared here.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

/**
 * The ContentEntryParentChildJoinDao queries; ContentEntryParentChildJoinDao_JdbcKt runs them on JDBC.
 */
abstract class ContentEntryParentChildJoinDao : BaseDao<ContentEntryParentChildJoin> {

    abstract suspend fun insertListAsync(entityList: List<ContentEntryParentChildJoin>)

    abstract fun publicContentEntryParentChildJoins(): List<ContentEntryParentChildJoin>

    abstract fun all(): List<ContentEntryParentChildJoin>

    /**
     * Returns at most one join, or null when none matches, whereas findListOfParentsByChildUuid
     * returns every match for the same uid.
     */
    abstract fun findParentByChildUuids(childEntryContentUid: Long): ContentEntryParentChildJoin?

    abstract fun findListOfParentsByChildUuid(childEntryContentUid: Long): List<ContentEntryParentChildJoin>

    abstract fun findListOfChildsByParentUuid(parentUid: Long): List<ContentEntryParentChildJoin>

    abstract fun findJoinByParentChildUuids(parentUid: Long, childUid: Long): ContentEntryParentChildJoin?

    abstract suspend fun getParentChildContainerRecursiveAsync(contentEntryUid: Long): UmContentEntriesWithFileSize?

    abstract suspend fun selectTopEntries(): List<ContentEntry>

    abstract fun replaceList(entries: List<ContentEntryParentChildJoin>)

    abstract fun insertWithReplace(parentChildJoinDao: ContentEntryParentChildJoin)

    abstract suspend fun moveListOfEntriesToNewParent(contentEntryUid: Long, selectedItems: List<Long>)

}
