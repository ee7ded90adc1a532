package com.mineza.core.db.dao

import com.mineza.door.NanoHttpdCall

import org.kodein.type.TypeReference

/**
 * Kodein context type token for the NanoHttpdCall of a GET request.
 */
class GetNanoHttpdCallTypeReference1: TypeReference<NanoHttpdCall>()
