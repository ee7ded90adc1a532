/*
 * Builds and fills a statement that inserts a Container, or overwrites the row that already has
 * the same containerUid. SQLite uses INSERT OR REPLACE. PostgreSQL uses ON CONFLICT on
 * containerUid and sets every other column from excluded. Binding matches
 * ContainerInsertionAdapter, so both SQL texts take the same twelve parameters in column order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Container

import java.sql.PreparedStatement

class ContainerUpsertionAdapter(db: DoorDatabase) : EntityInsertionAdapter<Container>(db) {
  // 1 = SQLite, 2 = PostgreSQL
  override fun makeSql(returnsId: Boolean): String = when (dbType) {
    // On SQLite the returnsId flag does not change the text.
    1 ->
        "INSERT OR REPLACE INTO Container (containerUid, cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, containerContentEntryUid, cntLastModified, mimeType, remarks, mobileOptimized, cntNumEntries) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
    // A containerUid of 0 is bound as null and COALESCE gives it a fresh sequence value, so that
    // row never conflicts and is inserted as new; a row sent with uid 42 when 42 already exists
    // keeps uid 42 and has its other eleven columns overwritten.
    2 ->
        "INSERT INTO Container (containerUid, cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, containerContentEntryUid, cntLastModified, mimeType, remarks, mobileOptimized, cntNumEntries) VALUES(COALESCE(?,nextval('Container_containerUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (containerUid) DO UPDATE SET cntLocalCsn = excluded.cntLocalCsn,cntMasterCsn = excluded.cntMasterCsn,cntLastModBy = excluded.cntLastModBy,cntLct = excluded.cntLct,fileSize = excluded.fileSize,containerContentEntryUid = excluded.containerContentEntryUid,cntLastModified = excluded.cntLastModified,mimeType = excluded.mimeType,remarks = excluded.remarks,mobileOptimized = excluded.mobileOptimized,cntNumEntries = excluded.cntNumEntries" + if(returnsId){" RETURNING containerUid"}else{""}
    else -> throw IllegalArgumentException("Unsupported db type")
  }

  override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, _entity: Container) {
    // A zero uid is bound as null so the database generates the key
    if(_entity.containerUid == 0L) {
      _stmt.setObject(1, null)
    }else {
      _stmt.setLong(1, _entity.containerUid)
    }
    // Parameters 2 to 12 must keep the order of the column list in both SQL texts.
    _stmt.setLong(2, _entity.cntLocalCsn)
    _stmt.setLong(3, _entity.cntMasterCsn)
    _stmt.setInt(4, _entity.cntLastModBy)
    _stmt.setLong(5, _entity.cntLct)
    _stmt.setLong(6, _entity.fileSize)
    _stmt.setLong(7, _entity.containerContentEntryUid)
    _stmt.setLong(8, _entity.cntLastModified)
    _stmt.setString(9, _entity.mimeType)
    _stmt.setString(10, _entity.remarks)
    _stmt.setBoolean(11, _entity.mobileOptimized)
    _stmt.setInt(12, _entity.cntNumEntries)
  }
}
