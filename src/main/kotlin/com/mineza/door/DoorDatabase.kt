package com.mineza.door

import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.sql.Connection
import java.util.concurrent.CopyOnWriteArrayList
import javax.sql.DataSource

/**
 * A database reached through JDBC (SQLite or PostgreSQL), the base of the generated database
 * classes. The generated DAOs open a connection for each statement and close it afterwards; inside
 * [runInTransaction] (or [doorWithTransaction]) [openConnection] hands out the transaction's own
 * connection, whose close() does nothing, so that every statement of the block takes part in it.
 * After each write the DAOs call [handleTableChanged], which tells the change listeners (live data,
 * paging sources); inside a transaction the tables are reported once it commits.
 */
abstract class DoorDatabase {

    lateinit var dataSource: DataSource

    constructor()

    constructor(dataSource: DataSource) {
        this.dataSource = dataSource
    }

    /** The database another one wraps; a wrapper shares its connections, transactions and listeners. */
    private var sourceDatabase: DoorDatabase? = null

    private val rootDatabase: DoorDatabase
        get() = sourceDatabase?.rootDatabase ?: this

    open val master: Boolean = false

    abstract val dbVersion: Int

    /** [DoorDbType.SQLITE] or [DoorDbType.POSTGRES], read from the driver by [setupFromDataSource]. */
    var jdbcDbType: Int = DoorDbType.SQLITE
        @JvmName("jdbcDbTypeValue") get() = sourceDatabase?.jdbcDbType ?: field
        private set

    /** PostgreSQL takes arrays as parameters; on SQLite, [PreparedStatementArrayProxy] expands them. */
    val jdbcArraySupported: Boolean
        @JvmName("jdbcArraySupportedValue") get() = jdbcDbType == DoorDbType.POSTGRES

    /** The Java-style call form of [jdbcDbType] that the generated code uses. */
    fun getJdbcDbType(): Int = jdbcDbType

    /** The Java-style call form of [jdbcArraySupported] that the generated code uses. */
    fun getJdbcArraySupported(): Boolean = jdbcArraySupported

    private class TransactionState(val connection: Connection) {
        val changedTables = LinkedHashSet<String>()
    }

    private val transactionState = ThreadLocal<TransactionState?>()

    private val changeListeners = CopyOnWriteArrayList<ChangeListenerRequest>()

    /**
     * Reads the database type from the driver and, when the database has no SyncNode table yet
     * (a new database), creates the tables and sets up this node ([createAllTables], then
     * [clearAllTables]).
     */
    fun setupFromDataSource() {
        (dataSource as? org.sqlite.SQLiteDataSource)?.apply {
            setJournalMode("WAL")
            setBusyTimeout(30_000)
            setTransactionMode("IMMEDIATE")
        }
        dataSource.connection.use { con ->
            val product = con.metaData.databaseProductName
            jdbcDbType = if (product.contains("PostgreSQL", ignoreCase = true)) DoorDbType.POSTGRES else DoorDbType.SQLITE
            val tableNames = con.metaData.getTables(null, null, "%", arrayOf("TABLE")).use { tables ->
                generateSequence { if (tables.next()) tables.getString("TABLE_NAME") else null }.toList()
            }
            if (tableNames.none { it.equals("SyncNode", ignoreCase = true) }) {
                runInTransaction {
                    createAllTables()
                    clearAllTables()
                }
            }
        }
    }

    /** Makes this database a view of [db]: it uses the connections, transactions and listeners of [db]. */
    fun setSourceDatabase(db: DoorDatabase) {
        sourceDatabase = db
    }

    abstract fun createAllTables()

    abstract fun clearAllTables()

