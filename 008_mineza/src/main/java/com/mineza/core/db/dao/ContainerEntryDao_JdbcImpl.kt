/*
 * Inserts ContainerEntry rows over JDBC through one adapter whose SQL text and parameter binding
 * must keep the same column order; both public methods delegate to it.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.ContainerEntry
import java.sql.PreparedStatement

class ContainerEntryDao_JdbcImpl(private val _db: JdbcDatabase): ContainerEntryDao() {

  private val _insertAdapterContainerEntry_: EntityInsertionAdapter<ContainerEntry> =
      object : EntityInsertionAdapter<ContainerEntry>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      return when(dbType()) {
               1 -> "INSERT INTO ContainerEntry (ceUid, ceContainerUid, cePath, ceCefUid) VALUES(?, ?, ?, ?)"
               // For dbType 2, COALESCE keeps a bound ceUid (42 stays 42) and draws from the
               // sequence only when the parameter is null; returnsId appends RETURNING ceUid.
               2 -> "INSERT INTO ContainerEntry (ceUid, ceContainerUid, cePath, ceCefUid) VALUES(COALESCE(?,nextval('ContainerEntry_ceUid_seq')), ?, ?, ?)" +
                   (if(returnsId) " RETURNING ceUid" else "")
               else -> throw IllegalArgumentException("Unsupported db type")
             }
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContainerEntry) {
      // a zero uid is bound as null so the database assigns one
      if(entity.ceUid == 0L)
          stmt.setObject(1, null)
      else
          stmt.setLong(1, entity.ceUid)
      // Indexes 2 to 4 follow ceContainerUid, cePath, ceCefUid as listed in makeSql.
      stmt.setLong(2, entity.ceContainerUid)
      stmt.setString(3, entity.cePath)
      stmt.setLong(4, entity.ceCefUid)
    }
  }

  /**
   * The suspending insert uses the adapter's insert, the other method its insertAndReturnId.
   */
  public override suspend fun insert(entity: ContainerEntry): Long {
    return _insertAdapterContainerEntry_.insert(entity)
  }

  public override fun insertAndReturnId(entity: ContainerEntry): Long =
      _insertAdapterContainerEntry_.insertAndReturnId(entity)

}
