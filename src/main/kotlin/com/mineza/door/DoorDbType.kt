package com.mineza.door

/**
 * The database products the generated SQL is written for; `DoorDatabase.jdbcDbType` holds one of
 * these, and the generated code compares against them (or the literals 1 and 2).
 */
object DoorDbType {

    const val SQLITE = 1

    const val POSTGRES = 2

}
