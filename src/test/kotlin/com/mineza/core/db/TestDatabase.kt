package com.mineza.core.db

import org.postgresql.ds.PGSimpleDataSource
import org.sqlite.SQLiteDataSource
import java.nio.file.Path

/**
 * Opens the app database on a new SQLite file in [dir]; or, when the system property
 * `test.postgres.url` names a PostgreSQL database, on that database emptied first.
 */
fun openTestDatabase(dir: Path): UmAppDatabase_JdbcKt {
    val postgresUrl = System.getProperty("test.postgres.url")
    if (postgresUrl != null) {
        val dataSource = PGSimpleDataSource().apply { setUrl(postgresUrl) }
        dataSource.connection.use { con ->
            con.createStatement().use { it.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public") }
        }
        return UmAppDatabase_JdbcKt(dataSource, false)
    }
    val dataSource = SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("app.db")}" }
    return UmAppDatabase_JdbcKt(dataSource, false)
}
