package com.mineza.door.annotation

/**
 * Marks a DAO (or one of its methods) as served through the client repository; [methodType] says
 * how a repository call is answered.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class Repository(val methodType: Int = 0)
