/*
 * Sits in front of another ClazzLogAttendanceRecordDao and forwards each call to it. Before
 * inserts and upserts it fills in missing primary keys from the root database's key manager and
 * stamps lastChangedTime with the current clock. The read and the clazz-log reassignment pass
 * straight through unchanged.
 */
package com.mineza.core.db.dao

import com.dbsupport.jdbc.ext.rootDatabase
import com.mineza.model.db.composites.PersonWithDetails
import com.mineza.model.db.entities.ClazzLogAttendanceRecord
import com.mineza.persistence.jdbc.JdbcDatabase
import com.mineza.persistence.query.JdbcQueryExecutor

class ClazzLogAttendanceRecordDao_DoorWrapper(private val jdbcDatabase: JdbcDatabase,
                                                   private val dao: ClazzLogAttendanceRecordDao): ClazzLogAttendanceRecordDao() {

    override fun updateClazzLogUid(oldClazzLogUid: Long, newClazzLogUid: Long, changeTime: Long){
        dao.updateClazzLogUid(oldClazzLogUid, newClazzLogUid, changeTime)

    }

    override suspend fun findPersonsWithEnrollment(clazzUid: Long, clazzLogUid: Long, date: Long): List<PersonWithDetails>{
        
        return dao.findPersonsWithEnrollment(clazzUid, clazzLogUid, date)
    }

    
    override suspend fun upsertList(list: List<ClazzLogAttendanceRecord>){
        val _syncDb = jdbcDatabase.rootDatabase()
        val _clientId = JdbcQueryExecutor.primaryKeyManager(_syncDb)
        val _newNodeIds : MutableList<Long> = mutableListOf<Long>()
        // Each record whose uid is 0 gets a fresh key before the delegate sees the list, so the
        // delegate never receives a zero key. Records that already have a uid keep it, and every
        // record gets the current time.
        list.forEach { _entity -> 
            if(_entity.uid == 0L) {
                _entity.uid = _clientId.nextIdAsync(15)
                _newNodeIds.add(_entity.uid)
            }
            _entity.lastChangedTime = System.currentTimeMillis()
        }
        dao.upsertList(list)
    }
    /**
     * The returned value is the uid set on the entity here, not the delegate's result, so the
     * caller always gets the key assigned above.
     */
    override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long {
        val _syncDb = jdbcDatabase.rootDatabase()
        val _clientId = JdbcQueryExecutor.primaryKeyManager(_syncDb)
        if(entity.uid == 0L) {
            entity.uid = _clientId.nextIdAsync(15)
        }
        entity.lastChangedTime = System.currentTimeMillis()
        dao.insertAsync(entity)
        return entity.uid
    }


    /**
     * Blocking twin of insertAsync, which draws the key with nextId instead of nextIdAsync.
     */
    override fun insert(entity: ClazzLogAttendanceRecord): Long {
        val _syncDb = jdbcDatabase.rootDatabase()
        val _clientId = JdbcQueryExecutor.primaryKeyManager(_syncDb)
        if(entity.uid == 0L) {
            entity.uid = _clientId.nextId(15)
        }
        entity.lastChangedTime = System.currentTimeMillis()
        dao.insert(entity)
        return entity.uid
    }

}
