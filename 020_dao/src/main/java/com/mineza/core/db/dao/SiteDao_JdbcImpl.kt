/*
 * Implements SiteDao over JDBC with hand-written SQL and column-by-column binding. Two insert
 * adapters differ only in conflict handling, and insert uses the one without conflict handling.
 * update, getSite and getAuthSalt prepare statements on the database directly. observeSite wraps
 * getSite in a doorFlow keyed on the Site table, so every emission is the same single-row read.
 */
package com.mineza.core.db.dao

import com.mineza.dbsupport.jdbc.ext.util.prepareAndUseStatementAsync
import com.mineza.door.InsertAdapter
import com.mineza.door.SqlQuery
import com.mineza.door.db.AppDatabase
import com.mineza.door.ext.prepareAndRunQueryAsync
import com.mineza.door.flow.doorFlow
import com.mineza.lib.db.entities.Site
import kotlinx.coroutines.flow.Flow
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "NAME_SHADOWING", "UNCHECKED_CAST")
class SiteDao_JdbcImpl(
    val _db: AppDatabase
) : SiteDao() {

    /**
     * Upsert variant: SQLite's INSERT OR REPLACE replaces the whole row on a key conflict, while
     * PostgreSQL's ON CONFLICT (siteUid) overwrites every non-key column with the incoming values.
     */
    private val _insertAdapterSite_upsert = object : InsertAdapter<Site>(_db) {
        // db type 1 is SQLite, 2 is PostgreSQL
        override fun insertSql(returning: Boolean) = when(dbType()) {
            1 ->
                "INSERT OR REPLACE INTO Site (siteUid, sitePcsn, siteLcsn, siteLcb, siteLct, siteName, guestLogin, registrationAllowed, authSalt) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
            2 ->
                "INSERT INTO Site (siteUid, sitePcsn, siteLcsn, siteLcb, siteLct, siteName, guestLogin, registrationAllowed, authSalt) VALUES(COALESCE(?,nextval('Site_siteUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (siteUid) DO UPDATE SET sitePcsn = excluded.sitePcsn,siteLcsn = excluded.siteLcsn,siteLcb = excluded.siteLcb,siteLct = excluded.siteLct,siteName = excluded.siteName,guestLogin = excluded.guestLogin,registrationAllowed = excluded.registrationAllowed,authSalt = excluded.authSalt${if(returning) {" RETURNING siteUid"} else {""}}"
            else -> throw IllegalArgumentException("Unsupported db type")
        }

        override fun bind(stmt: PreparedStatement, entity: Site) {
            // uid 0 is bound as null; on PostgreSQL COALESCE then takes the next Site_siteUid_seq
            // value.
            if(entity.uid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.uid)
            }
            stmt.setLong(2, entity.pcsn)
            stmt.setLong(3, entity.lcsn)
            stmt.setInt(4, entity.lcb)
            stmt.setLong(5, entity.lct)
            stmt.setString(6, entity.siteName)
            stmt.setBoolean(7, entity.guestLogin)
            stmt.setBoolean(8, entity.registrationAllowed)
            stmt.setString(9, entity.authSalt)
        }
    }

    /**
     * Plain insert with no conflict clause, so inserting an existing siteUid makes the statement
     * fail.
     */
    private val _insertAdapterSite_abort = object : InsertAdapter<Site>(_db) {
        // db type 1 is SQLite, 2 is PostgreSQL
        override fun insertSql(returning: Boolean) = when(dbType()) {
            1 ->
                "INSERT INTO Site (siteUid, sitePcsn, siteLcsn, siteLcb, siteLct, siteName, guestLogin, registrationAllowed, authSalt) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
            2 ->
                "INSERT INTO Site (siteUid, sitePcsn, siteLcsn, siteLcb, siteLct, siteName, guestLogin, registrationAllowed, authSalt) VALUES(COALESCE(?,nextval('Site_siteUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)${if(returning) {" RETURNING siteUid"} else {""}}"
            else -> throw IllegalArgumentException("Unsupported db type")
        }

        override fun bind(stmt: PreparedStatement, entity: Site) {
            if(entity.uid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.uid)
            }
            stmt.setLong(2, entity.pcsn)
            stmt.setLong(3, entity.lcsn)
            stmt.setInt(4, entity.lcb)
            stmt.setLong(5, entity.lct)
            stmt.setString(6, entity.siteName)
            stmt.setBoolean(7, entity.guestLogin)
            stmt.setBoolean(8, entity.registrationAllowed)
            stmt.setString(9, entity.authSalt)
        }
    }

    /**
     * Uses the plain adapter, so inserting a site whose uid is already stored fails rather than
     * overwriting it.
     */
    override suspend fun insert(site: Site): Long {
        return _insertAdapterSite_abort.insertAndReturnId(site)
    }

    /**
     * Parameters 1 to 8 set every non-key column and parameter 9 is the siteUid in the WHERE
     * clause; if no row has that uid, executeUpdate changes zero rows and nothing signals it here.
     */
    override suspend fun update(site: Site) {
        _db.prepareAndUseStatementAsync(
            "UPDATE Site SET sitePcsn = ?, siteLcsn = ?, siteLcb = ?, siteLct = ?, siteName = ?, guestLogin = ?, registrationAllowed = ?, authSalt = ? WHERE siteUid = ?"
        ) { stmt ->
            stmt.setLong(1, site.pcsn)
            stmt.setLong(2, site.lcsn)
            stmt.setInt(3, site.lcb)
            stmt.setLong(4, site.lct)
            stmt.setString(5, site.siteName)
            stmt.setBoolean(6, site.guestLogin)
            stmt.setBoolean(7, site.registrationAllowed)
            stmt.setString(8, site.authSalt)
            stmt.setLong(9, site.uid)
            stmt.executeUpdate()
        }
    }

    override suspend fun getSite(): Site? {
        // LIMIT 1 with no ORDER BY reads a single row, so this assumes the table holds at most one
        // site; an empty table yields null.
        return _db.prepareAndRunQueryAsync(SqlQuery("SELECT * FROM Site LIMIT 1", readOnly = true)) { stmt ->
            stmt.executeQuery().use { result ->
                if(result.next()) {
                    Site().apply {
                        // Columns are read by name, so the order of columns from SELECT * does not
                        // matter; getInt and getBoolean return 0 or false for SQL null.
                        uid = result.getLong("siteUid")
                        pcsn = result.getLong("sitePcsn")
                        lcsn = result.getLong("siteLcsn")
                        lcb = result.getInt("siteLcb")
                        lct = result.getLong("siteLct")
                        siteName = result.getString("siteName")
                        guestLogin = result.getBoolean("guestLogin")
                        registrationAllowed = result.getBoolean("registrationAllowed")
                        authSalt = result.getString("authSalt")
                    }
                }else {
                    null
                }
            }
        }
    }

    override suspend fun getAuthSalt(): String? {
        // Returns null both when the table is empty and when the stored authSalt is null, so
        // callers cannot tell these two cases apart.
        return _db.prepareAndRunQueryAsync(SqlQuery("SELECT authSalt FROM Site LIMIT 1", readOnly = true)) { stmt ->
            stmt.executeQuery().use { result ->
                if(result.next()) {
                    // Index 1 is the only selected column, authSalt.
                    result.getString(1)
                }else {
                    null
                }
            }
        }
    }

    override fun observeSite(): Flow<Site?> {
        // The table list names only Site, and getSite is the query run for each emission, so each
        // value has the same result as a direct getSite call.
        return _db.doorFlow(arrayOf("Site")) {
            getSite()
        }
    }

}
