/*
 * Implements the DAO for a repository layer, but every method here hands its arguments straight to
 * the wrapped _dao and returns its result unchanged. Replication hooks, queries and writes all
 * take this same direct path, and no key assignment, timestamping or network call happens here.
 * The constructor keeps the database, repository, HTTP client, client id and endpoint alongside
 * the delegate.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLangName
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

import io.ktor.client.HttpClient

public class ContentEntryRelatedEntryJoinDao_Repo(
    public val _db: DoorDatabase,
    public val _repo: DoorDatabaseRepository,
    public val _dao: ContentEntryRelatedEntryJoinDao,
    public val _httpClient: HttpClient,
    public val _clientId: Long,
    public val _endpoint: String
) : ContentEntryRelatedEntryJoinDao() {
  public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange(): Unit {
    _dao.replicateOnChange()
  }

  /**
   * The result is returned exactly as the delegate produced it, with no filtering or caching step
   * in between.
   */
  public override fun publicContentEntryRelatedEntryJoins(): List<ContentEntryRelatedEntryJoin> {
      val _result = _dao.publicContentEntryRelatedEntryJoins()
      
      return _result
  }

  public override fun findPrimaryByTranslation(contentEntryUid: Long): ContentEntryRelatedEntryJoin?
      {
      val _result = _dao.findPrimaryByTranslation(contentEntryUid)
      
      return _result
  }

  public override suspend
      fun findAllTranslationsForContentEntryAsync(contentEntryUid: Long):
      List<ContentEntryRelatedEntryJoinWithLangName> =
      _dao.findAllTranslationsForContentEntryAsync(contentEntryUid)

  public override fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long):
      DoorDataSourceFactory<Int, ContentEntryRelatedEntryJoinWithLanguage> {
      val _result = _dao.findAllTranslationsWithContentEntryUid(contentEntryUid)
      
      return _result
  }

  public override fun update(entity: ContentEntryRelatedEntryJoin): Unit {
    _dao.update(entity)
  }

  /**
   * The delegate's key is returned as is. Unlike the replicate wrapper, this method does not fill
   * in cerejUid or cerejLct, so _dao or the caller must set those.
   */
  public override fun insert(entity: ContentEntryRelatedEntryJoin): Long {
      val _result = _dao.insert(entity)
      
      return _result
  }

  public override suspend fun insertAsync(entity: ContentEntryRelatedEntryJoin): Long =
      _dao.insertAsync(entity)

  public override fun insertList(entityList: List<ContentEntryRelatedEntryJoin>): Unit {
    _dao.insertList(entityList)
  }

  public override fun updateList(entityList: List<ContentEntryRelatedEntryJoin>): Unit {
    _dao.updateList(entityList)
  }
}
