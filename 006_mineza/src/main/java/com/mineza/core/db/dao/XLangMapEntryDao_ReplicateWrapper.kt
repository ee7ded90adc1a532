/*
 * Wraps another XLangMapEntryDao, passing queries and replication calls straight through while
 * preparing entities before every write. On insert, an entity whose statementLangMapUid is zero
 * gets an id from the root database's primary key manager. Every insert and update sets
 * statementLangMapLct to the current time before delegating, so the delegate always receives
 * entities with a change time just set.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.XLangMapEntry

class XLangMapEntryDao_ReplicateWrapper(
	private val _db: DoorDatabase,
	private val _dao: XLangMapEntryDao
): XLangMapEntryDao() {
	override suspend fun replicateOnNewNode(newNodeId: Long) {
		_dao.replicateOnNewNode(newNodeId)
	}

	override suspend fun replicateOnChange() {
		_dao.replicateOnChange()
	}

	override suspend fun getValuesWithListOfId(ids: List<Int>): List<XLangMapEntry> {
		return _dao.getValuesWithListOfId(ids)
	}

	override fun getXLangMapFromVerb(verbUid: Long, langMapUid: Long): XLangMapEntry? {
		return _dao.getXLangMapFromVerb(verbUid, langMapUid)
	}

	override fun getXLangMapFromObject(objectUid: Long, langMapUid: Long): XLangMapEntry? {
		return _dao.getXLangMapFromObject(objectUid, langMapUid)
	}

	override fun insert(entity: XLangMapEntry): Long {
		val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
		// Zero means no key has been assigned yet, and a nonzero key from the caller is kept: an
		// entity with uid 12 is inserted as 12, while one with uid 0 gets the manager's next id.
		if(entity.statementLangMapUid == 0L) {
			val _newPk = _pkManager.nextId(74)
			entity.statementLangMapUid = _newPk
		}
		entity.statementLangMapLct = systemTimeInMillis()
		_dao.insert(entity)
		// Returns the uid held on the entity after assignment, not the value returned by the
		// delegate's insert.
		return entity.statementLangMapUid
	}

	override suspend fun insertAsync(entity: XLangMapEntry): Long {
		val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
		if(entity.statementLangMapUid == 0L) {
			// Same flow as insert, but the id comes from the suspending nextIdAsync.
			val _newPk = _pkManager.nextIdAsync(74)
			entity.statementLangMapUid = _newPk
		}
		entity.statementLangMapLct = systemTimeInMillis()
		_dao.insertAsync(entity)
		return entity.statementLangMapUid
	}

	override fun insertList(entityList: List<XLangMapEntry>) {
		val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
		val _generatedPks = mutableListOf<Long>()
		entityList.iterator().forEach {
			if(it.statementLangMapUid == 0L) {
				val _newPk = _pkManager.nextId(74)
				it.statementLangMapUid = _newPk
				_generatedPks += _newPk
			}
			// Time is read once per entity, so entries in one list can carry slightly different
			// change times.
			it.statementLangMapLct = systemTimeInMillis()
		}
		_dao.insertList(entityList)
	}

	override fun updateList(entityList: List<XLangMapEntry>) {
		val _generatedPks = entityList.mapNotNull {
			// Updates never assign keys; the only change made to each entity is stamping its
			// change time.
			it.statementLangMapLct = systemTimeInMillis()
			null
		}
		_dao.updateList(entityList)
	}

	override fun update(entity: XLangMapEntry) {
		entity.statementLangMapLct = systemTimeInMillis()
		_dao.update(entity)
	}
}
