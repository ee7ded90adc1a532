package com.mineza.lib.database.annotation

/**
 * Marks a DAO as served through the client repository.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class UmRepository
