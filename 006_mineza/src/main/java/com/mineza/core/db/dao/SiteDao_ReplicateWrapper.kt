/*
 * Decorates another SiteDao: getSite, getSiteAsync and both replicate calls forward directly,
 * while insert, replaceAsync and updateAsync change the caller's Site object before they delegate.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Site

/**
 * Assigns primary keys and last-changed times before delegating to the wrapped DAO.
 */
public class SiteDao_ReplicateWrapper(
  private val _db: DoorDatabase,
  private val _dao: SiteDao,
) : SiteDao() {
  override fun getSite(): Site? {
    return _dao.getSite()
  }

  override suspend fun getSiteAsync(): Site? {
    return _dao.getSiteAsync()
  }

  public override suspend fun replaceAsync(site: Site): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    // Only a uid of 0 gets a key from the root database's manager; a nonzero uid is kept, so a
    // caller can supply its own.
    if(site.siteUid == 0L) {
      val _newPk  = _pkManager.nextIdAsync(189)
      site.siteUid = _newPk
    }
    site.siteLct = systemTimeInMillis()
    _dao.replaceAsync(site)
    // Returns the uid now on the Site, not the wrapped DAO's result.
    return site.siteUid
  }

  public override fun insert(site: Site): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(site.siteUid == 0L) {
      val _newPk  = _pkManager.nextId(189)
      site.siteUid = _newPk
    }
    site.siteLct = systemTimeInMillis()
    _dao.insert(site)
    return site.siteUid
  }

  public override suspend fun updateAsync(workspace: Site): Unit {
    // Only the timestamp is set here; a uid of 0 is passed on unchanged.
    workspace.siteLct = systemTimeInMillis()
    _dao.updateAsync(workspace)
  }

  public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange(): Unit {
    _dao.replicateOnChange()
  }
}
