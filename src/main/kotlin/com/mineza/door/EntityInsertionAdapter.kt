package com.mineza.door

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.Statement

/**
 * Inserts entities of one table with the SQL of [makeSql] and the bindings of
 * [bindPreparedStmtToEntity]. Each insert function closes the connection it is handed (inside a
 * transaction that close does nothing). [dbType] is the [DoorDbType] the SQL is made for: on
 * PostgreSQL the id comes from the `RETURNING` clause, on SQLite from the generated keys.
 */
abstract class EntityInsertionAdapter<T>(val dbType: Int) {

    /** An adapter making SQL for the type of [db]. */
    constructor(db: DoorDatabase) : this(db.jdbcDbType)

    protected abstract fun makeSql(returnsId: Boolean): String

    protected abstract fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: T)

    fun insert(entity: T, con: Connection) {
        con.use {
            it.prepareStatement(makeSql(false)).use { stmt ->
                bindPreparedStmtToEntity(stmt, entity)
                stmt.executeUpdate()
            }
        }
    }

    fun insertAndReturnId(entity: T, con: Connection): Long = con.use {
        prepareReturningId(it).use { stmt -> executeAndReturnId(stmt, entity) }
    }

    fun insertList(entities: List<T>, con: Connection) {
        con.use {
            it.prepareStatement(makeSql(false)).use { stmt ->
                entities.forEach { entity ->
                    bindPreparedStmtToEntity(stmt, entity)
                    stmt.addBatch()
                }
                stmt.executeBatch()
            }
        }
    }

    fun insertListAndReturnIds(entities: List<T>, con: Connection): List<Long> = con.use {
        prepareReturningId(it).use { stmt -> entities.map { entity -> executeAndReturnId(stmt, entity) } }
    }

    private fun prepareReturningId(con: Connection): PreparedStatement = if (dbType == DoorDbType.POSTGRES) {
        con.prepareStatement(makeSql(true))
    } else {
        con.prepareStatement(makeSql(true), Statement.RETURN_GENERATED_KEYS)
    }

    private fun executeAndReturnId(stmt: PreparedStatement, entity: T): Long {
        bindPreparedStmtToEntity(stmt, entity)
        val resultSet = if (dbType == DoorDbType.POSTGRES) {
            stmt.executeQuery()
        } else {
            stmt.executeUpdate()
            stmt.generatedKeys
        }
        return resultSet.use { if (it.next()) it.getLong(1) else 0L }
    }
}
