/*
 * Wraps another ContentEntryParentChildJoinDao and hands each read, plus the list-based writes,
 * straight to it. Five single-entity or move operations instead throw IllegalStateException
 * without calling the wrapped DAO: insert, insertAsync, update, insertWithReplace and
 * moveListOfEntriesToNewParent. All data lives in the wrapped DAO; this class only decides which
 * calls reach it.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

/**
 * Holds no state of its own, so every forwarded result, including null from the lookups, comes
 * unchanged from _dao.
 */
class ContentEntryParentChildJoinDao_DbSyncableReadOnlyWrapper (private val _dao: ContentEntryParentChildJoinDao) : ContentEntryParentChildJoinDao() {

    /**
     * Inserts, replacements and updates of whole lists pass through here, in insertList,
     * updateList and replaceList below as well, unlike their single-entity counterparts.
     */
    override suspend fun insertListAsync(entityList: List<ContentEntryParentChildJoin>) {
        return _dao.insertListAsync(entityList)
    }

    override fun publicContentEntryParentChildJoins(): List<ContentEntryParentChildJoin> {
        return _dao.publicContentEntryParentChildJoins()
    }

    override fun all(): List<ContentEntryParentChildJoin> {
        return _dao.all()
    }

    override fun findParentByChildUuids(childEntryContentUid: Long): ContentEntryParentChildJoin? {
        return _dao.findParentByChildUuids(childEntryContentUid = childEntryContentUid)
    }

    override fun findListOfParentsByChildUuid(childEntryContentUid: Long): List<ContentEntryParentChildJoin> {
        return _dao.findListOfParentsByChildUuid(childEntryContentUid = childEntryContentUid)
    }

    override fun findListOfChildsByParentUuid(parentUid: Long): List<ContentEntryParentChildJoin> {
        return _dao.findListOfChildsByParentUuid(parentUid = parentUid)
    }

    override fun findJoinByParentChildUuids(parentUid: Long,
            childUid: Long): ContentEntryParentChildJoin? {
        return _dao.findJoinByParentChildUuids(parentUid = parentUid, childUid = childUid)
    }

    override suspend fun getParentChildContainerRecursiveAsync(contentEntryUid: Long):
            UmContentEntriesWithFileSize? {
        return _dao.getParentChildContainerRecursiveAsync(contentEntryUid = contentEntryUid)
    }

    override suspend fun selectTopEntries(): List<ContentEntry> {
        return _dao.selectTopEntries()
    }

    override fun replaceList(entries: List<ContentEntryParentChildJoin>) {
        return _dao.replaceList(entries)
    }

    /**
     * Throws before any work, so _dao is never called and nothing is written.
     */
    override fun insertWithReplace(parentChildJoinDao: ContentEntryParentChildJoin) : Unit =
            throw IllegalStateException("Cannot use DB to modify syncable entity")

    /**
     * Throws for every input, even an empty selectedItems list.
     */
    override suspend fun moveListOfEntriesToNewParent(contentEntryUid: Long,
                                                      selectedItems: List<Long>) : Unit =
            throw IllegalStateException("Cannot use DB to modify syncable entity")

    override fun insert(entity: ContentEntryParentChildJoin): Long =
        throw IllegalStateException("Cannot use DB to modify syncable entity")

    /**
     * Throws instead of returning a row id, like the blocking insert above.
     */
    override suspend fun insertAsync(entity: ContentEntryParentChildJoin): Long =
        throw IllegalStateException("Cannot use DB to modify syncable entity")

    override fun insertList(entityList: List<ContentEntryParentChildJoin>) {
        return _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ContentEntryParentChildJoin>) {
        return _dao.updateList(entityList)
    }

    /**
     * A single update throws, while updateList above forwards to _dao.
     */
    override fun update(entity: ContentEntryParentChildJoin) : Unit =
        throw IllegalStateException("Cannot use DB to modify syncable entity")

}
