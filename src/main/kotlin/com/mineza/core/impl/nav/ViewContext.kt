package com.mineza.core.impl.nav

import org.kodein.di.DI

/**
 * What the app hands to the view models of its screens: the app's DI container.
 */
class ViewContext(val di: DI)
