/*
 * Captures NodeIdAndAuth as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.door.entities.NodeIdAndAuth

import org.kodein.type.TypeReference

object NodeIdAndAuthBindRef: TypeReference<NodeIdAndAuth>()
