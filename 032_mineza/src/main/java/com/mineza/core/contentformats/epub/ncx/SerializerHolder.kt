/*
 * Hands out NcxSerializer as the KSerializer for Ncx through a companion function.
 */
package com.mineza.core.contentformats.epub.ncx

import kotlinx.serialization.KSerializer

class SerializerHolder {

    companion object {

        fun serializer(): KSerializer<Ncx> {
            return NcxSerializer
        }
    }
}
