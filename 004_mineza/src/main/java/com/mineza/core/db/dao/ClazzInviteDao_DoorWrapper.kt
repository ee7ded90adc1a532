/*
 * Wraps a ClazzInviteDao so that writes taking whole ClazzInvite entities give each entity a
 * primary key when ciUid is 0 and stamp inviteLct with the current time before handing it to the
 * wrapped DAO. Queries and status updates by column pass straight through. Keys come from the root
 * database's primary key manager: suspend methods call nextIdAsync and blocking methods call
 * nextId.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.composites.ClazzInviteAndClazz
import com.mineza.lib.db.composites.ClazzInviteWithTimeZone
import com.mineza.lib.db.entities.ClazzInvite

import kotlinx.coroutines.flow.Flow

/**
 * _db is used only to reach the root database's primary key manager, and _dao runs every actual
 * query.
 */
class ClazzInviteDao_DoorWrapper(private val _db: RoomDatabase,
		private val _dao: ClazzInviteDao) : ClazzInviteDao() {
	
	/**
	 * The entity is changed in place, so the caller also sees the new ciUid and inviteLct. A
	 * nonzero ciUid is kept as given, while an entity with ciUid 0 gets the next id, which is also
	 * returned.
	 */
	override suspend fun replace(entity: ClazzInvite): Long {
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
			if(entity.ciUid == 0L) {
				// 521 is the table id of ClazzInvite
				val _newPk = _pkManager.nextIdAsync(521)
				entity.ciUid = _newPk
			}
			entity.inviteLct = systemTimeInMillis()
			_dao.replace(entity)
			return entity.ciUid
	}
	
	override suspend fun insertAll(entity: List<ClazzInvite>) {
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
		val _generatedPks = mutableListOf<Long>()
	entity.forEach {
			if(it.ciUid == 0L) {
				val _newPk = _pkManager.nextIdAsync(521)
				it.ciUid  = _newPk
				_generatedPks.add(_newPk)
			}
			// systemTimeInMillis is read once per entity, so entities in one list can get slightly
			// different timestamps.
			it.inviteLct = systemTimeInMillis()
		}
		_dao.insertAll(entity)
		
	}
	
	override suspend fun findInviteAsync(): List<ClazzInvite> {
		return _dao.findInviteAsync()
	}
	
	override suspend fun findClazzInviteEntityForInviteToken(
			inviteTokenUid: String): ClazzInviteWithTimeZone? {
		return _dao.findClazzInviteEntityForInviteToken(inviteTokenUid)
	}
	
	override fun findClazzInviteEntityForInviteTokenAsFlow(inviteTokenUid: String):
			Flow<ClazzInviteAndClazz?> {
		return _dao.findClazzInviteEntityForInviteTokenAsFlow(inviteTokenUid)
	}
	
	/**
	 * The caller supplies updateTime, and this path does not stamp inviteLct itself.
	 */
	override suspend fun updateInviteStatus(status: Int, ciUid: Long, updateTime: Long) {
		_dao.updateInviteStatus(status, ciUid, updateTime)
	}
	
	override fun findPendingInviteByPersonUid(ciPersonUid: Long, clazzUid: Long,
			currentTime: Long): PagingSource<Int, ClazzInvite> {
		return _dao.findPendingInviteByPersonUid(ciPersonUid, clazzUid, currentTime)
	}
	
	override suspend fun updateClazzInviteToRevokeInvite(inviteContact: String): Int {
		return _dao.updateClazzInviteToRevokeInvite(inviteContact)
	}
	
	override suspend fun findClazzInviteFromContact(inviteContact: String): ClazzInvite? {
		return _dao.findClazzInviteFromContact(inviteContact)
	}
	
	/**
	 * This blocking variant fetches its key with nextId, so it must not be called where blocking
	 * is disallowed.
	 */
	override fun insert(entity: ClazzInvite): Long {
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
			if(entity.ciUid == 0L) {
				val _newPk = _pkManager.nextId(521)
				entity.ciUid = _newPk
			}
			entity.inviteLct = systemTimeInMillis()
			_dao.insert(entity)
			return entity.ciUid
	}
	
	override suspend fun insertAsync(entity: ClazzInvite): Long {
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
			if(entity.ciUid == 0L) {
				val _newPk = _pkManager.nextIdAsync(521)
				entity.ciUid = _newPk
			}
			entity.inviteLct = systemTimeInMillis()
			_dao.insertAsync(entity)
			return entity.ciUid
	}
	
	override fun insertList(entityList: List<ClazzInvite>) {
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
		val _generatedPks = mutableListOf<Long>()
	entityList.forEach {
			if(it.ciUid == 0L) {
				val _newPk = _pkManager.nextId(521)
				it.ciUid  = _newPk
				_generatedPks.add(_newPk)
			}
			it.inviteLct = systemTimeInMillis()
		}
		_dao.insertList(entityList)
		
	}
	
	/**
	 * An update never assigns a key and only refreshes inviteLct before delegating.
	 */
	override fun update(entity: ClazzInvite) {
		entity.inviteLct = systemTimeInMillis()
		_dao.update(entity)
	}
	
}
