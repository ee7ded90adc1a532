/*
 * Reads Role rows over plain JDBC through the DoorDatabase passed in and returns Role entities
 * built column by column. Every method follows the same path: open a connection, prepare one SQL
 * statement, bind parameters by position, read the ResultSet into new Role objects, then close the
 * result set, statement and connection in a finally block. Each query wraps its own selection in
 * an outer filter keyed on clientId. A clientId of 0 passes every selected row. Any other value
 * keeps only rows whose roleMasterCsn is above the highest csn in Role_trk for that client and
 * role, and that the same client did not last change. SQL errors are printed and rethrown wrapped
 * in RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Role

/**
 * Holds no state beyond _db, and each call opens and closes its own connection, so the methods
 * share nothing between calls and can be called in any order.
 */
class RoleDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase): RoleDao_KtorHelperMaster() {

    /**
     * Looks up a role by exact roleName and returns the first row that survives the clientId
     * filter, or null when none does. Only one next() is taken, so any further matching rows are
     * ignored.
     */
    override suspend fun findByName(roleName: String, clientId: Int): Role? {
        // Starts null and is set only if the query yields a row.
        var _result:  com.mineza.lib.db.entities.Role? = null
        // These are declared outside try so the finally block can reach them; each stays null
        // until it is assigned.
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            // SQL AND binds tighter than OR, so the outer WHERE reads (? = 0) OR (roleMasterCsn >
            // tracked max AND roleLastChangedBy != ?). Example with clientId 5: Role_trk holds
            // rows for this roleUid with rx true and csn 10 and 12, so the max is 12. A row with
            // roleMasterCsn 15 and roleLastChangedBy 3 is returned. One with roleMasterCsn 12 is
            // not, and neither is one last changed by 5. With no tracked rows, COALESCE gives 0.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleName=?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
            // Positions follow the placeholders in the order they appear: 1 is the name, 2 is the
            // "? = 0" switch, 3 is the Role_trk clientId and 4 is the roleLastChangedBy
            // comparison. All three filter slots take the same clientId.
            _stmt.setString(1, roleName)
            // Passing 0 here turns the change filter off, so the caller gets the role with that
            // name whatever its csn or last changer.
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _rs = _stmt.executeQuery()
            if(_rs.next()) {
                // Columns are read by name, so the column order of SELECT * does not matter. Under
                // JDBC, a NULL numeric column reads as 0 and a NULL boolean as false, while
                // getString keeps null for roleName.
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                // Builds a fresh Role and copies each column into it. Any Role property not
                // assigned here keeps the value Role() gives it.
                _result = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
            }

        }catch(_e:java.sql.SQLException) {
            // Only SQLException is caught. It is printed and rethrown wrapped, so callers see a
            // RuntimeException with the SQL error as its cause rather than a null result.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Runs on both success and failure, closing innermost to outermost. Each reference is
            // null-checked because the failure may come before the connection, statement or result
            // set was assigned.
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        // Still null when no row matched; on an exception this line is not reached.
        return _result
    }

