package com.mineza.door.annotation

/**
 * The `ON CONFLICT` clause an insert uses on PostgreSQL in place of SQLite's REPLACE.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class PgOnConflict(val value: String)
