/*
 * Turns SQL with array parameters into SQL the driver can run by expanding them into individual
 * placeholders. Callers bind values through the setters, which only record them by index; each
 * execute call then rewrites the query, prepares and binds a real statement on the connection, and
 * runs it. That real statement stays held, so result-set, update-count, metadata and close calls
 * act on the latest one. JdbcArrayProxy carries the elements that createArrayOf wraps, and the
 * rewrite reads them back through getArray.
 */
package com.mineza.door

import java.lang.reflect.Proxy
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.ResultSetMetaData
import java.sql.Types

/**
 * A prepared statement for databases that take no array parameters (SQLite). It records the
 * parameters; when executed, each `?` bound to an array (see [createArrayOf]) becomes one `?` per
 * element, e.g. `IN (?)` with [1, 2, 3] runs as `IN (?, ?, ?)`, and the statement runs on [connection].
 * Members the generated code does not use throw [UnsupportedOperationException].
 */
class PreparedStatementArrayProxy(
    private val query: String,
    private val connection: Connection
) : PreparedStatement by unsupportedStatement() {

    /**
     * Keyed by the 1-based JDBC index; setting an index twice keeps the last value, and an index
     * never set reads back as null when the query is rewritten.
     */
    private val params = sortedMapOf<Int, Any?>()

    /**
     * Until the first execute this is null, so getResultSet and getMetaData return null and
     * getUpdateCount returns -1.
     */
    private var realStatement: PreparedStatement? = null

    override fun setArray(parameterIndex: Int, x: java.sql.Array?) { params[parameterIndex] = x }

    override fun setLong(parameterIndex: Int, x: Long) { params[parameterIndex] = x }

    override fun setInt(parameterIndex: Int, x: Int) { params[parameterIndex] = x }

    override fun setShort(parameterIndex: Int, x: Short) { params[parameterIndex] = x }

    override fun setByte(parameterIndex: Int, x: Byte) { params[parameterIndex] = x }

    override fun setBoolean(parameterIndex: Int, x: Boolean) { params[parameterIndex] = x }

    override fun setFloat(parameterIndex: Int, x: Float) { params[parameterIndex] = x }

    override fun setDouble(parameterIndex: Int, x: Double) { params[parameterIndex] = x }

    override fun setString(parameterIndex: Int, x: String?) { params[parameterIndex] = x }

    override fun setBytes(parameterIndex: Int, x: ByteArray?) { params[parameterIndex] = x }

    override fun setObject(parameterIndex: Int, x: Any?) { params[parameterIndex] = x }

    override fun setObject(parameterIndex: Int, x: Any?, targetSqlType: Int) { params[parameterIndex] = x }

    /**
     * The SQL type is dropped; the null is later bound with Types.NULL.
     */
    override fun setNull(parameterIndex: Int, sqlType: Int) { params[parameterIndex] = null }

    override fun clearParameters() = params.clear()

    override fun executeQuery(): ResultSet = prepareReal().executeQuery()

    override fun executeUpdate(): Int = prepareReal().executeUpdate()

    override fun execute(): Boolean = prepareReal().execute()

    override fun getResultSet(): ResultSet? = realStatement?.resultSet

    override fun getUpdateCount(): Int = realStatement?.updateCount ?: -1

    override fun getMetaData(): ResultSetMetaData? = realStatement?.metaData

    override fun getConnection(): Connection = connection

    override fun isClosed(): Boolean = realStatement?.isClosed ?: false

    override fun close() {
        realStatement?.close()
        realStatement = null
    }

    /**
     * Walks the query one character at a time, so a `?` inside a quoted string or identifier is
     * copied as text and never counted as a parameter.
     */
    private fun prepareReal(): PreparedStatement {
        // Closing the previous statement also closes any result set it returned, so a result set
        // from an earlier execute can't be used after executing again.
        realStatement?.close()
        val values = mutableListOf<Any?>()
        val sql = StringBuilder()
        var paramIndex = 0
        var quote: Char? = null
        for (c in query) {
            when {
                // Characters are copied until the same quote character appears again; a doubled
                // quote such as `'it''s'` closes and reopens the quote, so its contents still stay
                // literal.
                quote != null -> {
                    if (c == quote) quote = null
                    sql.append(c)
                }
                c == '\'' || c == '"' -> {
                    quote = c
                    sql.append(c)
                }
                c == '?' -> {
                    // Pre-incrementing makes the first `?` read params[1], matching JDBC
                    // numbering.
                    val value = params[++paramIndex]
                    if (value is java.sql.Array) {
                        // For `a IN (?) AND b = ?` with params {1: [1, 2, 3], 2: "x"}, the SQL
                        // becomes `a IN (?, ?, ?) AND b = ?` and values becomes [1, 2, 3, "x"].
                        val elements = value.array as Array<*>
                        sql.append(elements.joinToString(", ") { "?" })
                        values.addAll(elements)
                    } else {
                        sql.append('?')
                        values.add(value)
                    }
                }
                else -> sql.append(c)
            }
        }
        val stmt = connection.prepareStatement(sql.toString())
        // The values are renumbered from 1 in their expanded order, so after an array parameter
        // the real indexes differ from those the caller used.
        values.forEachIndexed { index, value ->
            if (value == null) stmt.setNull(index + 1, Types.NULL) else stmt.setObject(index + 1, value)
        }
        realStatement = stmt
        return stmt
    }

    companion object {

        /** An array parameter for [setArray] on this proxy. */
        fun createArrayOf(arrayType: String, objects: Array<out Any?>): java.sql.Array =
            JdbcArrayProxy(arrayType, objects)

        /**
         * The delegate behind every PreparedStatement member not overridden above; each call on it
         * throws.
         */
        private fun unsupportedStatement(): PreparedStatement =
            Proxy.newProxyInstance(PreparedStatement::class.java.classLoader, arrayOf(PreparedStatement::class.java)) { _, method, _ ->
                throw UnsupportedOperationException("PreparedStatementArrayProxy does not support ${method.name}")
            } as PreparedStatement
    }
}

/**
 * A [java.sql.Array] holding [objects] of the SQL type [arrayType] (e.g. "BIGINT", "TEXT").
 */
class JdbcArrayProxy(private val arrayType: String, private val objects: Array<out Any?>) : java.sql.Array {

    override fun getBaseTypeName(): String = arrayType

    /**
     * Matched without regard to case; any other name maps to Types.OTHER.
     */
    override fun getBaseType(): Int = when (arrayType.uppercase()) {
        "BIGINT" -> Types.BIGINT
        "INTEGER", "INT" -> Types.INTEGER
        "TEXT", "VARCHAR" -> Types.VARCHAR
        else -> Types.OTHER
    }

    override fun getArray(): Any = objects

    override fun getArray(map: MutableMap<String, Class<*>>?): Any = objects

    /**
     * JDBC array positions start at 1: getArray(2, 2) on [a, b, c] returns [b, c].
     */
    override fun getArray(index: Long, count: Int): Any = objects.copyOfRange(index.toInt() - 1, index.toInt() - 1 + count)

    override fun getArray(index: Long, count: Int, map: MutableMap<String, Class<*>>?): Any = getArray(index, count)

    override fun getResultSet(): ResultSet = throw UnsupportedOperationException("JdbcArrayProxy has no result set")

    override fun getResultSet(map: MutableMap<String, Class<*>>?): ResultSet = getResultSet()

    override fun getResultSet(index: Long, count: Int): ResultSet = getResultSet()

    override fun getResultSet(index: Long, count: Int, map: MutableMap<String, Class<*>>?): ResultSet = getResultSet()

    override fun free() {}
}
