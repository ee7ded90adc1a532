package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.MineZaSystemImpl

import org.kodein.type.TypeReference

/**
 * Captures MineZaSystemImpl as a runtime type token for Kodein resolution.
 */
object MineZaSystemImplBindRef : TypeReference<MineZaSystemImpl>()
