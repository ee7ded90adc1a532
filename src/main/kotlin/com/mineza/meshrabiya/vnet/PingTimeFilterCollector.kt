package com.mineza.meshrabiya.vnet

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands on to collector only the states that hold a ping time to otherNode.
 */
class PingTimeFilterCollector(
    private val collector: FlowCollector<LocalNodeState>,
    private val otherNode: VirtualNode,
) : FlowCollector<LocalNodeState> {

    override suspend fun emit(value: LocalNodeState) {
        if (value.pingTimes.containsKey(otherNode.address)) {
            collector.emit(value)
        }
    }
}
