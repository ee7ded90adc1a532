package com.mineza.door

/**
 * Acknowledges that the entity with primary key [epk] was received at change sequence number [csn].
 */
data class EntityAck(val epk: Long = 0, val csn: Int = 0)
