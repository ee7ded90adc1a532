/*
 * Wraps a VerbDao so that writes get a primary key and a fresh verbLct before they are passed on,
 * while reads and replication calls go straight to the wrapped _dao. Keys come from the primary
 * key manager of the root database, and a key is drawn only for an entity whose verbUid is 0; a
 * nonzero uid is kept. Every write path stamps verbLct with the current system time, even for
 * entities that already have a key.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.VerbDisplay
import com.mineza.lib.db.entities.VerbEntity

@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier", "ClassName")
class VerbDao_ReplicateWrapper(private val  _db: DoorDatabase, private val  _dao: VerbDao): VerbDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }




    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }




    override fun findByUrl(urlId: String?) : VerbEntity? {
        return _dao.findByUrl(urlId)
    }


    override suspend fun findByUidList(uidList: List<Long>) : List<Long> {
        return _dao.findByUidList(uidList)
    }


    override suspend fun replaceList(entityList: List<VerbEntity>) {
        // The manager is looked up from _db's root database on each call, not held in a field.
        val _doorPkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
                        // A verbUid of 0 marks an entity without a key; with uids 0 and 17 in the
                        // list, only the first draws a new key and the second keeps 17.
                        if(it.verbUid == 0L) {
                            // The suspending key call is used because this method suspends;
                            // insertList uses nextId with the same argument 62.
                            val _newPk = _doorPkManager.nextIdAsync(62)
                            it.verbUid = _newPk
                            _generatedPks += _newPk
                        }
                        it.verbLct = systemTimeInMillis()
                    }
        _dao.replaceList(entityList)
    }


    override fun findAllVerbsAscList(uidList: List<Long>) : List<VerbDisplay> {
        return _dao.findAllVerbsAscList(uidList)
    }


    override fun findAllVerbsAsc(uidList: List<Long>) : com.mineza.door.DoorDataSourceFactory<Int, VerbDisplay> {
        return _dao.findAllVerbsAsc(uidList)
    }


    override fun findAllVerbsDesc(uidList: List<Long>) : com.mineza.door.DoorDataSourceFactory<Int, VerbDisplay> {
        return _dao.findAllVerbsDesc(uidList)
    }


    override fun insert(entity: VerbEntity) : kotlin.Long{
        val _doorPkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.verbUid == 0L) {
            val _newPk = _doorPkManager.nextId(62)
            entity.verbUid = _newPk
        }
        entity.verbLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held on the entity, whether drawn above or already given, not a value
        // from _dao.insert.
        return entity.verbUid
    }


    override suspend fun insertAsync(entity: VerbEntity) : kotlin.Long{
        val _doorPkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.verbUid == 0L) {
            val _newPk = _doorPkManager.nextIdAsync(62)
            entity.verbUid = _newPk
        }
        entity.verbLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.verbUid
    }


    override fun insertList(entityList: List<VerbEntity>) {
        val _doorPkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
                        if(it.verbUid == 0L) {
                            val _newPk = _doorPkManager.nextId(62)
                            it.verbUid = _newPk
                            _generatedPks += _newPk
                        }
                        it.verbLct = systemTimeInMillis()
                    }
        _dao.insertList(entityList)
    }


    /**
     * Updates only refresh verbLct; no key is drawn here, so a verbUid of 0 is passed on as 0.
     */
    override fun updateList(entityList: List<VerbEntity>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
                        it.verbLct = systemTimeInMillis()
                    }
        _dao.updateList(entityList)
    }


    override fun update(entity: VerbEntity) {
        entity.verbLct = systemTimeInMillis()
        _dao.update(entity)
    }


}
