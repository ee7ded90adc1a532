package com.mineza.door

/**
 * Hands out primary keys for new rows made through a repository, for the tables [tableIds]. A key
 * is taken from the table's own key sequence in [db] (`sqlite_sequence` on SQLite, the column's
 * serial sequence on PostgreSQL), which `clearAllTables` set to this node's range, `nodeId shl 32`;
 * so a key made here is `(nodeId shl 32) + n`, unique among the nodes, and never one the database
 * gives a row inserted with no key, also after a restart. [tableNames] maps each table name to
 * its id.
 */
class DoorPrimaryKeyManager(
    tableIds: Collection<Int>,
    private val db: DoorDatabase? = null,
    tableNames: Map<String, Int> = emptyMap()
) {

    private val tableIds = tableIds.toSet()

    private val tableNamesById = tableNames.entries.associate { it.value to it.key }

    fun nextId(tableId: Int): Long {
        require(tableId in tableIds) { "No primary keys for table $tableId" }
        val database = db ?: throw IllegalStateException("DoorPrimaryKeyManager has no database")
        val tableName = tableNamesById[tableId] ?: throw IllegalArgumentException("No name for table $tableId")
        var key = 0L
        database.runInTransaction {
            database.openConnection().use { con ->
                key = if (database.jdbcDbType == DoorDbType.POSTGRES) {
                    val pkColumn = con.metaData.getPrimaryKeys(null, null, tableName.lowercase()).use { rs ->
                        if (rs.next()) rs.getString("COLUMN_NAME") else throw IllegalStateException("$tableName has no primary key")
                    }
                    con.prepareStatement("SELECT nextval(pg_get_serial_sequence(?, ?))").use { stmt ->
                        stmt.setString(1, tableName.lowercase())
                        stmt.setString(2, pkColumn)
                        stmt.executeQuery().use { rs -> rs.next(); rs.getLong(1) }
                    }
                } else {
                    con.prepareStatement("UPDATE sqlite_sequence SET seq = seq + 1 WHERE name = ?").use { stmt ->
                        stmt.setString(1, tableName)
                        if (stmt.executeUpdate() == 0) throw IllegalStateException("$tableName has no key sequence")
                    }
                    con.prepareStatement("SELECT seq FROM sqlite_sequence WHERE name = ?").use { stmt ->
                        stmt.setString(1, tableName)
                        stmt.executeQuery().use { rs -> rs.next(); rs.getLong(1) }
                    }
                }
            }
        }
        return key
    }

    suspend fun nextIdAsync(tableId: Int): Long = nextId(tableId)
}
