/*
 * Implements the join DAO as a repository over a local DAO. The two queries pass straight through
 * to _dao and return its result unchanged. Each write (insert, insertAsync, insertList and update)
 * runs its DAO call inside the repository's change monitor, keyed by the
 * ContentEntryContentCategoryJoin table name.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

import io.ktor.client.HttpClient

class ContentEntryContentCategoryJoinDao_Repo(val _db: RoomDatabase, val _repo: DoorDatabaseRepository, val _dao: ContentEntryContentCategoryJoinDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): ContentEntryContentCategoryJoinDao ( ) {


public override fun publicContentEntryContentCategoryJoins ( ) : List<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin>  { 
val _result = _dao.publicContentEntryContentCategoryJoins ( )

return _result


 } 

/**
 * Like the public list query, this read skips the change monitor.
 */
public override fun findJoinByParentChildUuids (categoryUid: Long,contentEntry: Long) : com.mineza.lib.db.entities.ContentEntryContentCategoryJoin?  { 
val _result = _dao.findJoinByParentChildUuids (categoryUid,contentEntry ) 

return _result


 } 

public override fun insert (entity: com.mineza.lib.db.entities.ContentEntryContentCategoryJoin) : Long  { 
// The monitor returns what its block yields, so the caller gets the value _dao.insert produced.
val _result = _repo.withRepoChangeMonitor("ContentEntryContentCategoryJoin", ) {
_dao.insert(entity )
} 

return _result


 } 

public override suspend fun insertAsync (entity: com.mineza.lib.db.entities.ContentEntryContentCategoryJoin) : Long  { 
// This is the suspending form of insert, which lets the DAO call run inside a coroutine.
val _result = _repo.withRepoChangeMonitorAsync("ContentEntryContentCategoryJoin", ) {
_dao.insertAsync(entity )
} 

return _result


 } 

public override fun insertList (entityList: List<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin>)  { 
val _result = _repo.withRepoChangeMonitor("ContentEntryContentCategoryJoin", ) {
_dao.insertList(entityList )
} 



 } 

/**
 * Updates use the same table key as inserts, so every write reports under one name.
 */
public override fun update (entity: com.mineza.lib.db.entities.ContentEntryContentCategoryJoin)  { 
val _result = _repo.withRepoChangeMonitor("ContentEntryContentCategoryJoin", ) {
_dao.update(entity )
} 



 } 

} // class
