/*
 * Implements SiteDao by forwarding each call to the wrapped _dao with its arguments unchanged and
 * returning that result as is, so every read and write goes straight to the local DAO. The
 * database, repository, HTTP client, client id and endpoint are only stored as public properties.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.Site
import io.ktor.client.HttpClient

public class SiteDao_Repo(
    public val _db: RoomDatabase,
    public val _repo: DoorDatabaseRepository,
    public val _dao: SiteDao,
    public val _httpClient: HttpClient,
    public val _clientId: Long,
    public val _endpoint: String,
) : SiteDao() {
  public override fun `getSite`(): Site? {
    val _result = _dao.`getSite`()
    return _result
  }

  public override suspend fun `getSiteAsync`(): Site? {
    val _result = _dao.`getSiteAsync`()
    return _result
  }

  public override suspend fun `replaceAsync`(site: Site): Long {
    val _result = _dao.`replaceAsync`(site)
    return _result
  }

  public override fun `insert`(site: Site): Long {
    val _result = _dao.`insert`(site)
    return _result
  }

  /**
   * The parameter is named workspace but is a Site, passed unchanged to _dao.updateAsync.
   */
  public override suspend fun `updateAsync`(workspace: Site) {
    _dao.`updateAsync`(workspace)
  }

  public override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }
}
