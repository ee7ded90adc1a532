/*
 * Captures the xmlutil XML type as a Kodein token, separate from XMLBindRef.
 */
package com.mineza.core.test.viewmodeltest

import nl.adaptivity.xmlutil.serialization.XML

import org.kodein.type.TypeReference

object XMLSingletonRef : TypeReference<XML>()
