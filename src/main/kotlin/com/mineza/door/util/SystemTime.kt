package com.mineza.door.util

/**
 * The current time in milliseconds since the epoch.
 */
fun systemTimeInMillis(): Long = System.currentTimeMillis()
