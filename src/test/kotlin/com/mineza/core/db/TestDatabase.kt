package com.mineza.core.db

import org.sqlite.SQLiteDataSource
import java.nio.file.Path

/** Opens the app database on a new SQLite file in [dir]. */
fun openTestDatabase(dir: Path): UmAppDatabase_JdbcKt {
    val dataSource = SQLiteDataSource().apply { url = "jdbc:sqlite:${dir.resolve("app.db")}" }
    return UmAppDatabase_JdbcKt(dataSource, false)
}
