/*
 * Wraps another PersonPictureDao, passing reads and replication calls straight through to it. Each
 * write first stores the entity's attachment through the database, then sets personPictureLct to
 * the current time, and only then hands the entity to the wrapped DAO. Inserts also fill in
 * personPictureUid from the root database's primary key manager when it is 0. The non-suspending
 * writes use runBlocking for the attachment step, so they hold the calling thread until it
 * finishes.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.attachments.storeAttachment
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.asEntityWithAttachment
import kotlinx.coroutines.runBlocking

public class PersonPictureDao_ReplicateWrapper(
	private val _db: DoorDatabase,
	private val _dao: PersonPictureDao,
) : PersonPictureDao() {
	public override suspend fun replicateOnNewNode(newNodeId: Long) {
		_dao.replicateOnNewNode(newNodeId)
	}

	public override suspend fun replicateOnChange() {
		_dao.replicateOnChange()
	}

	public override suspend fun findByPersonUidAsync(personUid: Long): PersonPicture? {
		return _dao.findByPersonUidAsync(personUid)
	}

	public override fun findByPersonUidLive(personUid: Long): DoorLiveData<PersonPicture?> {
		return _dao.findByPersonUidLive(personUid)
	}

	public override suspend fun updateAsync(personPicture: PersonPicture) {
		// The attachment is stored before the row is written, so if storing throws, the wrapped
		// DAO is never called.
		_db.storeAttachment(personPicture.asEntityWithAttachment())
		personPicture.personPictureLct = systemTimeInMillis()
		_dao.updateAsync(personPicture)
	}

	public override fun insert(entity: PersonPicture): Long {
		// runBlocking lets this non-suspending insert wait for the suspending attachment store
		// before any key or row work.
		runBlocking {
			_db.storeAttachment(entity.asEntityWithAttachment())
		}
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
		// Only 0 counts as unset; a nonzero uid from the caller is kept, and either way the uid
		// left on the entity is returned.
		if(entity.personPictureUid == 0L) {
			val _newPk = _pkManager.nextId(50)
			entity.personPictureUid = _newPk
		}

		entity.personPictureLct = systemTimeInMillis()
		_dao.insert(entity)
		return entity.personPictureUid
	}

	public override suspend fun insertAsync(entity: PersonPicture): Long {
		_db.storeAttachment(entity.asEntityWithAttachment())
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
		if(entity.personPictureUid == 0L) {
			val _newPk = _pkManager.nextIdAsync(50)
			entity.personPictureUid = _newPk
		}

		entity.personPictureLct = systemTimeInMillis()
		_dao.insertAsync(entity)
		return entity.personPictureUid
	}

	public override fun insertList(entityList: List<PersonPicture>) {
		runBlocking {
			for(entity in entityList) {
				val _entityWithAtt = entity.asEntityWithAttachment()
				_db.storeAttachment(_entityWithAtt)
			}
		}
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
		val _generatedPks = mutableListOf<Long>()
		// The list is changed in place: each entity with uid 0 gets its own new key before the
		// single batch insert.
		for(entity in entityList) {
			if(entity.personPictureUid == 0L) {
				val _newPk = _pkManager.nextId(50)
				entity.personPictureUid = _newPk
				_generatedPks.add(_newPk)
			}

			// The time is read once per entity, so stamps within one batch can differ.
			entity.personPictureLct = systemTimeInMillis()
		}

		_dao.insertList(entityList)
	}

	public override fun updateList(entityList: List<PersonPicture>) {
		runBlocking {
			for(entity in entityList) {
				val _entityWithAtt = entity.asEntityWithAttachment()
				_db.storeAttachment(_entityWithAtt)
			}
		}

		val _generatedPks = mutableListOf<Long>()
		// Updates assign no keys; only the modification time is set.
		for(entity in entityList) {
			entity.personPictureLct = systemTimeInMillis()
		}

		_dao.updateList(entityList)
	}

	public override fun update(entity: PersonPicture) {
		runBlocking {
			val _entityWithAtt = entity.asEntityWithAttachment()
			_db.storeAttachment(_entityWithAtt)
		}

		entity.personPictureLct = systemTimeInMillis()
		_dao.update(entity)
	}
}
