/*
 * Checks three virtual network helpers: a flow filter that keeps only node states holding a ping
 * time for a given node, a pong listener that completes a latch only for the reply to its own
 * ping, and a JSON builder action that writes default values.
 */
package com.mineza.meshrabiya.vnet

import com.mineza.meshrabiya.mmcp.MmcpPing
import com.mineza.meshrabiya.mmcp.MmcpPong
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame

class VnetTest {

    /**
     * The only property defaults to null, so encoding Sample() with defaults turned on must still
     * write the key.
     */
    @Serializable
    data class Sample(val name: String? = null)

    @Test
    fun givenStates_whenFilteredByPingTime_thenOnlyStatesWithOtherNodesPingTimePass() = runBlocking {
        val withOtherNode = LocalNodeState(mapOf(2 to 12))
        val states = flowOf(LocalNodeState(), LocalNodeState(mapOf(3 to 5)), withOtherNode)
        /**
         * Of three states, only the one whose map has key 2, matching VirtualNode(2), passes; the
         * empty map and the map for 3 are dropped.
         */
        assertEquals(listOf(withOtherNode), PingTimeFilterFlow(states, VirtualNode(2)).toList())
    }

    @Test
    fun givenPongLatchListener_whenPongsArrive_thenOnlyTheReplyToItsPingReleasesTheLatch() {
        val pongRef = AtomicReference<MmcpPong>()
        val latch = CountDownLatch(1)
        val listener = PongLatchListener(MmcpPing(42), pongRef, latch)

        // A pong replying to message 41 does not match ping 42, so it is ignored: the latch stays
        // at one and nothing is stored.
        listener.onPongReceived(2, MmcpPong(replyToMessageId = 41))
        assertEquals(1, latch.count)
        assertNull(pongRef.get())

        val reply = MmcpPong(replyToMessageId = 42)
        listener.onPongReceived(2, reply)
        assertEquals(0, latch.count)
        assertSame(reply, pongRef.get())
    }

    @Test
    fun givenJsonEncodeDefaults_whenEncoding_thenDefaultsAreWritten() {
        // kotlinx.serialization skips default values unless told otherwise, so the written null
        // shows that JsonEncodeDefaults makes the encoder write them.
        assertEquals("""{"name":null}""", Json(builderAction = JsonEncodeDefaults).encodeToString(Sample.serializer(), Sample()))
    }
}
