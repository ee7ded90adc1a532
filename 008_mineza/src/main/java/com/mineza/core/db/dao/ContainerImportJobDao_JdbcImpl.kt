/*
 * Inserts ContainerImportJob rows over JDBC through one adapter covering fourteen columns; the
 * column list in makeSql and the bind indexes must stay in the same order, and both public methods
 * delegate to it.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.ContainerImportJob
import java.sql.PreparedStatement

class ContainerImportJobDao_JdbcImpl(private val _db: JdbcDatabase): ContainerImportJobDao() {

  private val _insertAdapterContainerImportJob_: EntityInsertionAdapter<ContainerImportJob> =
      object : EntityInsertionAdapter<ContainerImportJob>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      return when(dbType()) {
               1 -> "INSERT INTO ContainerImportJob (cijUid, cijContainerUid, cijUri, cijImportMode, cijContainerBaseDir, cijContentEntryUid, cijMimeType, cijSessionId, cijJobStatus, cijBytesSoFar, cijImportCompleted, cijContentLength, cijContainerEntryFileUids, cijConversionParams) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
               // For dbType 2 COALESCE keeps a set cijUid and otherwise takes nextval from
               // ContainerImportJob_cijUid_seq; returnsId appends RETURNING cijUid, and dbTypes
               // other than 1 or 2 throw.
               2 -> "INSERT INTO ContainerImportJob (cijUid, cijContainerUid, cijUri, cijImportMode, cijContainerBaseDir, cijContentEntryUid, cijMimeType, cijSessionId, cijJobStatus, cijBytesSoFar, cijImportCompleted, cijContentLength, cijContainerEntryFileUids, cijConversionParams) VALUES(COALESCE(?,nextval('ContainerImportJob_cijUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                   (if(returnsId) " RETURNING cijUid" else "")
               else -> throw IllegalArgumentException("Unsupported db type")
             }
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContainerImportJob) {
      // a zero uid is bound as null so the database assigns one
      if(entity.cijUid == 0L)
          stmt.setObject(1, null)
      else
          stmt.setLong(1, entity.cijUid)
      // Indexes 2 to 14 follow the column list in makeSql, e.g. cijJobStatus is 9 and
      // cijConversionParams is 14.
      stmt.setLong(2, entity.cijContainerUid)
      stmt.setString(3, entity.cijUri)
      stmt.setInt(4, entity.cijImportMode)
      stmt.setString(5, entity.cijContainerBaseDir)
      stmt.setLong(6, entity.cijContentEntryUid)
      stmt.setString(7, entity.cijMimeType)
      stmt.setString(8, entity.cijSessionId)
      stmt.setInt(9, entity.cijJobStatus)
      stmt.setLong(10, entity.cijBytesSoFar)
      stmt.setBoolean(11, entity.cijImportCompleted)
      stmt.setLong(12, entity.cijContentLength)
      // cijContainerEntryFileUids is bound as a single string, not as a list of uids.
      stmt.setString(13, entity.cijContainerEntryFileUids)
      stmt.setString(14, entity.cijConversionParams)
    }
  }

  /**
   * The suspending insert uses the adapter's insert, the other method its insertAndReturnId; both
   * return the adapter's Long.
   */
  public override suspend fun insert(entity: ContainerImportJob): Long {
    return _insertAdapterContainerImportJob_.insert(entity)
  }

  public override fun insertAndReturnId(entity: ContainerImportJob): Long =
      _insertAdapterContainerImportJob_.insertAndReturnId(entity)

}
