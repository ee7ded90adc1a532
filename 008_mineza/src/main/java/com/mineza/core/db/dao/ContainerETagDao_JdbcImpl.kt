/*
 * Inserts ContainerETag rows over JDBC for ContainerETagDao: one insertion adapter builds the
 * INSERT text for the current dbType and binds the entity, and both public methods pass through
 * it.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.ContainerETag
import java.sql.PreparedStatement

class ContainerETagDao_JdbcImpl(private val _db: JdbcDatabase): ContainerETagDao() {

  private val _insertAdapterContainerETag_cetag: EntityInsertionAdapter<ContainerETag> =
      object : EntityInsertionAdapter<ContainerETag>(_db) {
    // Any dbType other than 1 or 2 throws; for 2 with returnsId the insert also returns
    // ceContainerUid.
    public override fun makeSql(returnsId: Boolean): String {
      return when(dbType()) {
               1 -> "INSERT INTO ContainerETag (ceContainerUid, cetag) VALUES(?, ?)"
               2 -> "INSERT INTO ContainerETag (ceContainerUid, cetag) VALUES(?, ?)" +
                   (if(returnsId) " RETURNING ceContainerUid" else "")
               else -> throw IllegalArgumentException("Unsupported db type")
             }
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContainerETag) {
      // Indexes follow the column order in makeSql: ceContainerUid, then cetag.
      stmt.setLong(1, entity.ceContainerUid)
      stmt.setString(2, entity.cetag)
    }
  }

  public override fun insert(entity: ContainerETag): Long {
    return _insertAdapterContainerETag_cetag.insertAndReturnId(entity)
  }

  public override suspend fun insertAsync(entity: ContainerETag): Long =
      _insertAdapterContainerETag_cetag.insert(entity)

}
