/*
 * Wraps a SiteDao so that writes get a primary key and a last-changed timestamp before the inner
 * DAO stores them, while reads and replication calls pass straight through. Insert and replace
 * assign a key only when siteUid is 0, taking it from the root database's primary key manager, and
 * then return the uid.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Site

/**
 * ReplicateWrapper for SiteDao: assigns primary keys and last-changed times before delegating.
 */
class SiteDao_ReplicateWrapper(private val _db: RoomDatabase,
    private val _dao: SiteDao) : SiteDao() {
  override fun getSite(): Site? {
    return _dao.getSite()
  }

  override suspend fun getSiteAsync(): Site? {
    return _dao.getSiteAsync()
  }
  override suspend fun replaceAsync(site: Site): Long {
      val pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
      if(site.siteUid == 0L)
          site.siteUid = pkManager.nextIdAsync(189)

    // This is set on every write, even when the caller already supplied a uid, so the stored row
    // carries the time of this call.
    site.siteLct = systemTimeInMillis()
    _dao.replaceAsync(site)
    return site.siteUid


  }

  override fun insert(site: Site): Long {
      val pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
      if(site.siteUid == 0L)
          site.siteUid = pkManager.nextId(189)

    site.siteLct = systemTimeInMillis()
    _dao.insert(site)
    return site.siteUid


  }

  override suspend fun updateAsync(workspace: Site) {

    workspace.siteLct = systemTimeInMillis()
    _dao.updateAsync(workspace)


  }

  override suspend fun replicateOnNewNode(newNodeId: Long)  {
      _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
     _dao.replicateOnChange()
  }


}
