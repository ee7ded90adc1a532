/*
 * Runs the local-sequence Location queries directly over JDBC against a DoorDatabase. Each method
 * opens its own connection, prepares the same SQL as the Room annotations with positional
 * placeholders, binds them in placeholder order, copies every column of each row into a new
 * Location, and closes result set, statement and connection in a finally block. SQL failures are
 * printed and rethrown as RuntimeException. The only state kept between calls is the database
 * reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Location

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * _db is only used to open a fresh connection for each call, and no connection is held between
 * calls.
 */
class LocationDao_KtorHelperLocal_JdbcKt(val _db: DoorDatabase): LocationDao_KtorHelperLocal() {

    override suspend fun findByUidAsync(uid: Long,clientId: Int): Location? {
        var _result:Location? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        // These are declared nullable outside the try so the finally block can close whatever was
        // opened before a failure.
        var _con: Connection? = null
        try {
            _con= _db.openConnection()
            // Keeps active rows whose local sequence number exceeds the highest csn among rx
            // tracker rows for this client and uid; COALESCE turns no tracker rows into 0.
            // Example: for client 5 with a tracker max of 12, a row at sequence 15 last changed by
            // client 3 is returned, but a row at 12, or one last changed by 5, is not.
            _stmt= _con.prepareStatement("SELECT * FROM (\n" + 
			            "\n" + 
			            "        SELECT * FROM Location WHERE locationUid = ? AND CAST(locationActive AS INTEGER) = 1\n" + 
			            "    \n" + 
			            ") AS Location WHERE (( ? = 0 OR locationLocalChangeSeqNum > COALESCE((SELECT \n" + 
			            "MAX(csn) FROM Location_trk  \n" + 
			            "WHERE  clientId = ? \n" + 
			            "AND epk = \n" + 
			            "Location.locationUid \n" + 
			            "AND rx), 0) \n" + 
			            "AND locationLastChangedBy != ?))")
            // Placeholder 1 is the uid. Placeholders 2 to 4 all take clientId because the SQL
            // repeats it for the zero test, the tracker lookup and the last-changed-by check.
            _stmt.setLong(1, uid)
_stmt.setInt(2, clientId)
_stmt.setInt(3, clientId)
_stmt.setInt(4, clientId)
            _resultSet= _stmt.executeQuery()
            // Only the first row is mapped, and with no row _result stays null.
            if(_resultSet.next()) {
                var _tmpLocationUid: Long
                // getLong returns 0 for an SQL NULL, so a NULL number column arrives as 0 rather
                // than failing.
                _tmpLocationUid = _resultSet.getLong("locationUid")
                // getString keeps NULL as null, which is why the text columns are nullable.
                var _tmpLocationTitle: String?
                _tmpLocationTitle = _resultSet.getString("locationTitle")
                var _tmpLocationDescription: String?
                _tmpLocationDescription = _resultSet.getString("locationDescription")
                var _tmpLng: String?
                _tmpLng = _resultSet.getString("lng")
                var _tmpLat: String?
                _tmpLat = _resultSet.getString("lat")
                var _tmpParentLocationUid: Long
                _tmpParentLocationUid = _resultSet.getLong("parentLocationUid")
                var _tmpLocationLocalChangeSeqNum: Long
                _tmpLocationLocalChangeSeqNum = _resultSet.getLong("locationLocalChangeSeqNum")
                var _tmpLocationMasterChangeSeqNum: Long
                _tmpLocationMasterChangeSeqNum = _resultSet.getLong("locationMasterChangeSeqNum")
                var _tmpLocationLastChangedBy: Int
                _tmpLocationLastChangedBy = _resultSet.getInt("locationLastChangedBy")
                var _tmpTimeZone: String?
                _tmpTimeZone = _resultSet.getString("timeZone")
                var _tmpLocationActive: Boolean
                // The SQL only returns rows whose locationActive casts to 1, so this reads true
                // for every mapped row.
                _tmpLocationActive = _resultSet.getBoolean("locationActive")
                val _entity: Location
                // Fields are copied one by one onto a freshly constructed Location.
                _entity = Location()
                _entity.locationUid = _tmpLocationUid
                _entity.locationTitle = _tmpLocationTitle
                _entity.locationDescription = _tmpLocationDescription
                _entity.lng = _tmpLng
                _entity.lat = _tmpLat
                _entity.parentLocationUid = _tmpParentLocationUid
                _entity.locationLocalChangeSeqNum = _tmpLocationLocalChangeSeqNum
                _entity.locationMasterChangeSeqNum = _tmpLocationMasterChangeSeqNum
                _entity.locationLastChangedBy = _tmpLocationLastChangedBy
                _entity.timeZone = _tmpTimeZone
                _entity.locationActive = _tmpLocationActive
                _result = _entity
            }
        } catch(e: SQLException) {
            // Only SQLException is caught. It is logged and wrapped in an unchecked
            // RuntimeException, while other exceptions pass through unchanged.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Resources are closed in reverse order of opening. Each null check covers a failure
            // that happened before that resource was assigned.
            if(_resultSet != null) {
                _resultSet.close()
            }
if(_stmt != null) {
                _stmt.close()
            }
if(_con != null) {
                _con.close()
            }
        }
        return _result
    }

