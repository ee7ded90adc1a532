/*
 * Wraps a PersonAuth2Dao as a subclass of it: each of the six overrides forwards its arguments to
 * _dao and returns that result unchanged.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.PersonAuth2

import io.ktor.client.HttpClient

/**
 * Takes the DAO that every call goes to, plus the database, repository, HTTP client, client id and
 * endpoint, all kept as public properties.
 */
class PersonAuth2Dao_Repo(val _db: RoomDatabase,
		val _repo: DoorDatabaseRepository,
		val _dao: PersonAuth2Dao,
		val _httpClient: HttpClient,
		val _clientId: Long,
		val _endpoint: String
		) : PersonAuth2Dao() {
	
	override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
		_dao.replicateOnNewNode(newNodeId)
	}
	
	override suspend fun replicateOnChange(): Unit {
		_dao.replicateOnChange()
	}
	
	override suspend fun insertListAsync(auths: List<PersonAuth2>): Unit {
		_dao.insertListAsync(auths)
	}
	
	override suspend fun insertAsync(auth: PersonAuth2): Long {
		return _dao.insertAsync(auth)
	}
	
	override suspend fun findByPersonUid(personUid: Long): PersonAuth2? {
		return _dao.findByPersonUid(personUid)
	}
	
	override suspend fun findByUsername(username: String): PersonAuth2? {
		return _dao.findByUsername(username)
	}
	
}
