/*
 * Wraps a ContentEntryRelatedEntryJoinDao so that every query method passes its arguments straight
 * to the wrapped instance and returns its result unchanged. Single-entity update, insert and
 * insertAsync throw IllegalStateException instead, while the list variants insertList and
 * updateList still delegate, so batch writes reach the wrapped DAO.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLangName
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

class ContentEntryRelatedEntryJoinDao_DbSyncableReadOnlyWrapper(private val _dao: ContentEntryRelatedEntryJoinDao) : ContentEntryRelatedEntryJoinDao() {
  public override fun publicContentEntryRelatedEntryJoins(): List<ContentEntryRelatedEntryJoin> {
    return _dao.publicContentEntryRelatedEntryJoins()
  }

  public override fun findPrimaryByTranslation(contentEntryUid: Long): ContentEntryRelatedEntryJoin? {
    return _dao.findPrimaryByTranslation(contentEntryUid)
  }

  public override suspend fun findAllTranslationsForContentEntryAsync(contentEntryUid: Long): List<ContentEntryRelatedEntryJoinWithLangName> {
    return _dao.findAllTranslationsForContentEntryAsync(contentEntryUid)
  }

  /**
   * Hands back the wrapped DAO's paging factory as is; paging happens wherever the caller builds
   * pages from it.
   */
  public override fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long):
      DataSource.Factory<Int, ContentEntryRelatedEntryJoinWithLanguage> {
    return _dao.findAllTranslationsWithContentEntryUid(contentEntryUid)
  }

  /**
   * Rejects the call before touching the wrapped DAO, so nothing is written.
   */
  public override fun update(entity: ContentEntryRelatedEntryJoin): Unit {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override fun insert(entity: ContentEntryRelatedEntryJoin): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  public override suspend fun insertAsync(entity: ContentEntryRelatedEntryJoin): Long {
    throw IllegalStateException("Cannot use DB to modify syncable entity")
  }

  /**
   * Unlike insert, the whole list is forwarded to the wrapped DAO.
   */
  public override fun insertList(entityList: List<ContentEntryRelatedEntryJoin>): Unit {
    _dao.insertList(entityList)
  }

  public override fun updateList(entityList: List<ContentEntryRelatedEntryJoin>): Unit {
    _dao.updateList(entityList)
  }
}
