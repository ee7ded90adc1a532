/*
 * Inserts ContainerEntryFile rows over JDBC through one adapter that writes seven columns; its SQL
 * text and binding must keep the same column order, and both public methods delegate to it.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.ContainerEntryFile
import java.sql.PreparedStatement

class ContainerEntryFileDao_JdbcImpl(private val _db: JdbcDatabase): ContainerEntryFileDao() {

  private val _insertAdapterContainerEntryFile_: EntityInsertionAdapter<ContainerEntryFile> =
      object : EntityInsertionAdapter<ContainerEntryFile>(_db) {
    public override fun makeSql(returnsId: Boolean): String {
      return when(dbType()) {
               1 -> "INSERT INTO ContainerEntryFile (cefUid, cefMd5, cefPath, ceTotalSize, ceCompressedSize, compression, lastModified) VALUES(?, ?, ?, ?, ?, ?, ?)"
               // For dbType 2 a null first parameter makes COALESCE draw cefUid from
               // ContainerEntryFile_cefUid_seq, while a set uid such as 9 is kept; returnsId
               // appends RETURNING cefUid.
               2 -> "INSERT INTO ContainerEntryFile (cefUid, cefMd5, cefPath, ceTotalSize, ceCompressedSize, compression, lastModified) VALUES(COALESCE(?,nextval('ContainerEntryFile_cefUid_seq')), ?, ?, ?, ?, ?, ?)" +
                   (if(returnsId) " RETURNING cefUid" else "")
               else -> throw IllegalArgumentException("Unsupported db type")
             }
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContainerEntryFile) {
      // a zero uid is bound as null so the database assigns one
      if(entity.cefUid == 0L)
          stmt.setObject(1, null)
      else
          stmt.setLong(1, entity.cefUid)
      // Indexes 2 to 7 follow the column list in makeSql, so cefMd5 is 2 and lastModified is 7;
      // adding a column means adding both a name and a bind.
      stmt.setString(2, entity.cefMd5)
      stmt.setString(3, entity.cefPath)
      stmt.setLong(4, entity.ceTotalSize)
      stmt.setLong(5, entity.ceCompressedSize)
      stmt.setInt(6, entity.compression)
      stmt.setLong(7, entity.lastModified)
    }
  }

  public override suspend fun insert(entity: ContainerEntryFile): Long {
    return _insertAdapterContainerEntryFile_.insert(entity)
  }

  public override fun insertAndReturnId(entity: ContainerEntryFile): Long =
      _insertAdapterContainerEntryFile_.insertAndReturnId(entity)

}
