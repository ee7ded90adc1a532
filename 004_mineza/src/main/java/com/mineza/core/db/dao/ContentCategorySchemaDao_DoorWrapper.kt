/*
 * Wraps a ContentCategorySchemaDao and prepares each write before delegating it to the wrapped
 * _dao. A schema whose contentCategorySchemaUid is 0 gets a new uid from the Door primary key
 * manager of the root database. Every insert and update sets contentCategorySchemaLct to
 * systemTimeInMillis(). Queries are forwarded unchanged.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentCategorySchema

class ContentCategorySchemaDao_DoorWrapper(private val _db: RoomDatabase, private val _dao: ContentCategorySchemaDao): ContentCategorySchemaDao() {

    override fun publicContentCategorySchemas(): List<ContentCategorySchema>  {
        return _dao.publicContentCategorySchemas()
    }

    override fun findBySchemaUrl(schemaUrl: String): ContentCategorySchema?  {
        return _dao.findBySchemaUrl(schemaUrl)
    }

    /**
     * Returns the final uid. For example, a schema passed with uid 0 takes the manager's next id,
     * such as 15, and returns 15; a nonzero uid is kept and returned as given.
     */
    override fun insert(entity: ContentCategorySchema): Long {
        var _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _newPk = if(entity.contentCategorySchemaUid == 0L) {
            // The uid is written into the entity itself, so the caller's object holds the new id
            // after the call.
            _pkManager.nextId(2).also {
                entity.contentCategorySchemaUid = it
            }
        }else {
            entity.contentCategorySchemaUid
        }
        // This is stamped on every insert, whether the uid was generated or supplied.
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.contentCategorySchemaUid
    }

    /**
     * Follows the same order as insert: settle the uid, stamp the time, then write. It suspends
     * while nextIdAsync runs.
     */
    override suspend fun insertAsync(entity: ContentCategorySchema): Long {
        var _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _newPk = if(entity.contentCategorySchemaUid == 0L) {
            _pkManager.nextIdAsync(2).also {
                entity.contentCategorySchemaUid = it}
        }else {
            entity.contentCategorySchemaUid
        }
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.contentCategorySchemaUid
    }

    /**
     * Mutates each schema in the list before the single bulk write, so the caller's objects carry
     * the assigned uids and times afterwards.
     */
    override fun insertList(entityList: List<ContentCategorySchema>) {
        var _pkManager = getDoorPrimaryKeyManager(_db.getRootDatabase())
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            val _newPk = if(it.contentCategorySchemaUid == 0L) {
                _pkManager.nextId(2).also { newPk ->
                    it.contentCategorySchemaUid = newPk
                    _generatedPks += newPk }
                }else {
                it.contentCategorySchemaUid
            }
            // The clock is read once per entity, so schemas in one list may get different times.
            it.contentCategorySchemaLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    /**
     * No uid is assigned on update; only the timestamp is refreshed before delegating.
     */
    override fun update(entity: ContentCategorySchema) {
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.update(entity)
    }
}
