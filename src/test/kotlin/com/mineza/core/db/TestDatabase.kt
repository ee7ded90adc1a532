package com.mineza.core.db

import org.postgresql.ds.PGSimpleDataSource
import org.sqlite.SQLiteDataSource
import java.nio.file.Files
import java.nio.file.Path

/**
 * Opens the app database on an SQLite file in [dir], new on the first call for [dir]; or, when the
 * system property `test.postgres.url` names a PostgreSQL database, on that database, emptied on the
 * first call for [dir].
 */
fun openTestDatabase(dir: Path): UmAppDatabase_JdbcKt {
    val postgresUrl = System.getProperty("test.postgres.url")
    if (postgresUrl != null) {
        val dataSource = PGSimpleDataSource().apply { setUrl(postgresUrl) }
        val emptied = dir.resolve("postgres-emptied")
        if (!Files.exists(emptied)) {
            dataSource.connection.use { con ->
                con.createStatement().use { it.execute("DROP SCHEMA public CASCADE; CREATE SCHEMA public") }
            }
            Files.createFile(emptied)
        }
        return UmAppDatabase_JdbcKt(dataSource, false)
    }
    val dataSource = SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("app.db")}" }
    return UmAppDatabase_JdbcKt(dataSource, false)
}
