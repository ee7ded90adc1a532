/*
 * Wraps a ContentCategoryDao so that writes fill in bookkeeping fields before they are handed to
 * the wrapped _dao. Inserts give an entity with uid 0 a new uid from the root database's Door
 * primary key manager. Every insert and update stamps contentCategoryLct with the current time.
 * Reads pass straight through.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentCategory

class ContentCategoryDao_DoorWrapper(private val _db: RoomDatabase, private val _dao: ContentCategoryDao): ContentCategoryDao() {

    override fun publicContentCategories(): List<ContentCategory>  {
        return _dao.publicContentCategories()
    }

    override fun findCategoryBySchemaIdAndName(schemaId: Long, name: String): ContentCategory?  {
        return _dao.findCategoryBySchemaIdAndName(schemaId, name)
    }

    /**
     * Returns the uid the entity ends up with. For example, an entity passed with uid 0 gets the
     * manager's next id, such as 42, and 42 is returned; an entity passed with uid 7 keeps 7.
     */
    override fun insert(entity: ContentCategory): Long {
        // The key manager is taken from the root database, not from _db itself.
        var _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _newPk = if(entity.contentCategoryUid == 0L) {
            _pkManager.nextId(1).also {
                entity.contentCategoryUid = it
            }
        }else {
            entity.contentCategoryUid
        }
        // This is set after the uid is settled, for new and existing uids alike, and overwrites
        // whatever the caller put there.
        entity.contentCategoryLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.contentCategoryUid
    }

    /**
     * Same steps as insert, but suspends while the key manager hands out the id.
     */
    override suspend fun insertAsync(entity: ContentCategory): Long {
        var _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _newPk = if(entity.contentCategoryUid == 0L) {
            _pkManager.nextIdAsync(1).also {
                entity.contentCategoryUid = it}
        }else {
            entity.contentCategoryUid
        }
        entity.contentCategoryLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.contentCategoryUid
    }

    /**
     * Entities are changed in place one by one, then the whole list is written in a single call;
     * an empty list still reaches _dao.insertList.
     */
    override fun insertList(entityList: List<ContentCategory>) {
        var _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            val _newPk = if(it.contentCategoryUid == 0L) {
                _pkManager.nextId(1).also { newPk ->
                    it.contentCategoryUid = newPk
                    _generatedPks += newPk }
                }else {
                it.contentCategoryUid
            }
            // Each entity reads the clock separately, so times within one list can differ.
            it.contentCategoryLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    /**
     * Only the timestamp changes here; the uid is passed on as it is, even if it is 0.
     */
    override fun update(entity: ContentCategory) {
        entity.contentCategoryLct = systemTimeInMillis()
        _dao.update(entity)
    }
}
