/*
 * Inserts XObjectEntity rows through one EntityInsertionAdapter. The adapter's SQL text is chosen
 * by the database type, and its binder writes entity fields into the twelve placeholders in
 * column-list order. Both DAO insert methods delegate to that adapter.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.database.JdbcDatabase
import com.mineza.lib.db.entities.XObjectEntity
import java.sql.PreparedStatement

class XObjectDao_JdbcImpl(private val _db: JdbcDatabase): XObjectDao() {
  private val insertAdapter: EntityInsertionAdapter<XObjectEntity> = object :
      EntityInsertionAdapter<XObjectEntity>(_db) {
    // The second form wraps the first placeholder in COALESCE with the table's sequence, so a null
    // uid is filled by the database. It appends RETURNING xObjectUid only when returnsId is true.
    // The first form inserts the bound uid unchanged, and any other dbType throws
    // IllegalArgumentException.
    override fun getInsertSql(returnsId: Boolean) = when(dbType) {
      1 -> "INSERT INTO XObjectEntity (xObjectUid, objectType, objectId, definitionType, interactionType, correctResponsePattern, objectContentEntryUid, objectStatementRefUid, xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum, xObjectLastChangedBy, xObjectLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      2 -> "INSERT INTO XObjectEntity (xObjectUid, objectType, objectId, definitionType, interactionType, correctResponsePattern, objectContentEntryUid, objectStatementRefUid, xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum, xObjectLastChangedBy, xObjectLct) VALUES(COALESCE(?,nextval('XObjectEntity_xObjectUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
          if(returnsId) " RETURNING xObjectUid" else ""
      else -> throw IllegalArgumentException("Unsupported db type")
    }

    override fun bindStatement(stmt: PreparedStatement, entity: XObjectEntity) {
      // A uid of 0 is bound as SQL NULL so COALESCE falls through to nextval: uid 0 gets the next
      // sequence value, while uid 42 is inserted as 42.
      if(entity.uid == 0L) {
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.uid)
      }
      // Parameter indexes follow the column list in getInsertSql; reordering one without the other
      // would write values into the wrong columns.
      stmt.setString(2, entity.objectType)
      stmt.setString(3, entity.objectId)
      stmt.setString(4, entity.definitionType)
      stmt.setString(5, entity.interactionType)
      stmt.setString(6, entity.correctResponsePattern)
      stmt.setLong(7, entity.objectContentEntryUid)
      stmt.setLong(8, entity.objectStatementRefUid)
      stmt.setLong(9, entity.masterChangeSeqNum)
      stmt.setLong(10, entity.localChangeSeqNum)
      stmt.setInt(11, entity.lastChangedBy)
      stmt.setLong(12, entity.lct)
    }
  }

  override suspend fun insertAsync(x: XObjectEntity): Long = insertAdapter.insertAsync(x)

  override fun insert(x: XObjectEntity): Long = insertAdapter.insert(x)
}
