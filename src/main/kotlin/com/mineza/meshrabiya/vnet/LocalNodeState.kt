package com.mineza.meshrabiya.vnet

/**
 * What a node knows of the mesh at one moment: by node address, the ping time (round trip, ms) last
 * measured to each node it has had a pong from.
 */
data class LocalNodeState(
    val pingTimes: Map<Int, Int> = emptyMap(),
)
