/*
 * Wraps the Ktor HttpClient as a Kodein TypeReference subclass; the suppressions silence
 * visibility errors on that supertype.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.mineza.port.desktop

class HttpClientTypeToken: org.kodein.type.TypeReference<io.ktor.client.HttpClient>()
