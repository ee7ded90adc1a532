/*
 * Wraps a LocalNodeState flow so that upstream values pass through a PingTimeFilterCollector tied
 * to one other node.
 */
package com.mineza.meshrabiya.vnet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PingTimeFilterFlow(
    private val upstream: Flow<LocalNodeState>,
    private val otherNode: VirtualNode,
) : Flow<LocalNodeState> {

    /**
     * Each collect call starts a new upstream collection with a fresh filter collector.
     */
    override suspend fun collect(collector: FlowCollector<LocalNodeState>) {
        upstream.collect(PingTimeFilterCollector(collector, otherNode))
    }
}
