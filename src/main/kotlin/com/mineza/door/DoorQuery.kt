package com.mineza.door

import java.sql.Connection
import java.sql.PreparedStatement

/**
 * A query built at run time: its [sql] with `?` placeholders, the [values] for them, and how they
 * are bound to a statement prepared from that SQL.
 */
interface DoorQuery {

    val sql: String

    val values: Array<out Any?>?

    fun bindToPreparedStmt(stmt: PreparedStatement, db: DoorDatabase, con: Connection)

}