    /**
     * Same bindings and mapping as findByName but not suspending, so it blocks the calling thread
     * for the whole round trip. The SQL differs only in the spacing around "=".
     */
    override fun findByNameSync(roleName: String, clientId: Int): Role? {
        var _result:  com.mineza.lib.db.entities.Role? = null
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            // Keep this statement in step with findByName's when changing the filter, since for
            // the same inputs the two methods return the same row.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleName = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
            _stmt.setString(1, roleName)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _rs = _stmt.executeQuery()
            if(_rs.next()) {
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                _result = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
            }

        }catch(_e:java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Returns one page of active roles that pass the clientId filter.
     */
    override fun findAllActiveRoles(
        offset: Int,
        limit: Int,
        clientId: Int
    ): List<Role> {
        // Starts empty and is returned as is when no row matches, so the result is never null.
        val _result = mutableListOf<com.mineza.lib.db.entities.Role>()
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            // roleActive is cast to INTEGER before being compared with 1. LIMIT and OFFSET apply
            // after the outer filter, so with limit 10 and offset 20 the caller gets the 21st to
            // 30th surviving rows. There is no ORDER BY, so page contents follow the database's
            // row order.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?)) LIMIT ? OFFSET ?")
            // With no leading selection value, the three clientId slots are positions 1 to 3,
            // followed by limit at 4 and offset at 5. SQL puts LIMIT before OFFSET even though the
            // method takes offset first.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, limit)
            _stmt.setInt(5, offset)
            _rs = _stmt.executeQuery()
            // Loops over every row and adds a new Role for each.
            while(_rs.next()) {
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                val _entity = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
                _result.add(_entity)
            }

        }catch(_e:java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Returns a page of active roles whose name matches searchText, ordered by sortOrder and
     * passed through the clientId filter.
     */
    override fun findAllActiveRolesSorted(
        sortOrder: Int,
        searchText: String,
        offset: Int,
        limit: Int,
        clientId: Int
    ): List<Role> {
        val _result = mutableListOf<com.mineza.lib.db.entities.Role>()
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            // searchText goes into LIKE unchanged, so the caller supplies any wildcards: "%adm%"
            // matches names containing adm, and "adm" matches only that exact name. With sortOrder
            // 1, the first CASE key is roleName and the second is '' for all rows, giving
            // ascending names. With 2, the first key is constant and the second sorts names
            // descending. Any other value makes both keys '' and imposes no order. Sorting happens
            // in the inner query, before the change filter and paging.
            _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT * FROM Role \n        WHERE CAST(roleActive AS INTEGER) = 1\n         AND Role.roleName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Role.roleName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Role.roleName\n                ELSE ''\n            END DESC\n    \n) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?)) LIMIT ? OFFSET ?")
            // There are eight placeholders in order: the search text, sortOrder twice (once for
            // each CASE), three clientId slots, then limit and offset.
            _stmt.setString(1, searchText)
            _stmt.setInt(2, sortOrder)
            _stmt.setInt(3, sortOrder)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _stmt.setInt(6, clientId)
            _stmt.setInt(7, limit)
            _stmt.setInt(8, offset)
            _rs = _stmt.executeQuery()
            while(_rs.next()) {
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                val _entity = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
                _result.add(_entity)
            }

        }catch(_e:java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Uses the same selection as findAllActiveRoles but without paging. Every active role that
     * passes the filter is read in one call and returned as a plain list, a fresh snapshot each
     * time.
     */
    override fun findAllActiveRolesLive(clientId: Int): List<Role> {
        val _result = mutableListOf<com.mineza.lib.db.entities.Role>()
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            // Only three placeholders, all clientId, since there is no LIMIT or OFFSET.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE CAST(roleActive AS INTEGER) = 1 ) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _rs = _stmt.executeQuery()
            while(_rs.next()) {
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                val _entity = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
                _result.add(_entity)
            }

        }catch(_e:java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Fetches one role by roleUid, subject to the clientId filter. It returns null both when the
     * role is absent and when it is filtered out, and the result does not tell the two apart.
     */
    override suspend fun findByUidAsync(uid: Long, clientId: Int): Role? {
        var _result:  com.mineza.lib.db.entities.Role? = null
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
            // uid is bound with setLong to match the Long roleUid, and the clientId slots are 2 to
            // 4 as in findByName.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _rs = _stmt.executeQuery()
            if(_rs.next()) {
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                _result = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
            }

        }catch(_e:java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Runs the same query as findByUidAsync but collects every matching row. Although the return
     * type allows null, this method returns an empty list when nothing matches.
     */
    override suspend fun findByUidListAsync(uid: Long, clientId: Int): List<Role>? {
        val _result = mutableListOf<com.mineza.lib.db.entities.Role>()
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _rs = _stmt.executeQuery()
            // Uses while rather than if, so every row with this roleUid that passes the filter is
            // returned.
            while(_rs.next()) {
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                val _entity = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
                _result.add(_entity)
            }

        }catch(_e:java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Finds roles by permission value and exact name, subject to the clientId filter.
     * rolePermissions is compared with "=", so only an exact value matches: asking for 6 does not
     * find a role whose permissions are 7.
     */
    override suspend fun findByPermissionAndNameAsync(
        permission: Long,
        name: String,
        clientId: Int
    ): List<Role>? {
        val _result = mutableListOf<com.mineza.lib.db.entities.Role>()
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE rolePermissions = ? AND roleName = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
            // Permission and name fill slots 1 and 2, which moves the clientId slots to 3 to 5.
            _stmt.setLong(1, permission)
            _stmt.setString(2, name)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _rs = _stmt.executeQuery()
            while(_rs.next()) {
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                val _entity = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
                _result.add(_entity)
            }

        }catch(_e:java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Returns a single read made at call time, using the same query, bindings and mapping as
     * findByUidAsync, but blocking and not suspending.
     */
    override fun findByUidLive(uid: Long, clientId: Int): Role? {
        var _result:  com.mineza.lib.db.entities.Role? = null
        var _con:  java.sql.Connection?=null
        var _stmt:  java.sql.PreparedStatement?=null
        var _rs:  java.sql.ResultSet ?=null
        try{
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role WHERE roleUid = ?) AS Role WHERE (( ? = 0 OR roleMasterCsn > COALESCE((SELECT \nMAX(csn) FROM Role_trk  \nWHERE  clientId = ? \nAND epk = \nRole.roleUid \nAND rx), 0) \nAND roleLastChangedBy != ?))")
            // Same slot layout as findByUidAsync: uid first, then clientId three times.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _rs = _stmt.executeQuery()
            if(_rs.next()) {
                val _tmpRoleUid = _rs.getLong("roleUid")
                val _tmpRoleName = _rs.getString("roleName")
                val _tmpRoleActive = _rs.getBoolean("roleActive")
                val _tmpRoleMasterCsn = _rs.getLong("roleMasterCsn")
                val _tmpRoleLocalCsn = _rs.getLong("roleLocalCsn")
                val _tmpRoleLastChangedBy = _rs.getInt("roleLastChangedBy")
                val _tmpRolePermissions = _rs.getLong("rolePermissions")
                _result = com.mineza.lib.db.entities.Role().apply {
                    this.roleUid = _tmpRoleUid
                    this.roleName = _tmpRoleName
                    this.roleActive = _tmpRoleActive
                    this.roleMasterCsn = _tmpRoleMasterCsn
                    this.roleLocalCsn = _tmpRoleLocalCsn
                    this.roleLastChangedBy = _tmpRoleLastChangedBy
                    this.rolePermissions = _tmpRolePermissions
                }
            }

        }catch(_e:java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

}
