/*
 * Sets a Json builder to write properties even when they hold their default values.
 */
package com.mineza.meshrabiya.vnet

import kotlinx.serialization.json.JsonBuilder

object JsonEncodeDefaults: (JsonBuilder) -> Unit  {

    override fun invoke(builder: JsonBuilder) {
        builder.encodeDefaults = true
    }

}
