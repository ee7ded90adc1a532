/*
 * Reads Container rows over JDBC and turns each row into a Container or ContainerWithContentEntry,
 * with one query per method. Every query wraps an inner selection in a derived table and then
 * applies the same client filter. With clientId 0 every selected row is returned. Otherwise a row
 * is returned only if its cntMasterCsn exceeds the highest rx-marked csn in Container_trk for that
 * client and row, and its cntLastModBy differs from the client. Each call opens its own connection
 * from _db, binds parameters by position, maps columns by name and closes everything in finally.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerWithContentEntry
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * No override keeps anything between calls, and _db is the only field. Every method opens a fresh
 * connection from it, so the methods can be called in any order and from separate callers without
 * sharing statements or result sets.
 */
class ContainerDao_KtorHelperMaster_JdbcKt(
        val _db: DoorDatabase
) : ContainerDao_KtorHelperMaster() {

    /**
     * Returns the newest Container of one content entry, or null. LIMIT 1 runs inside the derived
     * table, before the client filter. If the newest row is filtered out, the result is null; the
     * method does not fall back to the next older container. Example: there are containers
     * modified at 100 and 200, and the 200 row has cntLastModBy 5; with clientId 5 the inner query
     * keeps only the 200 row, the filter drops it, and null comes back.
     */
    override fun getMostRecentContainerForContentEntry(contentEntry: Long, clientId: Int): Container? {
        // Stays null when the query yields no row. Only the first row is ever read.
        var _retVal: Container? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            // If openConnection throws, all three handles are still null, so finally closes
            // nothing and the SQLException is wrapped below.
            _con = _db.openConnection()
            // Aliasing the derived table as Container lets the correlated subquery's
            // Container.containerUid point at the selected row. AND binds tighter than OR, so the
            // condition reads "? = 0 OR (cntMasterCsn > tracked max AND cntLastModBy != ?)", and
            // COALESCE turns a missing tracking row into 0. Example with clientId 5 and
            // cntLastModBy 3: cntMasterCsn 12 against a tracked max of 10 passes, against a max of
            // 12 fails, and with no tracking rows it is compared with 0 and passes.
            _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE " +
                    "Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "Container.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?))")
            // Indexes follow the placeholder order. Index 1 is the content entry, 2 is the "= 0"
            // switch, 3 is the clientId inside the Container_trk subquery and 4 is the
            // cntLastModBy comparison. A placeholder added earlier in the SQL shifts every later
            // index.
            _stmt.setLong(1, contentEntry)
            // One clientId fills three placeholders. Passing 0 turns off the filter completely,
            // because placeholder 2 then makes the OR true whatever the tracking data holds.
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                // Columns are read by name, so their order in Container does not matter, but a
                // renamed column makes the getter throw SQLException. Under JDBC, SQL NULL reads
                // as 0 from getLong and getInt and as false from getBoolean. Only mimeType and
                // remarks can come back null.
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // The entity is built with its no-argument constructor and filled one field at a
                // time. A column added to Container is not carried over unless it is read above
                // and assigned here.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal = _entity
            }
            // The return value is fixed before finally runs, so the entity is fully built before
            // the result set and connection close.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Uses the same SQL and the same four bindings as getMostRecentContainerForContentEntry, so
     * for the same arguments and data it returns the same row. The SQL tests no column beyond the
     * ones the other most-recent lookups test.
     */
    override suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long, clientId: Int): Container? {
        var _retVal: Container? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The inner query sorts by cntLastModified descending and keeps one row. When two
            // containers share the highest cntLastModified, which one survives LIMIT 1 is left to
            // the database.
            _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE "
                    + "Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n"
                    + "MAX(csn) FROM Container_trk  \n"
                    + "WHERE  clientId = ? \n"
                    + "AND epk = \n"
                    + "Container.containerUid \n"
                    + "AND rx), 0) \n"
                    + "AND cntLastModBy != ?))")
            // Bound in the same order as the other most-recent lookups: the content entry first,
            // then clientId three times for the filter.
            _stmt.setLong(1, contentEntry)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // An if rather than a loop, so at most one row is mapped. The inner LIMIT 1 already
            // guarantees there is at most one.
            if(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // The mapping here is identical to the other Container methods. All of them read
                // the same twelve columns, so a schema change must be repeated in each one.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal = _entity
            }
            // Null here means either that the content entry has no container or that its newest
            // one is hidden from this client. The two cases cannot be told apart.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // The same reverse-order, null-guarded closing as the other methods. It runs on
            // return, on the wrapped SQLException and on any other exception.
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Runs the query once and returns its row as a plain value. Nothing here re-runs the query
     * when Container changes. The SQL and bindings match getMostRecentContainerForContentEntry.
     */
    override fun getMostRecentContainerForContentEntryLive(contentEntry: Long, clientId: Int): Container? {
        var _retVal: Container? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE "
                    + "Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n"
                    + "MAX(csn) FROM Container_trk  \n"
                    + "WHERE  clientId = ? \n"
                    + "AND epk = \n"
                    + "Container.containerUid \n"
                    + "AND rx), 0) \n"
                    + "AND cntLastModBy != ?))")
            // The content entry goes to index 1 and the client filter fills 2 to 4, as in the
            // other single-entry lookups.
            _stmt.setLong(1, contentEntry)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // A fresh Container is created per call, so callers never share an entity instance
                // with another call.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal = _entity
            }
            // Returns null when the entry has no container or its newest one fails the client
            // filter.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Looks up one container by containerUid and then applies the client filter. It returns null
     * both when no row has that uid and when the row is hidden from the client. With clientId 0
     * the row comes back whenever it exists.
     */
    override fun findByUid(uid: Long, clientId: Int): Container? {
        var _retVal: Container? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // There is no LIMIT here. If more than one row matched, only the first would be
            // mapped, because the if below calls next() once.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Container WHERE containerUid = ?) AS Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "Container.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?))")
            // The uid goes to index 1. The filter's three placeholders follow at 2, 3 and 4.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // Built only for the first row the result set returns.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal = _entity
            }
            // Null covers both an absent uid and a row the client filter rejects.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Returns the newest containers of the listed content entries that pass the client filter. The
     * self join pairs each row with any newer row of the same entry, and the IS NULL test keeps
     * rows that have no newer partner. Example: entry 7 has containers modified at 100 and 200.
     * The 100 row joins the 200 row and is dropped, while the 200 row finds no partner and is
     * kept. Two rows with equal cntLastModified both survive, since neither is strictly older.
     */
    override suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>, clientId: Int): List<Container> {
        val _retVal = mutableListOf<Container>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The statement type depends on jdbcArraySupported. The array below is chosen by the
            // same flag, so a driver array is always paired with a driver statement and a proxy
            // array with the proxy.
            _stmt = if(_db.jdbcArraySupported) {
                // adjustQueryWithSelectInParam is applied only on this branch. The proxy branch
                // receives the SQL text unchanged.
                _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT recent.* FROM Container recent "
                        + "LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid "
                        + "AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid "
                        + "IN (?)) AS Container WHERE "
                        + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Container_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Container.containerUid \n" +
                        "AND rx), 0) \n" +
                        "AND cntLastModBy != ?))"))
            }else {
                // Without JDBC array support, the proxy expands the IN (?) array parameter itself
                PreparedStatementArrayProxy("SELECT * FROM (SELECT recent.* FROM Container recent "
                        + "LEFT JOIN Container old ON (recent.containerContentEntryUid = old.containerContentEntryUid "
                        + "AND recent.cntLastModified < old.cntLastModified) WHERE old.containerUid IS NULL AND recent.containerContentEntryUid "
                        + "IN (?)) AS Container WHERE "
                        + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Container_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Container.containerUid \n" +
                        "AND rx), 0) \n" +
                        "AND cntLastModBy != ?))", _con)
            }
            // Parameter 1 carries the whole list as one BIGINT array. toTypedArray boxes the
            // List<Long> into Array<Long>, which is the object array that createArrayOf takes.
            _stmt.setArray(1, if (_db.jdbcArraySupported) {
                _con.createArrayOf("BIGINT", contentEntries.toTypedArray())
            }else{
                PreparedStatementArrayProxy.createArrayOf("BIGINT", contentEntries.toTypedArray())
            })
            // The client filter's placeholders come after the IN list, so clientId is bound at 2,
            // 3 and 4, exactly as in the single-value lookups.
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // Every matching row is mapped. One entry can therefore contribute several containers
            // when their cntLastModified ties, and an entry whose newest row fails the filter
            // contributes none.
            while(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // Each row gets its own Container object, appended in the order the database
                // returns the rows. This query has no ORDER BY.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal.add(_entity)
            }
            // With no matching rows the result is an empty list, never null.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // The finally block also runs when setArray or the array creation throws, so a
            // connection opened before that point is still closed.
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Returns every container of one content entry that passes the client filter. The ORDER BY
     * cntLastModified DESC sits in the derived table, and the outer SELECT has no ORDER BY of its
     * own.
     */
    override suspend fun findFilesByContentEntryUid(contentEntryUid: Long, clientId: Int): List<Container> {
        val _retVal = mutableListOf<Container>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // No LIMIT is applied, so all containers of the entry reach the client filter, unlike
            // in the most-recent lookups.
            _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM "
                    + "Container WHERE Container.containerContentEntryUid = ? "
                    + "ORDER BY Container.cntLastModified DESC) AS Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "Container.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?))")
            // contentEntryUid is bound at 1, and the filter's placeholders take 2 to 4.
            _stmt.setLong(1, contentEntryUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // A loop, so every row that passes the filter lands in the list.
            while(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // Mapping matches the single-row lookups; only the collection into a list differs.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal.add(_entity)
            }
            // Empty when the entry has no containers or the filter hides all of them.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Closed in the same reverse order once the list has been built.
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Returns every container whose ContentEntry has publik true, filtered for the client.
     * Although the query uses a LEFT JOIN, the WHERE on ContentEntry.publik drops containers that
     * have no matching entry: publik is then NULL, and NULL is not true.
     */
    override fun findAllPublikContainers(clientId: Int): List<Container> {
        val _retVal = mutableListOf<Container>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The inner query takes no parameter of its own, so the client filter's placeholders
            // are the first three in the statement.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT Container.* FROM Container "
                    + "LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = containerContentEntryUid "
                    + "WHERE ContentEntry.publik) AS Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "Container.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?))")
            // Indexes are 1 to 3 here rather than 2 to 4. A parameter added to the inner query
            // would have to be bound at 1, with these indexes shifted up.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _resultSet = _stmt.executeQuery()
            // All public containers that pass the filter are mapped. On a large table this list
            // holds every one of them in memory at once.
            while(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // Only Container columns are read. The joined ContentEntry columns serve the WHERE
                // and are not selected into the entity.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal.add(_entity)
            }
            // An empty list when no public container passes the filter.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // The connection is released whether the list is returned or an exception leaves the
            // method.
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Works like findByUid, but the inner query carries LIMIT 1, so at most one row reaches the
     * client filter. Returns null when the uid is absent or its row is hidden.
     */
    override suspend fun findByUidAsync(containerUid: Long, clientId: Int): Container? {
        var _retVal: Container? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // LIMIT 1 is applied before the client filter, so a hidden row yields null rather than
            // a different row.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From Container WHERE Container.containerUid = ? LIMIT 1) AS Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "Container.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?))")
            // The uid goes to index 1, and clientId fills the filter's three placeholders.
            _stmt.setLong(1, containerUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // At most one row can arrive, so a single next() call is enough.
            if(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // A new Container is filled from that one row.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal = _entity
            }
            // Null when no visible row exists for the uid.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Uses the same SQL as findByUid but reads every row into a list. A uid with no visible row
     * gives an empty list, not null.
     */
    override fun findAllWithId(containerUid: Long, clientId: Int): List<Container> {
        val _retVal = mutableListOf<Container>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // No LIMIT, so all rows with this containerUid that pass the filter are returned.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Container WHERE Container.containerUid = ?) AS "
                    + "Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "Container.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?))")
            _stmt.setLong(1, containerUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // A loop instead of an if; this is the only difference in behaviour from findByUid.
            while(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // Each matching row becomes its own Container in the result.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal.add(_entity)
            }
            // Empty, never null, when nothing passes.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * Returns video/mp4 containers whose ContentEntry publisher contains a fixed text, each paired
     * with that entry's entryId and sourceUrl. The derived table is aliased
     * ContainerWithContentEntry, and the correlated subquery names that alias, so renaming one
     * requires renaming the other. As in findAllPublikContainers, the WHERE on ContentEntry
     * columns discards containers with no matching entry.
     */
    override fun findKhanContainers(clientId: Int): List<ContainerWithContentEntry> {
        val _retVal = mutableListOf<ContainerWithContentEntry>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The % on both sides of the LIKE pattern matches the text anywhere in publisher. The
            // mimeType test is an exact string comparison.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT Container.*, ContentEntry.entryId, ContentEntry.sourceUrl FROM Container "
                    + "LEFT JOIN ContentEntry ON Container.containerContentEntryUid = ContentEntry.contentEntryUid "
                    + "WHERE ContentEntry.publisher LIKE '%Khan Academy%' AND Container.mimeType = 'video/mp4') AS ContainerWithContentEntry WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Container_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContainerWithContentEntry.containerUid \n" +
                    "AND rx), 0) \n" +
                    "AND cntLastModBy != ?))")
            // As in findAllPublikContainers, the filter's three placeholders are the only
            // parameters, so they take indexes 1 to 3.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                // entryId and sourceUrl come from the joined ContentEntry row. Both are read as
                // strings and are null if those columns are NULL.
                val _tmpEntryId = _resultSet.getString("entryId")
                val _tmpSourceUrl = _resultSet.getString("sourceUrl")
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // ContainerWithContentEntry receives the two join columns plus every Container
                // column assigned below, so a Container column added elsewhere must be added here
                // too.
                val _entity = ContainerWithContentEntry()
                _entity.entryId = _tmpEntryId
                _entity.sourceUrl = _tmpSourceUrl
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal.add(_entity)
            }
            // An empty list when no row matches the publisher, mime type and client filter
            // together.
            return _retVal
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

    /**
     * The suspend counterpart of getMostRecentContainerForContentEntry, with identical SQL and
     * bindings. For the same arguments and data the two return the same row, including null when
     * the newest container is filtered out.
     */
    override suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long, clientId: Int): Container? {
        var _retVal: Container? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // The newest row is chosen first, and only then is the client filter applied, so this
            // method too can return null while older visible containers exist.
            _stmt = _con.prepareStatement("SELECT * FROM (Select Container.* FROM Container WHERE "
                    + "Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1) AS Container WHERE "
                    + "(( ? = 0 OR cntMasterCsn > COALESCE((SELECT \n"
                    + "MAX(csn) FROM Container_trk  \n"
                    + "WHERE  clientId = ? \n"
                    + "AND epk = \n"
                    + "Container.containerUid \n"
                    + "AND rx), 0) \n"
                    + "AND cntLastModBy != ?))"
            )
            // The same four bindings as the non-suspend lookup: the entry at 1, then clientId at
            // 2, 3 and 4.
            _stmt.setLong(1, contentEntry)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                val _tmpContainerUid = _resultSet.getLong("containerUid")
                val _tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
                val _tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
                val _tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
                val _tmpCntLct = _resultSet.getLong("cntLct")
                val _tmpFileSize = _resultSet.getLong("fileSize")
                val _tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                val _tmpCntLastModified = _resultSet.getLong("cntLastModified")
                val _tmpMimeType = _resultSet.getString("mimeType")
                val _tmpRemarks = _resultSet.getString("remarks")
                val _tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
                val _tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
                // Built only when the single row from the inner LIMIT 1 passes the filter.
                val _entity = Container()
                _entity.containerUid = _tmpContainerUid
                _entity.cntLocalCsn = _tmpCntLocalCsn
                _entity.cntMasterCsn = _tmpCntMasterCsn
                _entity.cntLastModBy = _tmpCntLastModBy
                _entity.cntLct = _tmpCntLct
                _entity.fileSize = _tmpFileSize
                _entity.containerContentEntryUid = _tmpContainerContentEntryUid
                _entity.cntLastModified = _tmpCntLastModified
                _entity.mimeType = _tmpMimeType
                _entity.remarks = _tmpRemarks
                _entity.mobileOptimized = _tmpMobileOptimized
                _entity.cntNumEntries = _tmpCntNumEntries
                _retVal = _entity
            }
            // The returned entity holds plain values copied from the result set, so it stays
            // usable after the connection closes.
            return _retVal
        }catch(e: SQLException) {
            // The SQLException is printed and wrapped unchecked, as in every other method of this
            // class.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // The result set, statement and connection are closed here on every exit path.
            if(_resultSet != null)_resultSet.close()
            if(_stmt != null)_stmt.close()
            if(_con != null)_con.close()
        }
    }

}