    /**
     * A connection to the database. Inside a transaction on this thread (or coroutine) it is the
     * transaction's connection, and closing it does nothing; otherwise a new connection that the
     * caller closes.
     */
    fun openConnection(): Connection {
        val root = rootDatabase
        val state = root.transactionState.get() ?: return root.dataSource.connection
        val con = state.connection
        return Proxy.newProxyInstance(DoorDatabase::class.java.classLoader, arrayOf(Connection::class.java)) { _, method, args ->
            when (method.name) {
                "close" -> null
                "isClosed" -> false
                else -> try {
                    method.invoke(con, *(args ?: emptyArray()))
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
        } as Connection
    }

    /**
     * Runs [body] in one transaction: committed when it returns, rolled back when it throws. A
     * transaction begun inside another joins the outer one.
     */
    open fun runInTransaction(body: Runnable) {
        val root = rootDatabase
        if (root.transactionState.get() != null) return body.run()
        root.inNewTransaction { state ->
            root.transactionState.set(state)
            try {
                body.run()
            } finally {
                root.transactionState.remove()
            }
        }
    }

    internal suspend fun <R> inTransactionAsync(block: suspend () -> R): R {
        val root = rootDatabase
        if (root.transactionState.get() != null) return block()
        return root.inNewTransaction { state ->
            withContext(root.transactionState.asContextElement(state)) { block() }
        }
    }

    private inline fun <R> inNewTransaction(block: (TransactionState) -> R): R {
        val con = dataSource.connection
        try {
            val state = TransactionState(con)
            con.autoCommit = false
            val result = try {
                block(state).also { con.commit() }
            } catch (e: Throwable) {
                con.rollback()
                throw e
            }
            fireTableChanged(state.changedTables.toList())
            return result
        } finally {
            con.autoCommit = true
            con.close()
        }
    }

    /**
     * Reports that the tables [changeTableNames] were written: the listeners on them run now, or
     * when the transaction this thread is in commits.
     */
    fun handleTableChanged(changeTableNames: List<String>) {
        val root = rootDatabase
        val state = root.transactionState.get()
        if (state != null) {
            state.changedTables.addAll(changeTableNames)
        } else {
            root.fireTableChanged(changeTableNames)
        }
    }

    private fun fireTableChanged(changeTableNames: List<String>) {
        if (changeTableNames.isEmpty()) return
        changeListeners.forEach { request ->
            if (request.tableNames.isEmpty() || request.tableNames.any { table ->
                    changeTableNames.any { it.equals(table, ignoreCase = true) }
                }) {
                request.onChange(changeTableNames)
            }
        }
    }

    fun addChangeListener(request: ChangeListenerRequest) {
        rootDatabase.changeListeners.add(request)
    }

    fun removeChangeListener(request: ChangeListenerRequest) {
        rootDatabase.changeListeners.remove(request)
    }

    /**
     * On PostgreSQL, turns each `IN (?)` that takes an array into `= ANY(?)` (and `NOT IN (?)` into
     * `<> ALL(?)`); other SQL is returned as it is.
     */
    fun adjustQueryWithSelectInParam(sql: String): String {
        if (!jdbcArraySupported) return sql
        return sql.replace(NOT_IN_PARAM, "<> ALL(?)").replace(IN_PARAM, "= ANY(?)")
    }

    companion object {
        private val NOT_IN_PARAM = Regex("(?i)\\bNOT\\s+IN\\s*\\(\\s*\\?\\s*\\)")
        private val IN_PARAM = Regex("(?i)\\bIN\\s*\\(\\s*\\?\\s*\\)")
    }
}

/**
 * Listens for writes to [tableNames] (every table when empty); [onChange] gets the tables written.
 */
class ChangeListenerRequest(val tableNames: List<String>, val onChange: (List<String>) -> Unit)

/**
 * Runs [block] in one transaction that follows the coroutine across threads: committed when it
 * returns, rolled back when it throws; inside another transaction it joins that one.
 */
suspend fun <T : DoorDatabase, R> T.doorWithTransaction(block: suspend (T) -> R): R =
    inTransactionAsync { block(this) }
