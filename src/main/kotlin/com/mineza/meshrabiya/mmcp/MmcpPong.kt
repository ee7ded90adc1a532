package com.mineza.meshrabiya.mmcp

/**
 * The answer to an MmcpPing: replyToMessageId is the messageId of that ping.
 */
class MmcpPong(
    val replyToMessageId: Int,
)
