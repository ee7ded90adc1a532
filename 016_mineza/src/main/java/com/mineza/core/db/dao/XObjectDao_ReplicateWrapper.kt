/*
 * Wraps an XObjectDao so that writes stamp the entity's last-change time, xObjectLct, before
 * delegating to the wrapped DAO. Inserts also assign a primary key when the uid is 0. Reads and
 * replication calls pass straight through. Keys come from the primary key manager of the root
 * database behind the Room database passed in.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.XObjectEntity

class XObjectDao_ReplicateWrapper(
    private val _db: RoomDatabase,
    private val _dao: XObjectDao,
) : XObjectDao() {
    public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
        _dao.replicateOnNewNode(newNodeId)
    }

    public override suspend fun replicateOnChange(): Unit {
        _dao.replicateOnChange()
    }

    public override fun findByObjectId(id: String?): com.mineza.lib.db.entities.XObjectEntity? {
        return _dao.findByObjectId(id)
    }

    public override fun findByXobjectUid(xObjectUid: Long): com.mineza.lib.db.entities.XObjectEntity?
            {
        return _dao.findByXobjectUid(xObjectUid)
    }

    public override fun insert(entity: com.mineza.lib.db.entities.XObjectEntity): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // A uid of 0 means the entity has no key yet. A uid of 0 gets a new key from the manager,
        // while a uid of 42 stays 42.
        if(entity.xObjectUid == 0L){
            val _newPk = _pkManager.nextId(64)
            entity.xObjectUid = _newPk
        }
        // The timestamp is set on every insert, whether or not a key was generated.
        entity.xObjectLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held on the entity, not the value returned by the wrapped insert.
        return entity.xObjectUid
    }

    public override suspend fun insertAsync(entity: com.mineza.lib.db.entities.XObjectEntity): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.xObjectUid == 0L){
            // Same flow as insert, but it uses the suspending key request.
            val _newPk = _pkManager.nextIdAsync(64)
            entity.xObjectUid = _newPk
        }
        entity.xObjectLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.xObjectUid
    }

    public override fun insertList(entityList: List<com.mineza.lib.db.entities.XObjectEntity>): Unit
            {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks: MutableList<Long> = mutableListOf<Long>()
        // Each entity is stamped by its own clock read, so times can differ across one list.
        entityList.forEach{
            if(it.xObjectUid == 0L){
                val _newPk = _pkManager.nextId(64)
                it.xObjectUid = _newPk
                _generatedPks.add(_newPk )
            }
            it.xObjectLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    public override fun updateList(entityList: List<com.mineza.lib.db.entities.XObjectEntity>): Unit
            {
        val _generatedPks: MutableList<Long> = mutableListOf<Long>()
        entityList.forEach{
            // Updates never assign keys; each entity's uid is passed on as it is.
            it.xObjectLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    public override fun update(entity: com.mineza.lib.db.entities.XObjectEntity): Unit {
        entity.xObjectLct = systemTimeInMillis()
        _dao.update(entity)
    }
}
