/*
 * Captures the xmlutil XML serializer type as a Kodein type token.
 */
package com.mineza.core.test.viewmodeltest

import nl.adaptivity.xmlutil.serialization.XML

import org.kodein.type.TypeReference

object XMLBindRef : TypeReference<XML>()
