package com.app.ui.compose

/**
 * What a [ComposableSurface] action acts on: the surface's items.
 */
class Scope<T>(val items: List<T>)
