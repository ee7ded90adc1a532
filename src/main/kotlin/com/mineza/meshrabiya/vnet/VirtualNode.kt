package com.mineza.meshrabiya.vnet

/**
 * A node of the virtual mesh network, known by its address.
 */
class VirtualNode(
    val address: Int,
)
