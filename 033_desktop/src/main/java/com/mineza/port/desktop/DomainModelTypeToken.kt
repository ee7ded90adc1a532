/*
 * Wraps DomainModel as a Kodein TypeReference subclass; the suppressions silence visibility errors
 * on that supertype.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.mineza.port.desktop

import com.mineza.core.domain.model.DomainModel

class DomainModelTypeToken : org.kodein.type.TypeReference<DomainModel>()
