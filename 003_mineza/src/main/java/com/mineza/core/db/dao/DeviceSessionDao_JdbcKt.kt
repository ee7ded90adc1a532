/*
 * Implements DeviceSessionDao over JDBC, writing DeviceSession rows as upserts through one
 * EntityInsertionAdapter. The adapter picks the insert form by database type: SQLite gets INSERT
 * OR REPLACE, and Postgres gets ON CONFLICT on deviceSessionUid. Any other type gets a plain
 * INSERT with no conflict handling. After the adapter call, insert notifies the DeviceSession
 * table.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.DeviceSession

import java.sql.PreparedStatement

class DeviceSessionDao_JdbcKt(
        val _db: DoorDatabase
) : DeviceSessionDao() {

  val _insertAdapterDeviceSession_upsert: EntityInsertionAdapter<DeviceSession> =
          object : EntityInsertionAdapter<DeviceSession>(_db.getJdbcDbType()) {
    public override fun makeSql(returnsId: Boolean): String {
      var _stmt = "${when(_db.getJdbcDbType()) {
        DoorDbType.SQLITE -> ("INSERT OR REPLACE")
        else -> ("INSERT")
      }} INTO DeviceSession (deviceSessionUid, dsDeviceId,\n" + 
              "        dsPersonUid, expires)\n" + 
              "    VALUES ("
      _stmt += when(_db.getJdbcDbType()) {
        DoorDbType.POSTGRES -> "COALESCE(?,nextval('DeviceSession_deviceSessionUid_seq'))"
        else -> "?"
      }
      _stmt += ", ?, ?, ?)\n" + 
              "    "
      // excluded refers to the row that failed to insert, so an existing session with the same uid
      // takes the new device id, person uid and expiry.
      _stmt += when(_db.getJdbcDbType()) {
        DoorDbType.POSTGRES -> ("ON CONFLICT (deviceSessionUid) DO UPDATE " +
                "SET dsDeviceId = excluded.dsDeviceId, " +
                "dsPersonUid = excluded.dsPersonUid, " +
                "expires = excluded.expires")
        else -> (" ")
      }
      _stmt += (" \n" + 
              "     ")
      if(_db.getJdbcDbType() == DoorDbType.POSTGRES && returnsId) {
        _stmt += ((" RETURNING deviceSessionUid "))
      }
      _stmt += (" ")
      return _stmt
    }

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: DeviceSession) {
      // A zero uid is left null so the database generates one
      if(entity.deviceSessionUid == 0L){
        stmt.setObject(1, null)
      }else{
        stmt.setLong(1, entity.deviceSessionUid)
      }
      stmt.setInt(2, entity.dsDeviceId)
      stmt.setLong(3, entity.dsPersonUid)
      stmt.setLong(4, entity.expires)
    }
  }

  /**
   * No id is returned, and the table-change notice runs only if the adapter call does not throw.
   */
  public override fun insert(session: DeviceSession) {
    _insertAdapterDeviceSession_upsert.insert(session, _db.openConnection())
    _db.handleTableChanged(listOf("DeviceSession"))
  }
}
