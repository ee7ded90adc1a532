package com.mineza.meshrabiya.vnet

import com.mineza.meshrabiya.mmcp.MmcpPong

/**
 * Told of each pong that reaches a node, with the address of the node that sent it.
 */
interface PongListener {

    fun onPongReceived(fromNode: Int, pong: MmcpPong)

}
