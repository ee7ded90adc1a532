package com.mineza.lib.database.annotation

/**
 * Marks a class as a DAO of the app database.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class UmDao
