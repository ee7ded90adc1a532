/*
 * Supplies the INSERT for PersonParentJoin to the EntityInsertionAdapter base, choosing the SQL by
 * dbType. Type 1 gets a plain fourteen-column insert. Type 2 gets an insert that takes a sequence
 * value for a null uid and can return ppjUid. bindPreparedStmtToEntity then fills the fourteen
 * placeholders in column order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonParentJoin
import java.sql.PreparedStatement

class PersonParentJoinInsertAdapter internal constructor(
	_db: DoorDatabase,
) : EntityInsertionAdapter<PersonParentJoin>(_db) {
  override fun makeSql(returnsId: Boolean): String {
    return when(dbType) {
      1 -> "INSERT INTO PersonParentJoin (ppjUid, ppjPcsn, ppjLcsn, ppjLcb, ppjLct, ppjParentPersonUid, ppjMinorPersonUid, ppjRelationship, ppjEmail, ppjPhone, ppjInactive, ppjStatus, ppjApprovalTiemstamp, ppjApprovalIpAddr) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
      // Postgres fills a zero uid from the sequence and can return the generated key
      2 -> "INSERT INTO PersonParentJoin (ppjUid, ppjPcsn, ppjLcsn, ppjLcb, ppjLct, ppjParentPersonUid, ppjMinorPersonUid, ppjRelationship, ppjEmail, ppjPhone, ppjInactive, ppjStatus, ppjApprovalTiemstamp, ppjApprovalIpAddr) VALUES(COALESCE(?,nextval('PersonParentJoin_ppjUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
          (if(returnsId) " RETURNING ppjUid" else "")
      else -> throw IllegalArgumentException("Unsupported db type")
    }
  }

  override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonParentJoin) {
    // The zero check turns the entity's default uid into the NULL that COALESCE needs. An entity
    // with ppjUid 0 gets the next sequence value, while one with ppjUid 42 is inserted as 42.
    if(entity.ppjUid == 0L) {
      stmt.setObject(1, null)
    } else {
      stmt.setLong(1, entity.ppjUid)
    }
    // Indexes 2 to 14 follow the column list in makeSql, so adding or moving a column means
    // changing both places.
    stmt.setLong(2, entity.ppjPcsn)
    stmt.setLong(3, entity.ppjLcsn)
    stmt.setInt(4, entity.ppjLcb)
    stmt.setLong(5, entity.ppjLct)
    stmt.setLong(6, entity.ppjParentPersonUid)
    stmt.setLong(7, entity.ppjMinorPersonUid)
    stmt.setInt(8, entity.ppjRelationship)
    stmt.setString(9, entity.ppjEmail)
    stmt.setString(10, entity.ppjPhone)
    stmt.setBoolean(11, entity.ppjInactive)
    stmt.setInt(12, entity.ppjStatus)
    stmt.setLong(13, entity.ppjApprovalTiemstamp)
    stmt.setString(14, entity.ppjApprovalIpAddr)
  }
}
