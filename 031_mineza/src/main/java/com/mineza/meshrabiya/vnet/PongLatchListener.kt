/*
 * Captures the pong that answers one given ping by storing it in a shared reference, then counting
 * down a latch that a waiting thread can block on.
 */
package com.mineza.meshrabiya.vnet

import com.mineza.meshrabiya.mmcp.MmcpPing
import com.mineza.meshrabiya.mmcp.MmcpPong
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class PongLatchListener(
    private val node1ToNode2Ping: MmcpPing,
    private val pongMessage: AtomicReference<MmcpPong>,
    private val latch: CountDownLatch,
) : PongListener{
    override fun onPongReceived(fromNode: Int, pong: MmcpPong) {
        // Pongs that reply to other messages are ignored and leave the latch untouched.
        if(pong.replyToMessageId == node1ToNode2Ping.messageId) {
            // The pong is stored before the countdown, so a thread released by the latch finds it
            // set.
            pongMessage.set(pong)
            latch.countDown()
        }
    }
}
