/*
 * Stores and changes Role rows over JDBC. Inserts go through one EntityInsertionAdapter built with
 * the DAO, whose SQL text depends on the database type and on whether an id must be returned.
 * Updates prepare a fixed UPDATE keyed on roleUid, with column values bound in the same order as
 * the SET list. The list update switches the connection to manual commit and commits once after
 * all rows.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.lib.db.entities.Role

import java.sql.PreparedStatement

class RoleDao_JdbcKt(
    val _db: DoorDatabase
) : RoleDao() {

    /**
     * Created once per DAO instance, and it shares _db, so every insert method below uses the same
     * SQL building and binding rules.
     */
    val _insertAdapterRole_: EntityInsertionAdapter<Role> = object: EntityInsertionAdapter<Role>(_db) {
        override fun makeSql(returnsId: Boolean): String {
            val sb = StringBuilder()
            // Only SQLite and Postgres are handled; any other database type makes makeSql throw
            // IllegalArgumentException before any SQL is run.
            when(this.dbType) {
                DoorDbType.SQLITE -> sb.append("INSERT INTO Role (roleUid, roleName, roleActive, roleMasterCsn, roleLocalCsn, roleLastChangedBy, roleLct, rolePermissions) VALUES(?, ?, ?, ?, ?, ?, ?, ?)")
                DoorDbType.POSTGRES -> {
                    // COALESCE takes the bound roleUid when it is non-null and otherwise draws the
                    // next value from Role_roleUid_seq.
                    sb.append("INSERT INTO Role (roleUid, roleName, roleActive, roleMasterCsn, roleLocalCsn, roleLastChangedBy, roleLct, rolePermissions) VALUES(COALESCE(?,nextval('Role_roleUid_seq')), ?, ?, ?, ?, ?, ?, ?)")
                    // RETURNING roleUid is appended only on Postgres and only when the caller asks
                    // for the id back.
                    if(returnsId)
                        sb.append(" RETURNING roleUid")
                }
                else -> throw IllegalArgumentException("Unsupported db type")
            }
            return sb.toString()
        }

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Role) {
            // A roleUid of 0 is bound as SQL null. On Postgres, roleUid 0 therefore becomes
            // nextval(...), while roleUid 42 is inserted as 42.
            if(entity.roleUid == 0L) stmt.setObject(1, null) else stmt.setLong(1, entity.roleUid)
            stmt.setString(2, entity.roleName)
            stmt.setBoolean(3, entity.roleActive)
            stmt.setLong(4, entity.roleMasterCsn)
            stmt.setLong(5, entity.roleLocalCsn)
            // roleLastChangedBy is bound as an Int, unlike the other numeric columns, which are
            // bound as Long.
            stmt.setInt(6, entity.roleLastChangedBy)
            stmt.setLong(7, entity.roleLct)
            stmt.setLong(8, entity.rolePermissions)
        }
    }

    override fun insert(entity: Role): Long  {
        val _retVal = _insertAdapterRole_.insertAndReturnId(entity)
        return _retVal
    }

    override suspend fun insertAsync(entity: Role): Long  {
        val _retVal = _insertAdapterRole_.insertAndReturnIdAsync(entity)
        return _retVal
    }

    override fun insertList(entityList: List<Role>)  {
        _insertAdapterRole_.insertList(entityList)
    }

    override fun updateList(entityList: List<Role>)  {
        // roleUid is parameter 8 because it belongs to the WHERE clause, which comes after the
        // seven SET columns.
        val _sql =
                "UPDATE Role SET roleName = ?, roleActive = ?, roleMasterCsn = ?, roleLocalCsn = ?, roleLastChangedBy = ?, roleLct = ?, rolePermissions = ? WHERE roleUid = ?"
        _db.prepareAndUseStatement(_sql) { _stmt ->
                _stmt.connection.autoCommit = false
                entityList.forEach { _entity ->
                    _stmt.setString(1, _entity.roleName)
                    _stmt.setBoolean(2, _entity.roleActive)
                    _stmt.setLong(3, _entity.roleMasterCsn)
                    _stmt.setLong(4, _entity.roleLocalCsn)
                    _stmt.setInt(5, _entity.roleLastChangedBy)
                    _stmt.setLong(6, _entity.roleLct)
                    _stmt.setLong(7, _entity.rolePermissions)
                    _stmt.setLong(8, _entity.roleUid)
                    // Runs one executeUpdate for each entity. The row count is ignored, so a
                    // roleUid that matches no row changes nothing and raises no error.
                    _stmt.executeUpdate()
                }
                // Commits after the last row; with an empty list this commits nothing.
                _stmt.connection.commit() 
        }
    }

    override fun update(entity: Role)  {
        val _sql =
                "UPDATE Role SET roleName = ?, roleActive = ?, roleMasterCsn = ?, roleLocalCsn = ?, roleLastChangedBy = ?, roleLct = ?, rolePermissions = ? WHERE roleUid = ?"
        // Leaves autoCommit untouched, so this single update follows whatever commit mode the
        // connection is already in.
        _db.prepareAndUseStatement(_sql) { _stmt ->
            _stmt.setString(1, entity.roleName)
            _stmt.setBoolean(2, entity.roleActive)
            _stmt.setLong(3, entity.roleMasterCsn)
            _stmt.setLong(4, entity.roleLocalCsn)
            _stmt.setInt(5, entity.roleLastChangedBy)
            _stmt.setLong(6, entity.roleLct)
            _stmt.setLong(7, entity.rolePermissions)
            _stmt.setLong(8, entity.roleUid)
            _stmt.executeUpdate()
        }
    }

}
