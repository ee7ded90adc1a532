/*
 * Writes parent-child join rows over JDBC. Inserts go through an InsertAdapter whose statement
 * text depends on dbType() and whose binder fills nine columns in matching order. Two bulk updates
 * change either the parent uid or the deleted flag of every row whose cepcjUid is in a given list.
 * Both updates also set cepcjLct to the caller's lct, so the caller chooses the last-changed time.
 */
package com.mineza.core.db.dao

import com.mineza.database.InsertAdapter
import com.mineza.database.SqlQuery
import com.mineza.database.core.AppDatabase
import com.mineza.database.util.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.PreparedStatement

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
public class ContentEntryParentChildJoinDao_JdbcImpl public constructor(
  _db: AppDatabase
) : ContentEntryParentChildJoinDao() {
  /**
   * This is the database that every statement here is prepared against, including the insert
   * adapter's.
   */
  private val _db: AppDatabase

  init {
    this._db = _db
  }

  /**
   * Created once per DAO; the column list in makeSql and the positions in bindPreparedStmtToEntity
   * must stay aligned, nine placeholders each.
   */
  private val insertAdapter_ContentEntryParentChildJoin:
      InsertAdapter<ContentEntryParentChildJoin> = object :
      InsertAdapter<ContentEntryParentChildJoin>(_db) {
    override fun makeSql(returnsId: Boolean): String {
      val sql = when(dbType()) {
        1 ->
            "INSERT INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct, cepcjDeleted, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
        // For dbType 2, a null cepcjUid is replaced by the next value of
        // ContentEntryParentChildJoin_cepcjUid_seq, and RETURNING cepcjUid is added only when
        // returnsId is true; any other type throws IllegalArgumentException.
        2 ->
            "INSERT INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct, cepcjDeleted, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) { " RETURNING cepcjUid" } else { "" }}"
        else -> throw IllegalArgumentException("Unsupported db type")
      }

      return sql
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: ContentEntryParentChildJoin): Unit {
      // 0 is the unset key and is bound as SQL NULL, so the dbType 2 COALESCE can draw from the
      // sequence; a nonzero key is written unchanged.
      if(entity.cepcjUid == 0L) {
         stmt.setObject(1, null)
      } else {
         stmt.setLong(1, entity.cepcjUid)
      }

      stmt.setLong(2, entity.cepcjLocalChangeSeqNum)
      stmt.setLong(3, entity.cepcjMasterChangeSeqNum)
      stmt.setInt(4, entity.cepcjLastChangedBy)
      stmt.setLong(5, entity.cepcjLct)
      stmt.setBoolean(6, entity.cepcjDeleted)
      stmt.setLong(7, entity.cepcjParentContentEntryUid)
      stmt.setLong(8, entity.cepcjChildContentEntryUid)
      stmt.setInt(9, entity.childIndex)
    }
  }

  /**
   * The returned Long is whatever executeAndReturnId yields; the join object is not given that id
   * here.
   */
  public override suspend fun insert(join: ContentEntryParentChildJoin): Long =
      insertAdapter_ContentEntryParentChildJoin.executeAndReturnId(join)

  init {
    object : InsertAdapter<ContentEntryParentChildJoin>(_db) {
      override fun makeSql(returnsId: Boolean): String {
        val sql = when(dbType()) {
          1 ->
              "INSERT OR REPLACE INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct, cepcjDeleted, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
          2 ->
              "INSERT INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct, cepcjDeleted, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (cepcjUid) DO UPDATE SET cepcjLocalChangeSeqNum = excluded.cepcjLocalChangeSeqNum,cepcjMasterChangeSeqNum = excluded.cepcjMasterChangeSeqNum,cepcjLastChangedBy = excluded.cepcjLastChangedBy,cepcjLct = excluded.cepcjLct,cepcjDeleted = excluded.cepcjDeleted,cepcjParentContentEntryUid = excluded.cepcjParentContentEntryUid,cepcjChildContentEntryUid = excluded.cepcjChildContentEntryUid,childIndex = excluded.childIndex${if(returnsId) { " RETURNING cepcjUid" } else { "" }}"
          else -> throw IllegalArgumentException("Unsupported db type")
        }

        return sql
      }

      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ContentEntryParentChildJoin): Unit {
        if(entity.cepcjUid == 0L) {
           stmt.setObject(1, null)
        } else {
           stmt.setLong(1, entity.cepcjUid)
        }

        stmt.setLong(2, entity.cepcjLocalChangeSeqNum)
        stmt.setLong(3, entity.cepcjMasterChangeSeqNum)
        stmt.setInt(4, entity.cepcjLastChangedBy)
        stmt.setLong(5, entity.cepcjLct)
        stmt.setBoolean(6, entity.cepcjDeleted)
        stmt.setLong(7, entity.cepcjParentContentEntryUid)
        stmt.setLong(8, entity.cepcjChildContentEntryUid)
        stmt.setInt(9, entity.childIndex)
      }
    }
  }

  /**
   * Moves every listed join row to newParentUid in one statement; listed uids with no matching row
   * simply match nothing.
   */
  public override suspend fun reparentChildren(
    newParentUid: Long,
    childJoinUids: List<Long>,
    lct: Long,
  ): Unit {
    prepareAndUseStatementAsync(_db, SqlQuery("""
        |
        |        UPDATE ContentEntryParentChildJoin 
        |           SET cepcjParentContentEntryUid = ?, 
        |               cepcjLct = ? 
        |               WHERE cepcjUid IN (?)
        |    """.trimMargin(), hasListParams = true, readOnly = false)) { _stmt ->
      _stmt.setLong(1, newParentUid)
      _stmt.setLong(2, lct)
      // The whole list is bound as one SQL array of BIGINT in the single IN placeholder, which
      // hasListParams = true marks on the SqlQuery; e.g. listOf(5L, 9L) becomes one array value of
      // two elements.
      _stmt.setArray(3, _stmt.connection.createArrayOf("BIGINT", childJoinUids.toTypedArray()))
      _stmt.executeUpdate()
    }
  }

  public override suspend fun updateDeleted(
    childJoinUids: List<Long>,
    deleted: Boolean,
    lct: Long,
  ): Unit {
    // Sets cepcjDeleted on each listed row instead of removing it, so the rows stay in the table
    // with the flag and the new lct.
    prepareAndUseStatementAsync(_db, SqlQuery("""
        |
        |        UPDATE ContentEntryParentChildJoin
        |           SET cepcjDeleted = ?,
        |               cepcjLct = ?
        |         WHERE cepcjUid IN (?) 
        |    """.trimMargin(), hasListParams = true, readOnly = false)) { _stmt ->
      _stmt.setBoolean(1, deleted)
      _stmt.setLong(2, lct)
      _stmt.setArray(3, _stmt.connection.createArrayOf("BIGINT", childJoinUids.toTypedArray()))
      _stmt.executeUpdate()
    }
  }
}
