package com.mineza.meshrabiya.mmcp

/**
 * A mesh-management ping; the pong that answers it names its messageId.
 */
class MmcpPing(
    val messageId: Int,
)
