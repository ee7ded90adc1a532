/*
 * Wraps a ClazzContentJoinDao so that written ClazzContentJoin entities get a primary key and a
 * last-change time before being passed to the wrapped DAO. Replication and query methods forward
 * unchanged. Keys come from the root database's doorPrimaryKeyManager, which is why the wrapper
 * takes the RoomDatabase as well as the DAO.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ClazzContentJoin

class ClazzContentJoinDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: ClazzContentJoinDao): ClazzContentJoinDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun toggleVisibilityClazzContent(toggleVisibility: Boolean, selectedItem: List<Long>, changedTime: Long) {
        _dao.toggleVisibilityClazzContent(toggleVisibility, selectedItem, changedTime)
    }

    override suspend fun listOfEntriesInClazz(clazzUid: Long) : List<Long> {
        return _dao.listOfEntriesInClazz(clazzUid)
    }

	override fun insert(entity: ClazzContentJoin): Long  {
		val _pkManager =  _db.rootDatabase.doorPrimaryKeyManager
        // A zero ccjUid means no key yet, so one is drawn with the argument 134 that all three
        // insert paths use. A nonzero key set by the caller is kept.
        if(entity.ccjUid == 0L) {
            val _newPk = _pkManager.nextId(134)
            entity.ccjUid = _newPk 
        }
		// Overwrites any caller-supplied ccjLct on every insert.
		entity.ccjLct = systemTimeInMillis()
        _dao.insert(entity)
        
        // Returns the entity's key, either kept or generated, not the wrapped insert's result.
        return entity.ccjUid 
	}

	override suspend fun insertAsync(entity: ClazzContentJoin): Long  {
		val _pkManager =  _db.rootDatabase.doorPrimaryKeyManager
        if(entity.ccjUid == 0L) {
            val _newPk = (_pkManager.nextIdAsync(134))
            entity.ccjUid = _newPk 
        }
		entity.ccjLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        
        return entity.ccjUid 
	}

	override fun insertList(entityList: List<ClazzContentJoin>)  {
		val _pkManager =  _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks  = mutableListOf<Long>()
        entityList.forEach {
            if(it.ccjUid == 0L) {
                val _newPk = _pkManager.nextId(134)
                it.ccjUid = _newPk 
				_generatedPks.add(_newPk)
            }
			// Each entity gets its own clock reading, so stamps within one list may differ.
			it.ccjLct = systemTimeInMillis()
		}
        _dao.insertList(entityList)
        
	}

	override fun updateList(entityList: List<ClazzContentJoin>)  {
		val _generatedPks  = mutableListOf<Long>()
        entityList.forEach {
			// Updates only restamp ccjLct and never assign keys.
			it.ccjLct = systemTimeInMillis()
        }
		_dao.updateList(entityList)
        
	}

	override fun update(entity: ClazzContentJoin)  {
		entity.ccjLct = systemTimeInMillis() 
		_dao.update(entity)
    }

}