    /**
     * Returns every row of the requested page. An empty result gives an empty list, never null.
     */
    override fun findAllLocations(offset: Int, limit: Int,clientId: Int): List<Location> {
        var _result:MutableList<Location> = mutableListOf<Location>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con= _db.openConnection()
            _stmt= _con.prepareStatement("SELECT * FROM (\n" + 
			            "\n" + 
			            "        SELECT * FROM Location WHERE CAST(locationActive AS INTEGER) = 1\n" + 
			            "    \n" + 
			            ") AS Location WHERE (( ? = 0 OR locationLocalChangeSeqNum > COALESCE((SELECT \n" + 
			            "MAX(csn) FROM Location_trk  \n" + 
			            "WHERE  clientId = ? \n" + 
			            "AND epk = \n" + 
			            "Location.locationUid \n" + 
			            "AND rx), 0) \n" + 
			            "AND locationLastChangedBy != ?)) LIMIT ? OFFSET ?")
            // Positions 1 to 3 take clientId, 4 takes limit and 5 takes offset, matching LIMIT ?
            // OFFSET ? at the end of the SQL. Example: offset 20 with limit 10 returns the 21st to
            // 30th filtered rows.
            _stmt.setInt(1, clientId)
_stmt.setInt(2, clientId)
_stmt.setInt(3, clientId)
_stmt.setInt(4, limit)
_stmt.setInt(5, offset)
            _resultSet= _stmt.executeQuery()
            // Each row gets its own new Location, mapped the same way as in findByUidAsync.
            while(_resultSet.next()) {
                var _item_tmpLocationUid: Long
                _item_tmpLocationUid = _resultSet.getLong("locationUid")
                var _item_tmpLocationTitle: String?
                _item_tmpLocationTitle = _resultSet.getString("locationTitle")
                var _item_tmpLocationDescription: String?
                _item_tmpLocationDescription = _resultSet.getString("locationDescription")
                var _item_tmpLng: String?
                _item_tmpLng = _resultSet.getString("lng")
                var _item_tmpLat: String?
                _item_tmpLat = _resultSet.getString("lat")
                var _item_tmpParentLocationUid: Long
                _item_tmpParentLocationUid = _resultSet.getLong("parentLocationUid")
                var _item_tmpLocationLocalChangeSeqNum: Long
                _item_tmpLocationLocalChangeSeqNum = _resultSet.getLong("locationLocalChangeSeqNum")
                var _item_tmpLocationMasterChangeSeqNum: Long
                _item_tmpLocationMasterChangeSeqNum = _resultSet.getLong("locationMasterChangeSeqNum")
                var _item_tmpLocationLastChangedBy: Int
                _item_tmpLocationLastChangedBy = _resultSet.getInt("locationLastChangedBy")
                var _item_tmpTimeZone: String?
                _item_tmpTimeZone = _resultSet.getString("timeZone")
                var _item_tmpLocationActive: Boolean
                _item_tmpLocationActive = _resultSet.getBoolean("locationActive")
                val _item: Location
                _item = Location()
                _item.locationUid = _item_tmpLocationUid
                _item.locationTitle = _item_tmpLocationTitle
                _item.locationDescription = _item_tmpLocationDescription
                _item.lng = _item_tmpLng
                _item.lat = _item_tmpLat
                _item.parentLocationUid = _item_tmpParentLocationUid
                _item.locationLocalChangeSeqNum = _item_tmpLocationLocalChangeSeqNum
                _item.locationMasterChangeSeqNum = _item_tmpLocationMasterChangeSeqNum
                _item.locationLastChangedBy = _item_tmpLocationLastChangedBy
                _item.timeZone = _item_tmpTimeZone
                _item.locationActive = _item_tmpLocationActive
                // Rows are appended in the order the database returns them.
                _result.add(_item)
            }
        } catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            if(_resultSet != null) {
                _resultSet.close()
            }
if(_stmt != null) {
                _stmt.close()
            }
if(_con != null) {
                _con.close()
            }
        }
        return _result
    }
}
