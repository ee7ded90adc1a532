/*
 * Reads and writes ClazzInvite rows over JDBC for the DAO contract it extends, building SQL for
 * either of two database types chosen by each adapter's dbType. Three insertion adapters share an
 * identical column binding and differ only in how a ciUid clash is handled; insert goes through
 * the abort one. Both token lookups map the first matching row onto a composite joined with Clazz:
 * one is a suspend call, and the other is a Flow that re-queries when its tables change. A paging
 * source counts and slices unexpired invites with status 0, and two updates change inviteStatus in
 * place.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.ParameterizedQuery
import com.mineza.database.flow.tableChangeFlow
import com.mineza.database.jdbc.DatabaseHolder
import com.mineza.database.paging.PagingSource
import com.mineza.database.statement.query
import com.mineza.lib.db.composites.ClazzInviteWithClazz
import com.mineza.lib.db.composites.ClazzInviteWithTimeZone
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzInvite
import java.sql.PreparedStatement
import kotlinx.coroutines.flow.Flow

/**
 * Every query call in this class passes readOnly true, except the two UPDATE statements, which
 * pass false.
 */
class ClazzInviteDao_JdbcImpl(
    val db: DatabaseHolder
): ClazzInviteDao() {

    /**
     * A ciUid clash always leaves the stored row matching the entity. SQLite's INSERT OR REPLACE
     * removes the old row and inserts the new one. PostgreSQL's ON CONFLICT (ciUid) overwrites
     * every other column with the incoming values from excluded.
     */
    private val _insertAdapterClazzInvite_upsert = object :
        EntityInsertionAdapter<ClazzInvite>(db) {
        // dbType 1 is SQLite, 2 is PostgreSQL
        override fun getInsertQuery(returning: Boolean): String {
            return when(dbType){
                1 -> "INSERT OR REPLACE INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteExpire, inviteLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                // RETURNING ciUid is appended only when returning is true, so the key comes back
                // from the statement, including a key drawn from the sequence.
                2 -> "INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteExpire, inviteLct) VALUES(COALESCE(?,nextval('ClazzInvite_ciUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (ciUid) DO UPDATE SET ciPersonUid = excluded.ciPersonUid,ciRoleId = excluded.ciRoleId,ciClazzUid = excluded.ciClazzUid,inviteType = excluded.inviteType,inviteContact = excluded.inviteContact,inviteToken = excluded.inviteToken,inviteStatus = excluded.inviteStatus,inviteExpire = excluded.inviteExpire,inviteLct = excluded.inviteLct${if(returning) " RETURNING ciUid" else ""}"
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }

        override fun bind(stmt: PreparedStatement, entity: ClazzInvite) {
            // A ciUid of 0 is bound as SQL NULL, so PostgreSQL's COALESCE falls through to
            // nextval. For example, ciUid 0 gets the next sequence value, while ciUid 42 is stored
            // as 42. The SQLite statement receives the same NULL with no COALESCE around it.
            if(entity.ciUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.ciUid)
            }
            // Parameters 2 to 10 follow the column order in getInsertQuery, so adding or
            // reordering a column means changing both places together.
            stmt.setLong(2, entity.ciPersonUid)
            stmt.setLong(3, entity.ciRoleId)
            stmt.setLong(4, entity.ciClazzUid)
            stmt.setInt(5, entity.inviteType)
            stmt.setString(6, entity.inviteContact)
            stmt.setString(7, entity.inviteToken)
            stmt.setInt(8, entity.inviteStatus)
            stmt.setLong(9, entity.inviteExpire)
            stmt.setLong(10, entity.inviteLct)
        }
    }

    /**
     * A ciUid clash leaves the existing row untouched. SQLite's OR IGNORE and PostgreSQL's DO
     * NOTHING both skip the row without an error, and with RETURNING a skipped PostgreSQL insert
     * yields no row.
     */
    private val _insertAdapterClazzInvite_ignore = object : EntityInsertionAdapter<ClazzInvite>(db) {
        // dbType 1 is SQLite, 2 is PostgreSQL
        override fun getInsertQuery(returning: Boolean): String {
            return when(dbType){
                1 -> "INSERT  OR IGNORE INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteExpire, inviteLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                2 -> "INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteExpire, inviteLct) VALUES(COALESCE(?,nextval('ClazzInvite_ciUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (ciUid) DO NOTHING${if(returning) " RETURNING ciUid" else ""}"
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }

        // This binding is the same as in the upsert adapter, so the 0-to-NULL rule and the
        // parameter order must stay in step across all three adapters.
        override fun bind(stmt: PreparedStatement, entity: ClazzInvite) {
            if(entity.ciUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.ciUid)
            }
            stmt.setLong(2, entity.ciPersonUid)
            stmt.setLong(3, entity.ciRoleId)
            stmt.setLong(4, entity.ciClazzUid)
            stmt.setInt(5, entity.inviteType)
            stmt.setString(6, entity.inviteContact)
            stmt.setString(7, entity.inviteToken)
            stmt.setInt(8, entity.inviteStatus)
            stmt.setLong(9, entity.inviteExpire)
            stmt.setLong(10, entity.inviteLct)
        }
    }

    /**
     * Neither dialect has a conflict clause, so inserting a ciUid that already exists fails with a
     * database error instead of replacing or skipping the row.
     */
    private val _insertAdapterClazzInvite_abort = object : EntityInsertionAdapter<ClazzInvite>(db) {
        // dbType 1 is SQLite, 2 is PostgreSQL
        override fun getInsertQuery(returning: Boolean): String {
            return when(dbType){
                1 -> "INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteExpire, inviteLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                2 -> "INSERT INTO ClazzInvite (ciUid, ciPersonUid, ciRoleId, ciClazzUid, inviteType, inviteContact, inviteToken, inviteStatus, inviteExpire, inviteLct) VALUES(COALESCE(?,nextval('ClazzInvite_ciUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returning) " RETURNING ciUid" else ""}"
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }

        override fun bind(stmt: PreparedStatement, entity: ClazzInvite) {
            if(entity.ciUid == 0L) {
                stmt.setObject(1, null)
            }else {
                stmt.setLong(1, entity.ciUid)
            }
            stmt.setLong(2, entity.ciPersonUid)
            stmt.setLong(3, entity.ciRoleId)
            stmt.setLong(4, entity.ciClazzUid)
            stmt.setInt(5, entity.inviteType)
            stmt.setString(6, entity.inviteContact)
            stmt.setString(7, entity.inviteToken)
            stmt.setInt(8, entity.inviteStatus)
            stmt.setLong(9, entity.inviteExpire)
            stmt.setLong(10, entity.inviteLct)
        }
    }

    /**
     * Goes through the abort adapter, so a duplicate ciUid surfaces as a database error rather
     * than a silent overwrite. The Long returned comes from the adapter's insert.
     */
    override suspend fun insert(entity: ClazzInvite): Long{
        return _insertAdapterClazzInvite_abort.insert(entity)
    }

    override suspend fun findInvitesByToken(token: String): ClazzInviteWithTimeZone? {
        // The LEFT JOIN keeps the invite even when no Clazz row matches ciClazzUid. In that case
        // the Clazz columns are NULL and COALESCE reports the time zone as 'UTC'.
        return query(db, ParameterizedQuery("\n    SELECT ClazzInvite.*, \n           COALESCE(Clazz.clazzTimeZone, 'UTC') AS timeZone\n      FROM ClazzInvite\n           LEFT JOIN Clazz \n                     ON Clazz.clazzUid = ClazzInvite.ciClazzUid\n     WHERE ClazzInvite.inviteToken = ?\n",
            readOnly = true)) {stmt ->
            var stmtParamIndex = 1
            stmt.setString(stmtParamIndex++, token)
            val result = stmt.executeQuery()
            // Only the first row is read, so if several invites share a token, the one returned
            // depends on the database's row order. No matching row gives null.
            if(result.next()) {
                ClazzInviteWithTimeZone().apply {
                    this.ciUid = result.getLong("ciUid")
                    this.ciPersonUid = result.getLong("ciPersonUid")
                    this.ciRoleId = result.getLong("ciRoleId")
                    this.ciClazzUid = result.getLong("ciClazzUid")
                    this.inviteType = result.getInt("inviteType")
                    this.inviteContact = result.getString("inviteContact")
                    this.inviteToken = result.getString("inviteToken")
                    this.inviteStatus = result.getInt("inviteStatus")
                    this.inviteExpire = result.getLong("inviteExpire")
                    this.inviteLct = result.getLong("inviteLct")
                    this.timeZone = result.getString("timeZone")
                }
            } else {
                null
            }
        }
    }

    override fun findLiveInvitesByToken(token: String): Flow<ClazzInviteWithClazz?> {
        // Re-runs the query whenever ClazzInvite or Clazz changes
        return tableChangeFlow(db, arrayOf("ClazzInvite", "Clazz")) {
            query(db, ParameterizedQuery("\n    SELECT ClazzInvite.*, Clazz.*\n      FROM ClazzInvite\n           LEFT JOIN Clazz \n                     ON Clazz.clazzUid = ClazzInvite.ciClazzUid\n     WHERE ClazzInvite.inviteToken = ?\n",
                readOnly = true)) { stmt ->
                var stmtParamIndex = 1
                stmt.setString(stmtParamIndex++, token)
                val result = stmt.executeQuery()
                // As in findInvitesByToken, only the first matching row is mapped, and when
                // nothing matches the flow emits null.
                if(result.next()) {
                    ClazzInviteWithClazz().apply {
                        this.ciUid = result.getLong("ciUid")
                        this.ciPersonUid = result.getLong("ciPersonUid")
                        this.ciRoleId = result.getLong("ciRoleId")
                        this.ciClazzUid = result.getLong("ciClazzUid")
                        this.inviteType = result.getInt("inviteType")
                        this.inviteContact = result.getString("inviteContact")
                        this.inviteToken = result.getString("inviteToken")
                        this.inviteStatus = result.getInt("inviteStatus")
                        this.inviteExpire = result.getLong("inviteExpire")
                        this.inviteLct = result.getLong("inviteLct")
                        // A Clazz object is built even when the LEFT JOIN found no class. JDBC
                        // getLong returns 0 for NULL and getString returns null, so clazzUid reads
                        // 0 in that case.
                        this.clazz = Clazz().apply {
                            this.clazzUid = result.getLong("clazzUid")
                            this.clazzName = result.getString("clazzName")
                            this.clazzDesc = result.getString("clazzDesc")
                            this.clazzStartTime = result.getLong("clazzStartTime")
                            this.clazzEndTime = result.getLong("clazzEndTime")
                        }
                    }
                } else {
                    null
                }
            }
        }
    }

    override suspend fun updateStatus(status: Int, uid: Long, lct: Long) {
        query(db, ParameterizedQuery("\n        UPDATE ClazzInvite \n           SET inviteStatus = ?,\n               inviteLct = ?\n         WHERE ClazzInvite.ciUid =?\n    ", readOnly = false) ){stmt ->
            var stmtParamIndex = 1
            // Parameters are bound at fixed offsets from 1 in placeholder order: status, then lct,
            // then uid in the WHERE clause. A uid with no matching row updates nothing and raises
            // no error.
            stmt.setInt(stmtParamIndex, status)
            stmt.setLong(stmtParamIndex+1, lct)
            stmt.setLong(stmtParamIndex+2, uid)
            stmt.executeUpdate()
        }
    }

    override fun findPendingInviteByPersonUid(
        personUid: Long,
        clazzUid: Long,
        expiryTime: Long
    ): b.e.bC<kotlin.Int, ClazzInvite> {
        // Both overrides share one inner filter: matching person and class, inviteExpire strictly
        // greater than expiryTime, and inviteStatus 0. An invite whose expiry equals expiryTime is
        // therefore excluded.
        return object: PagingSource<ClazzInvite>(db, arrayOf("ClazzInvite")) {
            override suspend fun countPagingSourceItems(): Int {
                // The filter is wrapped as a subquery aliased _PagingCount, so the count covers
                // exactly the rows that loadPageData pages over.
                val sql = "SELECT COUNT(*) FROM (SELECT * FROM ClazzInvite \n                 WHERE ciPersonUid = ? AND ciClazzUid = ? \n              AND inviteExpire > ? AND inviteStatus = 0) AS _PagingCount"

                val stmtConfig = ParameterizedQuery(sql, readOnly = true)
                return query(db, stmtConfig) { stmt ->
                    var stmtParamIndex = 1
                    stmt.setLong(stmtParamIndex++, personUid)
                    stmt.setLong(stmtParamIndex++, clazzUid)
                    stmt.setLong(stmtParamIndex++, expiryTime)
                    val result = stmt.executeQuery()
                    // COUNT(*) yields a single row, so the 0 fallback applies only if no row comes
                    // back at all.
                    if(result.next()) result.getInt(1) else 0
                }
            }

            override suspend fun loadPageData(
                limit: Int,
                offset: Int
            ): List<ClazzInvite> {
                // LIMIT and OFFSET apply to the filtered subquery. For example, limit 20 and
                // offset 40 return the 41st to 60th matching rows, or fewer near the end.
                val sql = "SELECT * FROM (SELECT * FROM ClazzInvite \n                 WHERE ciPersonUid = ? AND ciClazzUid = ? \n              AND inviteExpire > ? AND inviteStatus = 0) AS _PagingData LIMIT ? OFFSET ?"

                val stmtConfig = ParameterizedQuery(sql, readOnly = true)
                return query(db, stmtConfig) { stmt ->
                    var stmtParamIndex = 1
                    stmt.setLong(stmtParamIndex++, personUid)
                    stmt.setLong(stmtParamIndex++, clazzUid)
                    stmt.setLong(stmtParamIndex++, expiryTime)
                    // limit and offset are bound after the three filter values, matching the
                    // placeholder order in the SQL string.
                    stmt.setInt(stmtParamIndex++, limit)
                    stmt.setInt(stmtParamIndex++, offset)
                    val result = stmt.executeQuery()
                    val invites = ArrayList<ClazzInvite>()
                    while(result.next()) {
                        invites += ClazzInvite().apply {
                            this.ciUid = result.getLong("ciUid")
                            this.ciPersonUid = result.getLong("ciPersonUid")
                            this.ciRoleId = result.getLong("ciRoleId")
                            this.ciClazzUid = result.getLong("ciClazzUid")
                            this.inviteType = result.getInt("inviteType")
                            this.inviteContact = result.getString("inviteContact")
                            this.inviteToken = result.getString("inviteToken")
                            this.inviteStatus = result.getInt("inviteStatus")
                            this.inviteExpire = result.getLong("inviteExpire")
                            this.inviteLct = result.getLong("inviteLct")
                        }
                    }
                    invites
                }
            }
        }
    }

    override suspend fun updateStatusByContact(contact: String): Int {
        // Sets inviteStatus to 3 on every invite with this contact, across all classes and
        // whatever the current status, without touching inviteLct.
        return query(db, ParameterizedQuery("\n        UPDATE ClazzInvite \n          SET inviteStatus = 3\n        WHERE inviteContact = ?", readOnly = false) ){stmt ->
            var stmtParamIndex = 1
            stmt.setString(stmtParamIndex, contact)
            // Returns the count of changed rows from executeUpdate, which is 0 when no invite has
            // that contact.
            stmt.executeUpdate()
        }
    }

}
