package com.mineza.door.annotation

/**
 * Names the tables whose changes a live query watches, where they are not read from its SQL.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class QueryLiveTables(val value: Array<String>)
