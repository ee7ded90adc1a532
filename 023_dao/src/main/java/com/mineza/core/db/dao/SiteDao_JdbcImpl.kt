/*
 * JDBC-backed SiteDao that reads and writes the Site table through the DoorDatabase helpers. Each
 * read selects the first row only, so the table is treated as holding one site. getSiteLive reuses
 * getSiteAsync as its query, so single reads and live updates map rows in the same way. Two insert
 * adapters build dialect-specific INSERT and upsert SQL and bind a Site's nine columns in one
 * fixed order.
 */
package com.mineza.core.db.dao

import com.door.db.ext.execSqlAsync
import com.mineza.door.EntityInsertAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.database.DoorDatabase
import com.mineza.door.ext.constructQuerySingle
import com.mineza.door.flow.constructLiveDataQuery
import com.mineza.lib.db.entities.Site
import java.sql.PreparedStatement
import kotlinx.coroutines.flow.Flow

class SiteDao_JdbcImpl(val database: DoorDatabase): SiteDao() {

    /**
     * Plain insert adapter: its SQL is chosen by the database's dbType, and any other dbType
     * throws IllegalArgumentException.
     */
    private val _insertAdapterSite_: EntityInsertAdapter<Site> = object : EntityInsertAdapter<Site>(database) {
        override fun getSql(on: Boolean) : String{
            // 1 = SQLite, 2 = PostgreSQL
            return when(dbType) {
                1 -> "INSERT INTO Site (siteUid, sitePcsn, siteLcsn, siteLcb, siteLct, siteName, guestLogin, registrationAllowed, authSalt) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
                // COALESCE lets a NULL key fall back to the Site_siteUid_seq sequence. Passing
                // on=true appends RETURNING siteUid so the stored key can be read back.
                2 -> "INSERT INTO Site (siteUid, sitePcsn, siteLcsn, siteLcb, siteLct, siteName, guestLogin, registrationAllowed, authSalt) VALUES(COALESCE(?,nextval('Site_siteUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)" +
                    (if(on) " RETURNING siteUid" else "")
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }
        override fun bindEntityInternal(stmt: PreparedStatement, entity: Site) {
            // A siteUid of 0 is bound as SQL NULL rather than as 0. For example, uid 0 is sent as
            // NULL, which lets the PostgreSQL COALESCE draw nextval, while uid 42 is bound as 42.
            if(entity.siteUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.siteUid)
            }
            stmt.setLong(2, entity.sitePcsn)
            stmt.setLong(3, entity.siteLcsn)
            stmt.setInt(4, entity.siteLcb)
            stmt.setLong(5, entity.siteLct)
            stmt.setString(6, entity.siteName)
            stmt.setBoolean(7, entity.guestLogin)
            stmt.setBoolean(8, entity.registrationAllowed)
            stmt.setString(9, entity.authSalt)
        }
    }
    /**
     * Upsert adapter: it binds exactly as the plain adapter does but resolves key collisions
     * instead of failing.
     */
    private val _insertAdapterSite_upsert: EntityInsertAdapter<Site> = object : EntityInsertAdapter<Site>(database) {
        override fun getSql(on: Boolean) : String{
            // 1 = SQLite, 2 = PostgreSQL
            return when(dbType) {
                1 -> "INSERT OR REPLACE INTO Site (siteUid, sitePcsn, siteLcsn, siteLcb, siteLct, siteName, guestLogin, registrationAllowed, authSalt) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
                // On a siteUid conflict, every non-key column is overwritten with the incoming
                // row's value (excluded.*). The SQLite branch uses INSERT OR REPLACE for the same
                // effect.
                2 -> "INSERT INTO Site (siteUid, sitePcsn, siteLcsn, siteLcb, siteLct, siteName, guestLogin, registrationAllowed, authSalt) VALUES(COALESCE(?,nextval('Site_siteUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (siteUid) DO UPDATE SET sitePcsn = excluded.sitePcsn,siteLcsn = excluded.siteLcsn,siteLcb = excluded.siteLcb,siteLct = excluded.siteLct,siteName = excluded.siteName,guestLogin = excluded.guestLogin,registrationAllowed = excluded.registrationAllowed,authSalt = excluded.authSalt" +
                    (if(on) " RETURNING siteUid" else "")
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }
        override fun bindEntityInternal(stmt: PreparedStatement, entity: Site) {
            if(entity.siteUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.siteUid)
            }
            stmt.setLong(2, entity.sitePcsn)
            stmt.setLong(3, entity.siteLcsn)
            stmt.setInt(4, entity.siteLcb)
            stmt.setLong(5, entity.siteLct)
            stmt.setString(6, entity.siteName)
            stmt.setBoolean(7, entity.guestLogin)
            stmt.setBoolean(8, entity.registrationAllowed)
            stmt.setString(9, entity.authSalt)
        }
    }

    /**
     * The eight non-key columns fill placeholders 1 to 8 and siteUid fills placeholder 9 for the
     * WHERE clause, so this order must track the SQL text. If no row has that siteUid, no row is
     * changed.
     */
    override suspend fun updateSite(db: Site) {
        execSqlAsync(database, "UPDATE Site SET sitePcsn = ?, siteLcsn = ?, siteLcb = ?, siteLct = ?, siteName = ?, guestLogin = ?, registrationAllowed = ?, authSalt = ? WHERE siteUid = ?") { stmt ->
                db.sitePcsn.also { stmt.setLong(1, it) }
                db.siteLcsn.also { stmt.setLong(2, it) }
                db.siteLcb.also { stmt.setInt(3, it) }
                db.siteLct.also { stmt.setLong(4, it) }
                db.siteName.also { stmt.setString(5, it) }
                db.guestLogin.also { stmt.setBoolean(6, it) }
                db.registrationAllowed.also { stmt.setBoolean(7, it) }
                db.authSalt.also { stmt.setString(8, it) }
                db.siteUid.also { stmt.setLong(9, it) }}
    }

    /**
     * Returns the first row or null when the table is empty. Because SELECT * is read by position,
     * the table's columns must stay in the order siteUid through authSalt.
     */
    override suspend fun getSiteAsync(): Site? {
        return constructQuerySingle(database, PreparedStatementConfig("SELECT * FROM Site LIMIT 1", readOnly = true)) { stmt ->
            stmt.executeQuery().use { _result -> if(_result.next()) Site().apply {
            siteUid = _result.getLong(1)
            sitePcsn = _result.getLong(2)
            siteLcsn = _result.getLong(3)
            siteLcb = _result.getInt(4)
            siteLct = _result.getLong(5)
            siteName = _result.getString(6)
            guestLogin = _result.getBoolean(7)
            registrationAllowed = _result.getBoolean(8)
            authSalt = _result.getString(9)
            } else null }
        }
    }

    /**
     * A null result can mean either an empty table or a row whose authSalt is SQL NULL, since JDBC
     * getString returns null for NULL.
     */
    override suspend fun getAuthSalt(): String? {
        return constructQuerySingle(database, PreparedStatementConfig("SELECT authSalt FROM Site LIMIT 1", readOnly = true)) { stmt ->
            stmt.executeQuery().use { _result -> if(_result.next()) _result.getString(1) else null }
        }
    }

    /**
     * The Flow is tied to the Site table name and uses getSiteAsync as its query, so each emitted
     * value is the first row or null.
     */
    override fun getSiteLive(): Flow<Site?> {
        return constructLiveDataQuery(database, arrayOf("Site")) {
            getSiteAsync()
        }
    }


}
