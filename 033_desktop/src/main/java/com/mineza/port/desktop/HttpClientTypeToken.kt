package com.mineza.port.desktop

/**
 * The superclass type argument is written into this class's signature, keeping it readable at run
 * time after erasure.
 */
class HttpClientTypeToken: org.c.b.y<io.ktor.client.a>()
