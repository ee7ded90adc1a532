/*
 * Implements ContentEntryRelatedEntryJoinDao around a delegate _dao. Queries pass through
 * unchanged, but entities are prepared before each write reaches _dao. insert, insertAsync,
 * insertList and update stamp cerejLct with the current system time. The inserts also assign
 * cerejUid from the root database's Door primary key manager when it is still 0. Each insert call
 * looks up the key manager from _db's root database rather than caching it.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLangName
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

class ContentEntryRelatedEntryJoinDao_DoorWrapper(
    private val _db: RoomDatabase,
    private val _dao: ContentEntryRelatedEntryJoinDao
) : ContentEntryRelatedEntryJoinDao() {

    override fun publicContentEntryRelatedEntryJoins(): List<ContentEntryRelatedEntryJoin> {
        return  _dao.publicContentEntryRelatedEntryJoins() 
    }

    override fun findPrimaryByTranslation(contentEntryUid: Long): ContentEntryRelatedEntryJoin? {
        return  _dao.findPrimaryByTranslation(contentEntryUid)
    }

    override suspend fun findAllTranslationsForContentEntryAsync(contentEntryUid: Long): List<ContentEntryRelatedEntryJoinWithLangName> {
        return  _dao.findAllTranslationsForContentEntryAsync(contentEntryUid)
    }

    override fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long): PagingSource<Int, ContentEntryRelatedEntryJoinWithLanguage> {
        return  _dao.findAllTranslationsWithContentEntryUid(contentEntryUid)
    }

    /**
     * update leaves cerejUid as given and only refreshes cerejLct before delegating.
     */
    override fun update(entity: ContentEntryRelatedEntryJoin) {
        
            //set or re-set local last changed time
            entity.cerejLct = systemTimeInMillis()
        
         _dao.update(entity)
    }

    override fun insert(entity: ContentEntryRelatedEntryJoin): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // A cerejUid of 0 marks an entity without a key; any nonzero value is kept, so a
        // caller-chosen uid is inserted unchanged.
        val _insertGeneratePk = entity.cerejUid == 0L
        if(_insertGeneratePk) {
            entity.cerejUid = _pkManager.nextId(8) 
        }
        
            //set or re-set local last changed time
            entity.cerejLct = systemTimeInMillis()
        
         _dao.insert(entity)
        
        // Returns entity.cerejUid, not the delegate's result, so the caller gets the key either
        // way. For example, an entity with uid 0 receives the manager's next id, and that id is
        // returned.
        return entity.cerejUid    }

    override suspend fun insertAsync(entity: ContentEntryRelatedEntryJoin): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _insertGeneratePk = entity.cerejUid == 0L
        if(_insertGeneratePk) {
            // Same flow as insert, but nextIdAsync lets key generation suspend.
            entity.cerejUid = _pkManager.nextIdAsync(8) 
        }
        
            //set or re-set local last changed time
            entity.cerejLct = systemTimeInMillis()
        
         _dao.insertAsync(entity)
        
        return entity.cerejUid    }

    override fun insertList(entityList: List<ContentEntryRelatedEntryJoin>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // fold walks the list once, giving a key to each entity whose cerejUid is 0 and recording
        // each generated uid in the accumulator.
        val _lastId = entityList.fold(mutableListOf<Long>()) { acc, entity -> 
            if(entity.cerejUid == 0L) {
                entity.cerejUid = _pkManager.nextId(8) 
                acc.add(entity.cerejUid)
            }
            
                //set or re-set local last changed time
                entity.cerejLct = systemTimeInMillis()
            
            // The accumulator must be returned from each step for fold to carry it to the next
            // entity.
            acc
        }
         // The delegate receives the same list, now changed in place. Each entity got its own
         // systemTimeInMillis call, so timestamps within one batch can differ.
         _dao.insertList(entityList)
    }

}
