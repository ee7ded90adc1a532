/*
 * Inserts or overwrites a DeviceSession row through JDBC. insert passes the entity and a
 * connection from _db to an EntityInsertionAdapter. Its makeSql builds an upsert shaped by the
 * database type, and its bindPreparedStmtToEntity fills the four parameters in column order. After
 * the write, insert reports the DeviceSession table as changed.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.DeviceSession

import java.sql.PreparedStatement

class DeviceSessionDao_JdbcKt(val _db: DoorDatabase): DeviceSessionDao() {

  override fun insert(session: DeviceSession) {
    _insertAdapterDeviceSession_upsert.insert(session, _db.openConnection())
    _db.handleTableChanged(listOf("DeviceSession"))
  }

  val _insertAdapterDeviceSession_upsert: EntityInsertionAdapter<DeviceSession> =
      object : EntityInsertionAdapter<DeviceSession>(_db.jdbcDbType) {
      override fun makeSql(returnsId: Boolean): String {
        val sb = StringBuilder()
        sb.append(when(_db.jdbcDbType) {
                // On SQLite a row with the same key is replaced. Other databases get a plain
                // INSERT, and on Postgres the ON CONFLICT clause below does the overwrite.
                DoorDbType.SQLITE -> "INSERT OR REPLACE"
                else -> "INSERT"
            })
            .append(" INTO DeviceSession\n        (deviceSessionUid, dsDeviceId, dsPersonUid, expires)\n    VALUES (")
            .append(when(_db.jdbcDbType) {
                // When the first parameter is null, COALESCE takes the next sequence value, so a
                // new session gets a generated uid.
                DoorDbType.POSTGRES -> "COALESCE(?,nextval('DeviceSession_deviceSessionUid_seq'))"
                else -> "?"
            })
            .append(", ?, ?, ?)\n    ")
            .append(when(_db.jdbcDbType) {
                DoorDbType.POSTGRES -> "ON CONFLICT (deviceSessionUid) DO UPDATE SET dsDeviceId = excluded.dsDeviceId, dsPersonUid = excluded.dsPersonUid, expires = excluded.expires"
                else -> " "
            })
            .append(" \n     ")
            .append(if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId){
                " RETURNING deviceSessionUid "
            }else {
                ""
            })
            .append(' ')
        return sb.toString()
      }

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: DeviceSession) {
        // A uid of 0 is bound as null, so on Postgres the COALESCE above supplies a sequence
        // value. Any other uid, e.g. 42, is written as given.
        if(entity.deviceSessionUid == 0L) {
           stmt.setObject(1, null)
        }else {
           stmt.setLong(1, entity.deviceSessionUid)
        }
        stmt.setInt(2, entity.dsDeviceId)
        stmt.setLong(3, entity.dsPersonUid)
        stmt.setLong(4, entity.expires)
      }
      }
}
