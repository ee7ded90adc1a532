/*
 * Captures NodeIdAndAuth as a Kodein type token, a separate object from NodeIdAndAuthBindRef.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.door.entities.NodeIdAndAuth

import org.kodein.type.TypeReference

object NodeIdAndAuthSingletonRef : TypeReference<NodeIdAndAuth>()
