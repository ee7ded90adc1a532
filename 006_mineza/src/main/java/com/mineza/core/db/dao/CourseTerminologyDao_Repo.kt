/*
 * Repository-level CourseTerminologyDao that holds a database, repository, HTTP client, client id
 * and endpoint. Each shown method only calls the same method on _dao and returns its result
 * unchanged. No request is made and no field is stamped here, so any uid or timestamp handling
 * depends on what _dao does.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.CourseTerminology

import io.ktor.client.HttpClient

/**
 * Only _dao is used by the methods below; the other constructor values are stored as public
 * properties.
 */
class CourseTerminologyDao_Repo(val _db: DoorDatabase, 
    val _repo: DoorDatabaseRepository, val _dao: CourseTerminologyDao, 
    val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): CourseTerminologyDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId) 
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange() 
  }

  override fun findAllCourseTerminology(): DoorDataSourceFactory<Int, CourseTerminology> {
    val _result = _dao.findAllCourseTerminology()
    
    return _result
  }

  override fun findAllCourseTerminologyList(): List<CourseTerminology> {
    val _result = _dao.findAllCourseTerminologyList()
    
    return _result
  }

  override suspend fun getTerminologyForClazz(clazzUid: Long): CourseTerminology? {
    val _result = _dao.getTerminologyForClazz(clazzUid)
    
    return _result
  }

  override suspend fun findByUidAsync(uid: Long): CourseTerminology? {
    val _result = _dao.findByUidAsync(uid)
    
    return _result
  }

  override suspend fun updateAsync(entity: CourseTerminology): Int {
    val _result = _dao.updateAsync(entity)
    
    return _result
  }

  override fun insert(entity: CourseTerminology): Long {
    // The returned id is exactly what _dao.insert reports; no uid is assigned in this class.
    val _result = _dao.insert(entity)
    
    return _result
  }

  override suspend fun insertAsync(entity: CourseTerminology): Long {
    val _result = _dao.insertAsync(entity)
    
    return _result
  }

  override fun insertList(entityList: List<CourseTerminology>) {
    // The list is passed on as is, with no per-entity changes made here.
    _dao.insertList(entityList)
    
  }

  override fun updateList(entityList: List<CourseTerminology>) {
    _dao.updateList(entityList)
    
  }

  override fun update(entity: CourseTerminology) {
    _dao.update(entity)
    
  }
}
