/*
 * Reads only Location rows whose locationActive casts to 1, copying the same eleven columns into a
 * new Location for each row. findByUidAsync runs its query at once on a fresh connection and
 * closes everything in finally. findAllLocations only gives DoorDataSourceJdbc.Factory the SQL and
 * the row mapper, and the factory calls makeQuery with each page's limit and offset.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Location
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of LocationDao: the active locations, one by uid or all of them paged.
 */
class LocationDao_JdbcKt(
  val _db: DoorDatabase
) : LocationDao() {

  public override suspend fun findByUidAsync(uid: Long): Location? {
    var _result: Location? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    // Kept in nullable vars so finally closes only what was opened, in reverse order: result set,
    // statement, connection.
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // A uid that exists but is inactive gives null, the same as a uid that is missing.
      val _stmt = _con.prepareStatement("\n        SELECT * FROM Location WHERE locationUid = ? AND CAST(locationActive AS INTEGER) = 1\n    ")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; locationUid is matched exactly.
      if(_resultSet.next()) {
        _result = Location().apply {
          this.locationUid = _resultSet.getLong("locationUid")
          this.locationTitle = _resultSet.getString("locationTitle")
          this.locationDescription = _resultSet.getString("locationDescription")
          this.lng = _resultSet.getString("lng")
          this.lat = _resultSet.getString("lat")
          // getLong and getBoolean give 0 and false for SQL NULL, so a missing parent reads as 0.
          this.parentLocationUid = _resultSet.getLong("parentLocationUid")
          this.locationLocalChangeSeqNum = _resultSet.getLong("locationLocalChangeSeqNum")
          this.locationMasterChangeSeqNum = _resultSet.getLong("locationMasterChangeSeqNum")
          this.locationLastChangedBy = _resultSet.getInt("locationLastChangedBy")
          this.timeZone = _resultSet.getString("timeZone")
          this.locationActive = _resultSet.getBoolean("locationActive")
        }
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and rethrown unchecked, and the finally block still closes the
      // resources.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override fun findAllLocations(): DataSource.Factory<Int, Location> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Location>(_db, listOf("Location")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        val _sql = "\n        SELECT * FROM Location WHERE CAST(locationActive AS INTEGER) = 1\n     LIMIT ? OFFSET ?"
        // Bound in placeholder order, LIMIT then OFFSET: limit 20 and offset 40 return active rows
        // 41 to 60 in the order the database gives them.
        val _paramList = listOf(limit, offset)
        // The middle list is empty; the Triple carries the SQL, then that empty list, then the two
        // page values.
        return Triple(_sql, listOf(), _paramList)
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<Location> {
        val _liveResult = mutableListOf<Location>()
        // Maps every row of the page; an empty result set gives an empty list.
        while(resultSet.next()) {
          _liveResult += Location().apply {
            this.locationUid = resultSet.getLong("locationUid")
            this.locationTitle = resultSet.getString("locationTitle")
            this.locationDescription = resultSet.getString("locationDescription")
            this.lng = resultSet.getString("lng")
            this.lat = resultSet.getString("lat")
            this.parentLocationUid = resultSet.getLong("parentLocationUid")
            this.locationLocalChangeSeqNum = resultSet.getLong("locationLocalChangeSeqNum")
            this.locationMasterChangeSeqNum = resultSet.getLong("locationMasterChangeSeqNum")
            this.locationLastChangedBy = resultSet.getInt("locationLastChangedBy")
            this.timeZone = resultSet.getString("timeZone")
            this.locationActive = resultSet.getBoolean("locationActive")
          }
        }
        return _liveResult
      }
    }
    return _result
  }
}
