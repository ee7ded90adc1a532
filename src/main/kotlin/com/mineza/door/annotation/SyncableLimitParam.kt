package com.mineza.door.annotation

/**
 * Marks the parameter of a sync query that caps how many rows it answers.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.BINARY)
annotation class SyncableLimitParam
