/*
 * Builds the INSERT statement for ClazzAssignmentContentJoin rows and binds one entity's fields to
 * its nine placeholders. makeSql picks the SQL text from the inherited dbType, and
 * bindPreparedStmtToEntity must fill the parameters in that same column order. Any database type
 * other than SQLite or Postgres makes makeSql throw.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import java.sql.PreparedStatement

public class ClazzAssignmentContentJoinInsertionAdapter(db: DoorDatabase) : EntityInsertionAdapter<ClazzAssignmentContentJoin>(db) {
  override fun makeSql(returnsId: Boolean): String {
    val sql = when(dbType) {
      DoorDbType.SQLITE -> "INSERT INTO ClazzAssignmentContentJoin (cacjUid, cacjContentUid, cacjAssignmentUid, cacjActive, cacjWeight, cacjMCSN, cacjLCSN, cacjLCB, cacjLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
      // On Postgres, a null first parameter makes COALESCE take the next sequence value, and
      // RETURNING cacjUid is appended only when returnsId asks for the new key.
      DoorDbType.POSTGRES -> "INSERT INTO ClazzAssignmentContentJoin (cacjUid, cacjContentUid, cacjAssignmentUid, cacjActive, cacjWeight, cacjMCSN, cacjLCSN, cacjLCB, cacjLct) VALUES(COALESCE(?,nextval('ClazzAssignmentContentJoin_cacjUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)" +
          if(returnsId) " RETURNING cacjUid" else ""
      else -> throw IllegalArgumentException("Unsupported db type")
    }
    return sql
  }

  override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzAssignmentContentJoin) {
    var _stmtParamIndex = 1
    // A uid of 0 is bound as SQL null so the Postgres form can generate the key; any other value
    // is inserted as given.
    if(entity.cacjUid == 0L) {
      stmt.setObject(_stmtParamIndex++, null)
    }else {
      stmt.setLong(_stmtParamIndex++, entity.cacjUid)
    }

    // The order must match the column list in makeSql; for example, cacjWeight is parameter 5.
    stmt.setLong(_stmtParamIndex++, entity.cacjContentUid)
    stmt.setLong(_stmtParamIndex++, entity.cacjAssignmentUid)
    stmt.setBoolean(_stmtParamIndex++, entity.cacjActive)
    stmt.setInt(_stmtParamIndex++, entity.cacjWeight)
    stmt.setLong(_stmtParamIndex++, entity.cacjMCSN)
    stmt.setLong(_stmtParamIndex++, entity.cacjLCSN)
    stmt.setInt(_stmtParamIndex++, entity.cacjLCB)
    stmt.setLong(_stmtParamIndex++, entity.cacjLct)

  }
}
