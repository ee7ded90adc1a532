/*
 * Wraps a school DAO so that writes get a last-changed timestamp and, when missing, a generated
 * primary key before being passed on. Inserts read the primary key manager from the root database
 * and, when schoolUid is 0, ask it for a new id with 164, then stamp schoolLct with the current
 * time. Updates only stamp the time. Queries and replication calls go to the wrapped DAO
 * unchanged.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

class SchoolDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: SchoolDao): SchoolDao() {
    override suspend fun replicateOnNewNode(newNodeId: Long) {
		_dao.replicateOnNewNode(newNodeId)
		
    }
    
    override suspend fun replicateOnChange() {
		_dao.replicateOnChange()
		
    }
    
    override suspend fun findByUidAsync(schoolUid: Long): School? {
		return _dao.findByUidAsync(schoolUid)
		
    }
    
    override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): SchoolWithHolidayCalendar? {
		return _dao.findByUidWithHolidayCalendarAsync(uid)
		
    }
    
    override suspend fun findBySchoolCode(code: String): School? {
		return _dao.findBySchoolCode(code)
		
    }
    
    override suspend fun findBySchoolCodeFromWeb(code: String): School? {
		return _dao.findBySchoolCodeFromWeb(code)
		
    }
    
    override suspend fun personHasPermissionWithSchool(accountPersonUid: Long, schoolUid: Long, permission: Long): Boolean {
		return _dao.personHasPermissionWithSchool(accountPersonUid, schoolUid, permission)
		
    }
    
    override fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String, personUid: Long, permission: Long, sortOrder: Int): androidx.paging.DataSource.Factory<Int, SchoolWithMemberCountAndLocation> {
		return _dao.findAllActiveSchoolWithMemberCountAndLocationName(searchBit, personUid, permission, sortOrder)
		
    }
    
    override suspend fun updateAsync(entity: School): Int {
        // The timestamp is written into the caller's own entity object before the update runs.
        entity.schoolLct = systemTimeInMillis()
		return _dao.updateAsync(entity)
		
    }
    
    override fun insert(entity: School): Long {
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
		// A uid of 0 means no key is set yet, and any other value is kept as given.
		if(entity.schoolUid == 0L) {
			val _newPk = _pkManager.nextId(164)
			entity.schoolUid = _newPk
			
		}
		entity.schoolLct = systemTimeInMillis()
		_dao.insert(entity)
		// Returns the uid now held on the entity, whether it was generated here or supplied by the
		// caller. For example, an entity passed in with uid 0 gets the new id back.
		return entity.schoolUid	
    }
    
    override suspend fun insertAsync(entity: School): Long {
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
		if(entity.schoolUid == 0L) {
			// Suspending form of the id request that the blocking insert makes.
			val _newPk = _pkManager.nextIdAsync(164)
			entity.schoolUid = _newPk
			
		}
		entity.schoolLct = systemTimeInMillis()
		_dao.insertAsync(entity)
		return entity.schoolUid	
    }
    
    override fun insertList(entityList: List<School>) {
		val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
		val _generatedPks = mutableListOf <Long>()
		for(_entity in entityList) {
			if(_entity.schoolUid == 0L) {
				val _newPk = _pkManager.nextId(164)
				_entity.schoolUid = _newPk
				_generatedPks += _newPk
				
			}
			// The time is read once per entity, so entities in one list may carry different
			// timestamps.
			_entity.schoolLct = systemTimeInMillis()
			
		}
		// The list is passed on after its entities have been changed in place, so the caller's
		// objects hold the new uids.
		_dao.insertList(entityList)
		
    }
    
    override fun updateList(entityList: List<School>) {
		val _generatedPks = mutableListOf <Long>()
		for(_entity in entityList) {
			_entity.schoolLct = systemTimeInMillis()
			
		}
		_dao.updateList(entityList)
		
    }
    
    override fun update(entity: School) {
        entity.schoolLct = systemTimeInMillis()
		_dao.update(entity)
		
    }
    
}
