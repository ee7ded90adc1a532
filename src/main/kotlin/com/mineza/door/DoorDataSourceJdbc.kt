package com.mineza.door

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import java.sql.ResultSet
import java.sql.Types

/**
 * Paging over JDBC queries.
 */
class DoorDataSourceJdbc {

    /**
     * Makes paged data sources. Built with a database and its tables, each page is the query of
     * [makeQuery] for that limit and offset, read by [makeObjectList], and a source is invalidated
     * when one of the tables is written. Built with no arguments, it has no query and every page is
     * empty.
     */
    open class Factory<K : Any, V : Any>() : DataSource.Factory<K, V>() {

        private var db: DoorDatabase? = null

        private var tableNames: List<String> = emptyList()

        constructor(db: DoorDatabase, tableNames: List<String>) : this() {
            this.db = db
            this.tableNames = tableNames
        }

        /**
         * The SQL of one page and its parameters, bound in order (the second list, then the third);
         * a list parameter fills an `IN (?)`.
         */
        protected open fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>>? = null

        protected open fun makeObjectList(resultSet: ResultSet): List<V> = emptyList()

        private fun loadPage(limit: Int, offset: Int): List<V> {
            val database = db ?: return emptyList()
            val (sql, firstParams, params) = makeQuery(limit, offset) ?: return emptyList()
            val values = firstParams + params
            return database.openConnection().use { con ->
                // A list value fills an IN (?): an array on PostgreSQL, one ? per element on SQLite
                val lists = values.any { it is List<*> }
                val stmt = when {
                    !lists -> con.prepareStatement(sql)
                    database.jdbcArraySupported -> con.prepareStatement(database.adjustQueryWithSelectInParam(sql))
                    else -> PreparedStatementArrayProxy(sql, con)
                }
                stmt.use {
                    values.forEachIndexed { index, value ->
                        if (value is List<*>) {
                            val type = if (value.firstOrNull() is String) "TEXT" else "BIGINT"
                            stmt.setArray(index + 1, if (database.jdbcArraySupported) con.createArrayOf(type, value.toTypedArray())
                                else PreparedStatementArrayProxy.createArrayOf(type, value.toTypedArray()))
                        } else if (value == null) {
                            // A null comes from a nullable text parameter: typed, PostgreSQL takes it in `? IS NULL`
                            stmt.setNull(index + 1, Types.VARCHAR)
                        } else {
                            stmt.setObject(index + 1, value)
                        }
                    }
                    stmt.executeQuery().use { makeObjectList(it) }
                }
            }
        }

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun create(): DataSource<K, V> {
            val source = object : PositionalDataSource<V>() {
                override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<V>) {
                    callback.onResult(loadPage(params.requestedLoadSize, params.requestedStartPosition), params.requestedStartPosition)
                }

                override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<V>) {
                    callback.onResult(loadPage(params.loadSize, params.startPosition))
                }
            }
            db?.also { database ->
                lateinit var listener: ChangeListenerRequest
                listener = ChangeListenerRequest(tableNames) {
                    database.removeChangeListener(listener)
                    source.invalidate()
                }
                database.addChangeListener(listener)
            }
            return source as DataSource<K, V>
        }
    }
}
